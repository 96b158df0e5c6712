/*
 * Shows a list of exam categories, each row holding a name, an image loaded through Picasso and a
 * nested list of the category's children drawn by StCategorySelectionSubAdapter. adapterViewType
 * switches both adapters between two modes. The value 1 picks the grid row layouts, gives the
 * children a horizontal LinearLayoutManager and hides the image. Any other value picks the
 * standard layouts and a FlexboxLayoutManager. The one click listener is handed to every nested
 * adapter, so a tap on a child reaches the caller. setAdapterType has to be called before view
 * holders are created, because the layout and layout manager are fixed at creation.
 */
package com.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.helper.callback.Response;
import com.squareup.picasso.RequestCreator;
import com.study.R;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.util.StudyUtil;

import java.util.List;

public class StCategorySelectionAdapter extends RecyclerView.Adapter<StCategorySelectionAdapter.CommonViewModel> {
    /**
     * Fallback image URL for any row whose own image is empty or null.
     */
    private final String imageUrl;
    private List<ExamModel> items;
    private final Response.OnClickListener<ExamModel> callback;

    /**
     * 1 selects grid mode; it is read both when holders are created and on each bind.
     */
    private int adapterViewType = 0;

    public StCategorySelectionAdapter(String imageUrl, List<ExamModel> items, Response.OnClickListener<ExamModel> callback) {
        this.imageUrl = imageUrl;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one view type and the layout choice rests on
        // adapterViewType alone.
        return super.getItemViewType(position);
    }

    public void setAdapterType(int adapterViewType) {
        this.adapterViewType = adapterViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewModel commonViewModel, int position) {
        ExamModel item = items.get(position);

        commonViewModel.tvCategory.setText(item.getName());
        // The item's own image wins over the shared URL. For example, an item with an empty image
        // falls back to imageUrl, and if that is empty too the else branch shows the placeholder.
        String url = imageUrl;
        if (!StudyUtil.isEmptyOrNull(item.getImage()))
            url = item.getImage();

        if (!ConfigUtil.isEmptyOrNull(url)) {
            RequestCreator requestCreator = StudySdk.getInstance().getPicasso().load(url);
            requestCreator.placeholder(R.drawable.ic_study_board_exam);
            requestCreator.into(commonViewModel.ivImage);
        } else {
            // Cancelling keeps a load still pending for the recycled holder's earlier item from
            // later overwriting the placeholder.
            StudySdk.getInstance().getPicasso().cancelRequest(commonViewModel.ivImage);
            commonViewModel.ivImage.setImageResource(R.drawable.ic_study_board_exam);
        }

        // In grid mode the image is hidden even though a load was started above.
        commonViewModel.ivImage.setVisibility(adapterViewType == 1 ? View.GONE : View.VISIBLE);

        if (items.get(position).getChildren() != null) {
            // A new sub-adapter is built on every bind, so the nested list follows the current
            // item. Any filter state or original data set on the holder's previous sub-adapter is
            // not carried over.
            commonViewModel.adapter = new StCategorySelectionSubAdapter(items.get(position).getChildren(), adapterViewType, callback);
            commonViewModel.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            commonViewModel.mRecyclerView.setAdapter(commonViewModel.adapter);
            commonViewModel.mRecyclerView.setVisibility(View.VISIBLE);
        } else
            commonViewModel.mRecyclerView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public CommonViewModel onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (adapterViewType == 1) {
            return new CommonViewModel(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_slot_exam_selection_grid, viewGroup, false));
        } else {
            return new CommonViewModel(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_slot_exam_selection, viewGroup, false));
        }
    }

    public class CommonViewModel extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final RecyclerView mRecyclerView;
        private TextView tvCategory;

        public StCategorySelectionSubAdapter adapter;

        private CommonViewModel(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvCategory = itemView.findViewById(R.id.tv_category);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);

            // The layout manager is chosen once here, so changing the type later only affects
            // holders created afterwards.
            if (adapterViewType != 1) {
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(itemView.getContext());
                // Flexbox value 0 means row direction with start justification, so children wrap
                // left to right like tags.
                flexboxLayoutManager.setFlexDirection(0);
                flexboxLayoutManager.setJustifyContent(0);
                mRecyclerView.setLayoutManager(flexboxLayoutManager);
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }
}
