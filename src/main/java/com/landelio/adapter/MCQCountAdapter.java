/*
 * Builds the question-number palette for a mock test: one numbered cell per question, styled by
 * the answer state stored for that index in dataAns. It shows either as a grid or, when a question
 * list is supplied, as a list that also renders each question's HTML in a WebView. The first
 * constructor takes that question list and uses the question-count colors. The second has no list,
 * uses the result colors and always hides the WebView. States 1, 2 and 3 each choose their own
 * text color, label background and position bubble through mcqTheme, and the cell at index count -
 * 1 is passed on as the last position. Taps on the row or the WebView report the cell index
 * through OnItemClick.
 */
package com.landelio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.MCQTheme;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

public class MCQCountAdapter extends RecyclerView.Adapter<MCQCountAdapter.MyViewHolder> {
    /**
     * True when the mock is completed or review mode was requested. In handleMode it selects
     * different resources for states 1 and 2, and it is passed to the bubble styling for every
     * state.
     */
    private final boolean seeAnswer;
    private final ArrayList<MCQBaseMockTestBean> data;
    /**
     * The index flagged as last in handleMode is count - 1. With count 5, the cell at index 4,
     * labelled "5", gets isLastPosition true.
     */
    private final int count;
    /**
     * The item count comes from this value, not from data or dataAns. Cells past the end of
     * dataAns therefore land in handleMode's IndexOutOfBoundsException branch and get the plain
     * grey style.
     */
    private final int totalQue;

    private final OnItemClick onItemClick;
    /**
     * Answer state per question index. Values 1, 2 and 3 have their own styles, and any other
     * value gets the default style.
     */
    private final ArrayList<Integer> dataAns;
    /**
     * The first constructor takes this from the caller. The second keeps the default true, so the
     * result palette starts as a grid.
     */
    private Boolean isGridView = true;

    private final MCQTemplate mcqTheme;

    private final String textColor;
    private final String bgColor;

    private final int bgCardColor;

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public MCQCountAdapter(Context context, Boolean isGridView, ArrayList<MCQBaseMockTestBean> data, int count, int totalQue, OnItemClick onItemClick, ArrayList<Integer> dataAns, boolean reviewAns, boolean isMockCompleted) {
        this.isGridView = isGridView;
        this.data = data;
        this.count = count;
        this.totalQue = totalQue;
        this.onItemClick = onItemClick;
        this.dataAns = dataAns;
        // Either flag is enough to switch the cells to the seeAnswer variants.
        this.seeAnswer = isMockCompleted || reviewAns;

        this.mcqTheme = new MCQTemplate();

        this.textColor = MCQUtil.getColor(context, R.color.themeTextColor);
        this.bgColor = MCQUtil.getColor(context, mcqTheme.getBgColorQueCount());
        this.bgCardColor = mcqTheme.getBgCardColorQueCount(context);
    }

    public MCQCountAdapter(Context context, int count, int totalQue, OnItemClick onItemClick, ArrayList<Integer> dataAns, boolean reviewAns, boolean isMockCompleted) {
        // With data left null, onBindViewHolder hides the WebView for every cell of this palette.
        data = null;
        this.count = count;
        this.totalQue = totalQue;
        this.onItemClick = onItemClick;
        this.dataAns = dataAns;
        this.seeAnswer = isMockCompleted || reviewAns;

        this.mcqTheme = new MCQTemplate();

        this.textColor = MCQUtil.getColor(context, R.color.themeTextColor);
        this.bgColor = MCQUtil.getColor(context, mcqTheme.getBgColorQueCountResult());
        this.bgCardColor = mcqTheme.getBgCardColorQueCountResult(context);
    }

    /**
     * Returns the single color resolved in the constructor; the position is not consulted.
     */
    private String getWebViewBGColor(int position) {
        return bgColor;
    }

    /**
     * Returns the single card color resolved in the constructor; the position is not consulted.
     */
    private int getSlotBGColor(int position) {
        return bgCardColor;
    }

