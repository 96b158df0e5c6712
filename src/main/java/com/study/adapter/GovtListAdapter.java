/*
 * Shows a vertical list of ExamModel sections, each row holding a title and a nested horizontal
 * list or grid built from the row's children by GovtListSubAdapter. The base adapter gets the same
 * list plus a native ad layout. Its view type -1 is passed through, and other rows are typed by
 * the model's item type. That type picks the row layout in onAbstractCreateViewHolder, and the
 * nested layout and column count at bind time. Type 1028 rows become sliders whose two indicator
 * dots follow the scroll offset, and all other types share CommonViewModel. Clicks from nested
 * cards and from the view-all control go to the one listener passed in.
 */
package com.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.study.Listeners.Study;
import com.study.R;
import com.study.database.ExamModel;

import java.util.List;

public class GovtListAdapter extends BaseNativeAdsAdapter {
    private List<ExamModel> mList;
    private Study.OnStudyItemClickListener clickListener;

    /**
     * The same list reference goes to the base adapter and is kept here as mList, which every
     * position lookup in this class reads. The listener is handed on to each nested adapter
     * created at bind.
     */
    public GovtListAdapter(Activity activity, List<ExamModel> list, Study.OnStudyItemClickListener clickListener) {
        super(activity, list, R.layout.ads_native_unified_card, null);
        this.mList = list;
        this.clickListener = clickListener;

    }


    // Item type 1030 uses a two-column grid, every other type three columns.
    private RecyclerView.LayoutManager getLayoutManager(Context context, int itemType) {
        int spanCount;
        if (itemType == 1030) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        return gridLayoutManager;
    }

    @Override
    public int getItemViewType(int position) {
        // A -1 from the base adapter is returned unchanged and never looked up in mList. Any other
        // position is typed by its model: a model with item type 1030 yields view type 1030, which
        // onAbstractCreateViewHolder maps to the exam layout.
        if (super.getItemViewType(position) == -1) {
            return -1;
        } else
            return mList.get(position).getItemType();
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ExamModel btModel = mList.get(position);
        // Slider holders already got a horizontal layout manager in their constructor, so only a
        // fresh nested adapter is attached here. The nested list is hidden when children is null
        // or empty.
        if (holder instanceof SliderViewModel) {
            SliderViewModel viewModel = (SliderViewModel) holder;
            viewModel.tvCategory.setText(btModel.getName());
            if (btModel.getChildren() != null && btModel.getChildren().size() > 0) {
                viewModel.recyclerView.setAdapter(new GovtListSubAdapter(btModel.getItemType(), btModel.getChildren(), clickListener));
                viewModel.recyclerView.setVisibility(View.VISIBLE);
            } else {
                viewModel.recyclerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof CommonViewModel) {
            CommonViewModel viewModel = (CommonViewModel) holder;
            viewModel.tvCategory.setText(btModel.getName());
            if (btModel.getChildren() != null && btModel.getChildren().size() > 0) {
                // Layout manager, nested adapter and animator are all replaced on each bind, so a
                // recycled row never keeps the previous model's nested adapter or grid.
                viewModel.mRecyclarView.setLayoutManager(getLayoutManager(holder.itemView.getContext(), btModel.getItemType()));
                viewModel.adapter = new GovtListSubAdapter(btModel.getItemType(), btModel.getChildren(), clickListener);
                viewModel.mRecyclarView.setItemAnimator(new DefaultItemAnimator());
                viewModel.mRecyclarView.setAdapter(viewModel.adapter);
                viewModel.mRecyclarView.setVisibility(View.VISIBLE);
            } else {
                viewModel.mRecyclarView.setVisibility(View.GONE);
            }
            // Only type 1029 rows show the view-all control, whose click reports the row's model
            // through onGovtViewAllClicked.
            viewModel.tvViewAll.setVisibility(btModel.getItemType() == 1029 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {

        // 1028 gets the slider layout, 1031 the course layout and 1030 the exam layout. Anything
        // else, including 1029, gets the common layout, and only 1028 gets a SliderViewModel.
        if (viewType == 1028) {
            return new SliderViewModel(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_slider, parent, false));
        } else if (viewType == 1031) {
            return new CommonViewModel(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_course, parent, false));
        } else if (viewType == 1030) {
            return new CommonViewModel(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_exam, parent, false));
        } else {
            return new CommonViewModel(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_common, parent, false));
        }
    }


    /**
     * Holder for non-slider rows; it finds the title, view-all control and nested list once, and
     * its onClick is registered only on the view-all control.
     */
    public class CommonViewModel extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GovtListSubAdapter adapter;
        private final RecyclerView mRecyclarView;
        private final View tvViewAll;
        private TextView tvCategory;

        private CommonViewModel(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvViewAll = itemView.findViewById(R.id.tv_check_all);
            mRecyclarView = itemView.findViewById(R.id.recycler_view);
            tvViewAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder detached from the adapter reports NO_POSITION (-1), and reading mList with
            // it would fail, so the click is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (v.getId() == R.id.tv_check_all) {
                clickListener.onGovtViewAllClicked(v, mList.get(getAdapterPosition()));
            } else {
                clickListener.onItemClicked(v, mList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Holder for type 1028 rows: a horizontal nested list with two dots, where dot1 marks the
     * start position and dot2 any scrolled position.
     */
    public class SliderViewModel extends RecyclerView.ViewHolder {
        private final TextView tvCategory;
        private final RecyclerView recyclerView;
        private final View dot1;
        private final View dot2;

        private SliderViewModel(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            dot1 = itemView.findViewById(R.id.dot_1);
            dot2 = itemView.findViewById(R.id.dot_2);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The row's own horizontal offset is read, so scrolling right 120 and then left
                    // 120 returns to 0. Exactly 0 selects the first dot, and any other offset
                    // selects the second.
                    int rowXScroll = recyclerView.computeHorizontalScrollOffset();
                    if (rowXScroll == 0) {
                        dotVisibility(SliderViewModel.this, true);
                    } else {
                        dotVisibility(SliderViewModel.this, false);
                    }
                }
            });
        }
    }


    /**
     * Gives one dot the selected background and the other the unselected one, so the pair never
     * shows both selected.
     */
    private void dotVisibility(SliderViewModel holder, boolean isSelectedFirst) {
        if (isSelectedFirst) {
            holder.dot1.setBackgroundResource(R.drawable.bg_dot_selected);
            holder.dot2.setBackgroundResource(R.drawable.bg_dot_unselected);
        } else {
            holder.dot1.setBackgroundResource(R.drawable.bg_dot_unselected);
            holder.dot2.setBackgroundResource(R.drawable.bg_dot_selected);
        }
    }

}
