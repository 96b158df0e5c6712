/*
 * Shows bookmarked paid questions in a RecyclerView built on NativeAdsListAdapter. Each row shows
 * the creation date, an optional section name, and the question text in a WebView, in English or
 * Hindi depending on isLangEng. Tapping the row or its WebView stores the whole list in
 * SingletonPaidQuestionList and opens BookmarkViewActivity at that row's position. The delete view
 * runs TaskBookmarkUpdate, and on success the question is removed from paidQuestions and the
 * adapter is notified.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.BookmarkViewActivity;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.tasks.TaskBookmarkUpdate;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SingletonPaidQuestionList;
import gk.mokerlib.paid.util.SupportUtil;
import gk.mokerlib.paid.util.WebViewUtil;

import java.util.ArrayList;

public class BookmarkListAdapter extends NativeAdsListAdapter {

    private ArrayList<PaidQuestion> paidQuestions;
    private final DbHelper dbHelper;
    private Context context;

    private boolean isLangEng;

    public BookmarkListAdapter(ArrayList<PaidQuestion> paidQuestions, boolean isLangEng, Activity activity) {
        // The base adapter receives the same list instance that deleteQuestion later removes items
        // from.
        super(activity, paidQuestions, R.layout.ads_native_unified_card, null);

        this.paidQuestions = paidQuestions;
        this.isLangEng = isLangEng;
        this.context = activity;

        this.dbHelper = MockerPaidSdk.getInstance().getDbHelper();
    }

    /**
     * The language is chosen when the row is bound, not stored per row, so a change made with
     * setLangEng shows only on rows bound afterwards.
     */
    private String getQuestion(int position) {
        if (isLangEng) {
            return paidQuestions.get(position).getOptionQuestionEng();
        } else {
            return paidQuestions.get(position).getOptionQuestionHin();
        }

    }

    /**
     * Only this adapter's own ViewHolder type is filled in; holders of any other type are left
     * untouched.
     */
    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The click and touch handlers index paidQuestions with this bind-time position, so it
            // must be refreshed whenever rows shift.
            viewHolder.position = position;
            viewHolder.tvDate.setText(paidQuestions.get(position).getCreatedAt());

            // The view is set to GONE when there is no section name, so a recycled row does not
            // keep a previous row's name.
            if (!SupportUtil.isEmptyOrNull(paidQuestions.get(position).getSecName())) {
                viewHolder.tvCatName.setText(paidQuestions.get(position).getSecName());
                viewHolder.tvCatName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvCatName.setVisibility(View.GONE);
            }

            setDataWebView(viewHolder.webView, getQuestion(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View iv = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_section_result_bookmark, parent, false);
        return new ViewHolder(iv);
    }

    /**
     * The WebView and the page background are both made transparent ("#00000000"), so only the
     * themed text shows over the card.
     */
    public void setDataWebView(WebView webView, String answer) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(webView, answer, SupportUtil.getColor(webView.getContext(), R.color.themeTextColor), "#00000000");
    }

    /**
     * Changing the language does not notify the adapter; the caller must refresh for bound rows to
     * change.
     */
    public void setLangEng(boolean langEng) {
        isLangEng = langEng;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        int position;
        TextView tvCatName;
        TextView tvDate;
        WebView webView;
        private final View delete;


        public ViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tv_cat_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            delete = itemView.findViewById(R.id.ll_delete);
            webView = itemView.findViewById(R.id.wv_que);

            // WebView handles its own touch events, so it gets a separate touch listener instead
            // of relying on the row's click listener.
            webView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        /**
         * The bean is captured, not the index, because the list can change before the background
         * task reports back.
         */
        private void deleteQuestion() {
            PaidQuestion paidQuestion = paidQuestions.get(position);
            new TaskBookmarkUpdate(dbHelper, paidQuestion, paidQuestion.getMockId(), paidQuestion.getSecId(), paidQuestion.getSecName(), new PaidResponse.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The current index is looked up again; for example, if the bean was at 3 when
                    // deleted and an earlier row was removed meanwhile, indexOf returns 2. If the
                    // bean is already gone, nothing happens.
                    int index = paidQuestions.indexOf(paidQuestion);
                    if (index < 0) {
                        return;
                    }
                    paidQuestions.remove(index);
                    notifyItemRemoved(index);
                    // Rows from the removed index onward are rebound so their stored positions
                    // shift down; removing index 2 from six items rebinds the rows now at 2 to 4.
                    notifyItemRangeChanged(index, paidQuestions.size());
                }

                // On failure the row stays in the list and nothing is shown to the user.
                @Override
                public void onError(Exception e) {

                }

            }).execute();

        }

        /**
         * The list is handed over through the singleton and only the index goes in the intent,
         * under the "position" extra.
         */
        private void openQuestion() {
            SingletonPaidQuestionList.getInstance().setPaidQuestions(paidQuestions);

            Intent intent = new Intent(context, BookmarkViewActivity.class);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_delete) {
                deleteQuestion();
            } else {
                openQuestion();
            }
        }

        // A tap on the question's WebView opens the question as well
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Only ACTION_UP opens the question, so one tap opens it once rather than on both down
            // and up.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                openQuestion();
            }

            // Returning false leaves the event to the WebView for its own handling.
            return false;
        }
    }
}