    @Override
    public int getItemCount() {
        return totalQue;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setEnableDefaultWebViewSettings(WebView webView) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * Affects later binds and the layout of holders created afterwards. onCreateViewHolder picks
     * the layout from this flag, so holders already created keep the layout they were inflated
     * with.
     */
    public void setGridView(boolean gridView) {
        isGridView = gridView;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The label is 1-based, so index 0 shows "1".
        holder.title.setText(String.valueOf(position + 1));
        // The label and bubble are styled before the visibility choices below. This matters
        // because the self-study list mode copies the label's background onto the row.
        handleMode(position, holder, position == count - 1);
        holder.position = position;
        if (isGridView) {
            holder.wvDetail.setVisibility(View.GONE);
        } else {
            if (data == null) {
                holder.wvDetail.setVisibility(View.GONE);
            } else {
                String question = data.get(position).getOptionQuestion();
                // The self-study theme prefixes the number, so index 2 gives "3. " followed by the
                // question HTML.
                if (mcqTheme.isSelfStudyThemeSelected())
                    question = (position + 1) + ". " + question;
                setDataWebView(holder.wvDetail, question, position);
                holder.wvDetail.setVisibility(View.VISIBLE);
            }
        }

        holder.wvDetail.setBackgroundColor(Color.TRANSPARENT);

        // The self-study theme shows the number label only in grid mode; in list mode the number
        // is part of the question text instead. Other themes paint the row with the card color.
        if (mcqTheme.isSelfStudyThemeSelected()) {
            holder.title.setVisibility(isGridView ? View.VISIBLE : View.GONE);
        } else {
            holder.mainView.setBackgroundColor(getSlotBGColor(position));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on the grid flag at the moment the holder is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(mcqTheme.getAdapterLayoutQueCount(isGridView), parent, false);
        return new MyViewHolder(view, viewType, onItemClick);
    }

    /**
     * Wraps the fragment in a minimal HTML page with 14px body text. The color argument is spliced
     * straight into the CSS rule, which lets setDataWebView append a background-color declaration
     * to it.
     */
    private String htmlData(String data, String color) {
        return "<!DOCTYPE html><?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">body{color: " + color + "; font-size:14px; font-family:roboto_regular; }</style><head><body>" + data + "</body></html>";
    }

    /**
     * On API 29 (Q) and newer this uses BlendModeColorFilter, and on older versions the PorterDuff
     * overload; both tint with SRC_ATOP. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public static void setColorFilter(Drawable drawable, String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(Color.parseColor(color), BlendMode.SRC_ATOP));
        } else {
            //noinspection deprecation
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Styles the number label and the position bubble for one cell from its dataAns entry. Each
     * MCQTheme built here carries resources for the default, GK and self-study designs, and is
     * handed to mcqTheme to apply.
     */
    private void handleMode(int position, MyViewHolder holder, boolean isLastPosition) {

        try {
            // get(position) unboxes the Integer. A position at or past dataAns.size() throws
            // IndexOutOfBoundsException, which the catch block below handles.
            switch (dataAns.get(position)) {
                case 1: {
                    mcqTheme.setTextColor(holder.title,
                            new MCQTheme()
                                    .setMockDefault(android.R.color.white)
                                    .setMockDesignGk(android.R.color.white)
                                    .setMockDesignSelfStudy(seeAnswer ? R.color.mcq_correct_color_ss : R.color.mcq_default_color_ss)
                    );

                    mcqTheme.setBackgroundResource(holder.title,
                            new MCQTheme()
                                    .setMockDefault(seeAnswer ? R.drawable.bg_mcq_circle_mcq_green : R.drawable.bg_mcq_circle_mcq_select)
                                    .setMockDesignGk(R.drawable.bg_mcq_circle_mcq_correct_and_attempt)
                                    .setMockDesignSelfStudy(seeAnswer ? R.drawable.bg_mcq_circle_mcq_green_self_study : R.drawable.bg_mcq_circle_mcq_select_self_study_squire)
                    );

                    mcqTheme.setBackgroundQueCountBubble(holder.vPosition, 1, seeAnswer, isLastPosition);
                    break;
                }
                case 2: {
                    mcqTheme.setTextColor(holder.title,
                            new MCQTheme()
                                    .setMockDefault(android.R.color.white)
                                    .setMockDesignGk(android.R.color.white)
                                    .setMockDesignSelfStudy(seeAnswer ? R.color.mcq_wrong_color_ss : R.color.mcq_default_color_ss)
                    );

                    mcqTheme.setBackgroundResource(holder.title,
                            new MCQTheme()
                                    .setMockDefault(seeAnswer ? R.drawable.bg_mcq_circle_mcq_red : R.drawable.bg_mcq_circle_mcq_select)
                                    .setMockDesignGk(seeAnswer ? R.drawable.bg_mcq_circle_mcq_red : R.drawable.bg_mcq_circle_mcq_correct_and_attempt)
                                    .setMockDesignSelfStudy(seeAnswer ? R.drawable.bg_mcq_circle_mcq_red_self_study : R.drawable.bg_mcq_circle_mcq_select_self_study_squire)
                    );

                    mcqTheme.setBackgroundQueCountBubble(holder.vPosition, 2, seeAnswer, isLastPosition);
                    break;
                }
                // State 3 ignores seeAnswer for the text color and background, so the label looks
                // the same before and after answers are shown.
                case 3: {
                    mcqTheme.setTextColor(holder.title,
                            new MCQTheme()
                                    .setMockDefault(android.R.color.black)
                                    .setMockDesignGk(android.R.color.black)
                                    .setMockDesignSelfStudy(R.color.mcq_skipped_color_ss)
                    );

                    mcqTheme.setBackgroundResource(holder.title,
                            new MCQTheme()
                                    .setMockDefault(R.drawable.bg_mcq_circle_mcq_skip)
                                    .setMockDesignGk(R.drawable.bg_mcq_circle_mcq_skip)
                                    .setMockDesignSelfStudy(R.drawable.bg_mcq_circle_mcq_yello_self_study)
                    );

                    mcqTheme.setBackgroundQueCountBubble(holder.vPosition, 3, seeAnswer, isLastPosition);
                    break;
                }
                default:
                    mcqTheme.setTextColor(holder.title,
                            new MCQTheme()
                                    .setMockDefault(R.color.themeTextColor)
                                    .setMockDesignGk(R.color.mcq_test_default_question_stroke_menu_color_gk)
                                    .setMockDesignSelfStudy(R.color.themeTextColor)
                    );

                    mcqTheme.setBackgroundResource(holder.title,
                            new MCQTheme()
                                    .setMockDefault(R.drawable.bg_mcq_circle_grey)
                                    .setMockDesignGk(R.drawable.bg_mcq_circle_grey_gk)
                                    .setMockDesignSelfStudy(R.drawable.bg_mcq_circle_mcq_default_self_study)
                    );

                    // State 0 is passed to the bubble for every value other than 1, 2 or 3.
                    mcqTheme.setBackgroundQueCountBubble(holder.vPosition, 0, seeAnswer, isLastPosition);
            }
        } catch (IndexOutOfBoundsException e) {
            // Fallback for cells with no recorded state. The bubble shows only on the last cell,
            // and the label gets the plain theme text color and grey circle whatever the theme.
            holder.vPosition.setVisibility(isLastPosition ? View.VISIBLE : View.GONE);
            Logger.d(Logger.getClassPath(getClass(), "handleMode"), e.toString());
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.themeTextColor));
            holder.title.setBackgroundResource(R.drawable.bg_mcq_circle_grey);
        }

        // In self-study list mode the whole row reuses the label background set just above, so
        // this has to run after the switch. If the label has no background, the row is left
        // unchanged.
        if (mcqTheme.isSelfStudyThemeSelected() && !isGridView && holder.title.getBackground() != null) {
            holder.mainView.setBackground(holder.title.getBackground());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        /**
         * Refreshed on each bind and reported by both the click and the touch handler.
         */
        public int position;
        int color;
        TextView title;
        private final WebView wvDetail;
        View vPosition;
        OnItemClick onItemClick;
        private final View mainView;

        @SuppressLint({"ClickableViewAccessibility"})
        public MyViewHolder(View itemView, int viewType, OnItemClick onItemClick) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_adp_mcq_count);
            wvDetail = itemView.findViewById(R.id.wv_detail);
            vPosition = itemView.findViewById(R.id.v_position);
            mainView = itemView.findViewById(R.id.main_view);
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
            wvDetail.setOnTouchListener(this);
            wvDetail.setBackgroundColor(Color.TRANSPARENT);
            // WebView settings and the transparent background are applied once per holder, when it
            // is created, not on each bind.
            setEnableDefaultWebViewSettings(wvDetail);
            // Only default and GK bubble resources are given here.
            mcqTheme.setBackgroundResource(vPosition, new MCQTheme().setMockDefault(R.drawable.bg_mcq_circle_position).setMockDesignGk(R.drawable.bg_mcq_circle_position_gk));
        }

        @Override
        public void onClick(View v) {
            // Nothing is reported when no callback was supplied.
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every listed action returns true, so the WebView never receives these touches and
            // cannot scroll or select text itself. ACTION_UP reports the cell as a tap, and
            // unlisted actions return false.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_UP:
                    onItemClick.onItemClick(position);
                    return true;
            }
            return false;
        }

    }

    private void setDataWebView(WebView wv, String data, int position) {
        wv.loadDataWithBaseURL("file:///android_asset/", htmlData(data, this.textColor + "; background-color: " + getWebViewBGColor(position)), "text/html", "UTF-8", null);
    }

}
