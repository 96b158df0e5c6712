/*
 * Shows exam entries, each with a title and an image, inside a list run by BaseNativeAdsAdapter,
 * which receives the same entry list and a native ad card layout. Row creation and binding come
 * through the base class's abstract hooks. Rows built here load the entry's image with the SDK's
 * shared Picasso instance and pass taps, with the tapped entry, to the given listener.
 */
package com.study.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;

import java.util.List;

public class NeetListAdapter extends BaseNativeAdsAdapter {

    private final Study.OnStudyItemClickListener onCustomClick;
    private List<ExamModel> children;

    public NeetListAdapter(Activity activity, List<ExamModel> children, Study.OnStudyItemClickListener onCustomClick) {
        super(activity, children, R.layout.ads_native_unified_card, null);
        this.children = children;
        this.onCustomClick = onCustomClick;
    }

    @Override
    public void onAbstractBindViewHolder(@NonNull RecyclerView.ViewHolder mViewHolder, int position) {
        // Only holders created by this class are bound here; any other holder type is left
        // unchanged.
        if (mViewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) mViewHolder;
            BaseCategoryModel model = children.get(position);
            holder.tvTitle.setText(model.getName());
            if (!ConfigUtil.isEmptyOrNull(model.getImage())) {
                StudySdk.getInstance().getPicasso().load(model.getImage())
                        .into(holder.ivImage);
            } else {
                // Cancelling the pending load stops an earlier request for this recycled image
                // view from overwriting the fallback icon when it completes.
                StudySdk.getInstance().getPicasso().cancelRequest(holder.ivImage);
                holder.ivImage.setImageResource(R.drawable.ic_study_board_exam);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_slot_neet_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivImage;
        private final TextView tvTitle;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer tied to an item, for example while it is
            // being removed, so the tap is dropped.
            if (onCustomClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onCustomClick.onItemClicked(v, children.get(getAdapterPosition()));
            }
        }
    }
}
