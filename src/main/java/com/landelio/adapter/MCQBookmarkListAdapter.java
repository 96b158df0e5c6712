/*
 * Shows bookmarked questions in a RecyclerView list. Each row gets the item's date, an optional
 * category label and the question HTML rendered in a WebView. Rows are built through the
 * onAbstractCreateViewHolder and onAbstractBindViewHolder hooks. Each holder keeps the position it
 * was last bound to, so taps on the row, the delete view or the WebView can report the matching
 * bean to the listener. Text and card colors are resolved once in the constructor and reused for
 * every WebView render.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.helper.callback.Response;
import com.landelio.R;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.WebViewUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

public class MCQBookmarkListAdapter extends NativeAdsListAdapter {

    private final Response.OnListClickListener<MCQBaseMockTestBean> listener;
    /**
     * The same list is also passed to the superclass constructor. Positions stored in holders are
     * checked against its size here before any lookup.
     */
    private ArrayList<MCQBaseMockTestBean> paidQuestions;
    private Context context;
    private final MCQDbHelper dbHelper;


    private final String textColor;
    private final String bgColor;
    private final int resourceLayout;

    public MCQBookmarkListAdapter(ArrayList<MCQBaseMockTestBean> paidQuestions, Activity context,
                                  Response.OnListClickListener<MCQBaseMockTestBean> listener) {
        super(context, paidQuestions, R.layout.ads_native_unified_card, null);
        this.paidQuestions = paidQuestions;
        this.listener = listener;
        this.context = context;
        dbHelper = MCQSdk.getInstance().getDBObject(context);

        // Both colors are resolved once as strings, so every bind reuses them. The background
        // color comes from the active template's bookmark card setting.
        this.textColor = MCQUtil.getColor(context, R.color.mcq_test_bookmark_text_color);
        this.bgColor = MCQUtil.getColor(context, MCQTemplate.get().getCardViewBookmarkColor());
        this.resourceLayout = MCQTemplate.get().getAdapterLayoutBookmark();
    }

    /**
     * A position at or past the list end returns an empty string, so the WebView loads empty
     * content instead of throwing.
     */
    private String getQuestion(int position) {
        if (paidQuestions.size() > position)
            return paidQuestions.get(position).getOptionQuestion();
        else
            return "";
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder mainholder, int position) {
        // Only holders built by onAbstractCreateViewHolder are filled here. Any other holder type
        // passed in is left untouched.
        if (mainholder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) mainholder;
            // The position is refreshed on every bind because recycled holders move between rows.
            // The click and touch handlers read it later to look up the bean.
            holder.position = position;
            holder.tvDate.setText(paidQuestions.get(position).getDate());
            // An empty or null category hides the label with GONE, so it takes no space in the
            // row.
            if (!MCQUtil.isEmptyOrNull(paidQuestions.get(position).getCatName())) {
                holder.tvCatName.setText(paidQuestions.get(position).getCatName());
                holder.tvCatName.setVisibility(View.VISIBLE);
            } else
                holder.tvCatName.setVisibility(View.GONE);

            setDataWebView(holder.webView, getQuestion(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resourceLayout, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        TextView tvCatName;
        TextView tvDate;

        int position;
        WebView webView;
        private final View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tv_cat_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            delete = itemView.findViewById(R.id.ll_delete);
            webView = itemView.findViewById(R.id.wv_que);

            // The WebView gets its own touch listener so a tap on the question text also reports
            // the item. That listener returns false, so the WebView still handles the event
            // itself.
            webView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onClick(View v) {
            // Nothing is reported when the stored position is outside the list, for example -1 or
            // a value equal to the size. A tap on ll_delete goes to onDeleteClicked, and a tap
            // anywhere else goes to onUpdateListItem.
            if (paidQuestions.size() > position && position >= 0) {
                if (v.getId() == R.id.ll_delete) {
                    listener.onDeleteClicked(v, position, paidQuestions.get(position));
                } else {
                    listener.onUpdateListItem(v, position, paidQuestions.get(position));
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP reports the item. The other listed actions and any unlisted ones do
            // nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (paidQuestions.size() > position && position >= 0) {
                        listener.onUpdateListItem(v, position, paidQuestions.get(position));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            return false;
        }
    }

    public void setDataWebView(WebView wv, String data) {
        // The view itself is cleared to transparent before loading. The HTML's own text and
        // background colors come from textColor and bgColor.
        wv.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(wv, data, this.textColor, this.bgColor);
    }
}
