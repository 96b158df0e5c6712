/*
 * Shows a list of past result beans as rows with a title, a category and date line and, for
 * completed tests, the score and time taken. Every row uses the one layout chosen by MCQTemplate,
 * and each holder records the position it was last bound to. Taps on the retake button, solution
 * button and row are turned into OnCustomClick calls with that position and a type constant, while
 * the optional share icon opens a share action directly.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.SocialUtil;
import com.landelio.R;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;

public class MCQResultAdapter extends RecyclerView.Adapter<MCQResultAdapter.ViewHolder> {
    private ArrayList<MCQResultBean> resultBeen;
    private OnCustomClick onCustomClick;
    /**
     * Category name shown before each row's date; when it is empty only the date appears.
     */
    private String catName;

    private final int resourceLayout;

    public MCQResultAdapter(Activity activity, ArrayList<MCQResultBean> resultBeen, OnCustomClick onCustomClick, String catName) {
        this.resultBeen = resultBeen;
        this.onCustomClick = onCustomClick;
        this.catName = catName;

        resourceLayout = MCQTemplate.get().getAdapterLayoutResult();
    }

    @Override
    public int getItemCount() {
        return resultBeen.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = ((ArticleViewHolder) holder);
            MCQResultBean mcqResultBean = resultBeen.get(position);

            // Stored because onClick reports this bound position instead of asking RecyclerView
            // for the holder's current one.
            viewHolder.position = position;
            viewHolder.title.setText(mcqResultBean.getTitle().trim());

            if (!TextUtils.isEmpty(catName)) {
                viewHolder.category.setText(getValidString(catName + " | " + mcqResultBean.getDate()));
            } else {
                viewHolder.category.setText(mcqResultBean.getDate());
            }
            // Both branches set all three views so a recycled holder never keeps the other state's
            // visibility.
            if (mcqResultBean.isCompleted()) {
                // Shows only the counts, e.g. 8/10, with no percentage.
                viewHolder.score.setText(getValidString(mcqResultBean.getCorrectAns() + "/" + mcqResultBean.getNumberQue()));
                viewHolder.time.setText(mcqResultBean.getTimeTaken());

                viewHolder.resultData.setVisibility(View.VISIBLE);
                viewHolder.notCompleted.setVisibility(View.GONE);
                viewHolder.btSolution.setVisibility(View.VISIBLE);
            } else {
                viewHolder.resultData.setVisibility(View.GONE);
                viewHolder.btSolution.setVisibility(View.GONE);
                viewHolder.notCompleted.setVisibility(View.VISIBLE);
            }
        }
    }

    private static String getValidString(String text) {
        return text;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(resourceLayout, parent, false);
        return new ArticleViewHolder(v, onCustomClick);
    }

    public interface OnCustomClick {
        /**
         * Values passed as the type argument: TYPE_TEST for the retake button, TYPE_RESULT for a
         * tap on a completed row, TYPE_SOLUTION for the solution button.
         */
        int TYPE_TEST = 0, TYPE_RESULT = 1, TYPE_SOLUTION = 2;

        void onCustomItemClick(int position, int type);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class so onClick can read resultBeen to check whether the tapped test was completed.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private OnCustomClick onClick;

        private TextView title;
        private TextView category;
        private TextView score;
        private TextView time;
        private int position;
        private View notCompleted;
        private View resultData;
        private View btSolution;

        private ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(R.id.item_tv_title);
            category = itemView.findViewById(R.id.item_tv_cat);
            score = itemView.findViewById(R.id.item_tv_score);
            time = itemView.findViewById(R.id.item_tv_time);
            notCompleted = itemView.findViewById(R.id.item_tv_not_complete);
            resultData = itemView.findViewById(R.id.ll_result_data);
            itemView.setOnClickListener(this);
            btSolution = itemView.findViewById(R.id.bt_solution);
            btSolution.setOnClickListener(this);
            // The share icon may be absent from a layout, so it is wired only when found; the
            // retake button is looked up without a check and must exist in every layout used.
            if (itemView.findViewById(R.id.iv_update_share) != null) {
                itemView.findViewById(R.id.iv_update_share).setOnClickListener(this);
            }

            itemView.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_retake) {
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_TEST);
            } else if (v.getId() == R.id.bt_solution) {
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_SOLUTION);
            } else if (v.getId() == R.id.iv_update_share) {
                SocialUtil.share(v.getContext(), "");
            } else if (resultBeen.get(position).isCompleted()) {
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_RESULT);
            }
        }
    }
}
