/*
 * Renders the children of one section row as small cards, all with the single view type fixed at
 * construction, which also picks the card layout. The same itemType decides how many children are
 * shown and which divider lines appear, so the cards form either a divided row or a two-column
 * grid. Each card shows the child's name and its image loaded through the SDK's Picasso instance,
 * with a fallback drawable. A tap reports the tapped child to the shared listener.
 */
package com.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.squareup.picasso.RequestCreator;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.database.ExamModel;

import java.util.List;

public class GovtListSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Study.OnStudyItemClickListener onCustomClick;
    private List<ExamModel> children;
    private final int itemType;

    public GovtListSubAdapter(int itemType, List<ExamModel> children, Study.OnStudyItemClickListener onCustomClick) {
        this.itemType = itemType;
        this.children = children;
        this.onCustomClick = onCustomClick;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type always equals itemType, so each adapter inflates one card layout: 1028,
        // 1029 and 1030 have their own, and anything else uses the courses/books layout.
        switch (viewType) {
            case 1028:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_daily_boster, parent, false));

            case 1029:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_top_exam, parent, false));

            case 1030:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_exam_master, parent, false));

            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_courses_books, parent, false));
        }
    }

    // Item type 1029 shows at most three children.
    private int getItemCountByType() {
        int size;
        if (itemType == 1029) {
            // With 7 children of type 1029 the count is 3, and with 2 children it is 2.
            size = children.size() < 3 ? children.size() : 3;
        } else {
            size = children.size();
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return getItemCountByType();
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    private int getVerticalLineVisibility(int position) {
        // For 1029 and 1028 the vertical divider separates neighbouring cards and is hidden on the
        // last shown one; 7 children of type 1029 show 3 cards and hide it at position 2. For
        // 1030, which the parent lays out in two columns, only even positions (left column) keep
        // it.
        if (itemType == 1029 || itemType == 1028) {
            if (position == getItemCountByType() - 1) {
                return View.GONE;
            } else {
                return View.VISIBLE;
            }
        } else if (itemType == 1030) {
            if (position % 2 == 0) {
                return View.VISIBLE;
            } else {
                return View.GONE;
            }
        } else {
            return View.VISIBLE;
        }
    }

    private int getHorizontalLineVisibility(int position) {
        // Type 1030 hides the horizontal divider on the bottom grid row. With 4 cards that is
        // positions 2 and 3, and with 5 cards only position 4, which sits alone in the last row.
        // Other types never show it.
        if (itemType == 1030) {
            if (getItemCountByType() % 2 == 0) {
                if (position == getItemCountByType() - 2 || position == getItemCountByType() - 1) {
                    return View.GONE;
                } else {
                    return View.VISIBLE;
                }
            } else {
                if (position == getItemCountByType() - 1) {
                    return View.GONE;
                } else {
                    return View.VISIBLE;
                }
            }
        } else {
            return View.GONE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ExamModel subModel = children.get(position);
            viewHolder.tvTitle.setText(subModel.getName());
            // Any pending Picasso request for this reused ImageView is cancelled before the
            // fallback is set, so a load started for an earlier child cannot overwrite it.
            if (!ConfigUtil.isEmptyOrNull(subModel.getImage())) {
                RequestCreator requestCreator = StudySdk.getInstance().getPicasso().load(subModel.getImage());
                requestCreator.placeholder(R.drawable.ic_study_board_exam);
                requestCreator.into(viewHolder.ivImage);
            } else {
                StudySdk.getInstance().getPicasso().cancelRequest(viewHolder.ivImage);
                viewHolder.ivImage.setImageResource(R.drawable.ic_study_board_exam);
            }

            // Layouts differ by type and findViewById returns null for ids a layout lacks, so each
            // optional view is checked before use.
            if (viewHolder.dividerVertical != null)
                viewHolder.dividerVertical.setVisibility(getVerticalLineVisibility(position));

            if (viewHolder.dividerHorizontal != null)
                viewHolder.dividerHorizontal.setVisibility(getHorizontalLineVisibility(position));

            if (viewHolder.tvFree != null)
                viewHolder.tvFree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for every card type; its optional views may be null depending on the inflated layout,
     * and the whole card is the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private final View tvFree;
        private final View dividerVertical;
        private final View dividerHorizontal;
        private final ImageView ivImage;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFree = itemView.findViewById(R.id.tv_free);
            ivImage = itemView.findViewById(R.id.iv_image);
            dividerVertical = itemView.findViewById(R.id.divider_line);
            dividerHorizontal = itemView.findViewById(R.id.divider_line_1);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The child is looked up by the holder's position at click time; a click without a
            // position is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                onCustomClick.onItemClicked(v, children.get(getAdapterPosition()));
        }
    }

}
