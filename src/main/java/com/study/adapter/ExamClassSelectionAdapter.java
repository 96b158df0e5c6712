/*
 * Shows exam classes as cards and marks the one whose id matches the class id saved in
 * StudySharedPrefUtil. That id is read once in the constructor. The marked card gets the selected
 * background, a visible tick and the selected text color, and every other card gets the unselected
 * versions. A click passes the item at the holder's position to the listener, but the adapter
 * never updates mClassId, so the mark moves only when a new adapter is built.
 */
package com.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.study.R;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;

import java.util.List;

public class ExamClassSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ExamModel> children;
    private final Response.OnClickListener<ExamModel> onCustomClick;
    /**
     * Id read from StudySharedPrefUtil at construction. It is compared to each item's getId during
     * binding.
     */
    private int mClassId;

    public ExamClassSelectionAdapter(List<ExamModel> children,
                                     Response.OnClickListener<ExamModel> onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
        mClassId = StudySharedPrefUtil.getExamClassId();
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_slot_exam_class_item, parent, false);
        return  new ViewHolder(
                view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            BaseCategoryModel boardModel = children.get(position);
            vh.tvTitle.setText(boardModel.getName());
            // Both branches set the background, the tick visibility and the text color. Without
            // this, a recycled card could keep the tick or colors of the row it showed before.
            if (boardModel.getId() == mClassId) {
                vh.llCard.setBackgroundResource(R.drawable.bg_class_selected);
                vh.ivTick.setVisibility(View.VISIBLE);
                vh.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.class_selected_color));
            } else {
                vh.llCard.setBackgroundResource(R.drawable.bg_class_not_selected);
                vh.ivTick.setVisibility(View.GONE);
                vh.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.themeTextColor));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvTitle;
        /**
         * Its background resource is swapped between the selected and unselected drawables.
         */
        private final View llCard;
        private final View ivTick;

        private ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_study_title);
            llCard = itemView.findViewById(R.id.ll_study_card);
            ivTick = itemView.findViewById(R.id.iv_study_tick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) is returned while the holder is being removed or a layout is
            // pending, so such clicks are ignored.
            if (onCustomClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onCustomClick.onItemClicked(v, children.get(getAdapterPosition()));
            }
        }

    }

}
