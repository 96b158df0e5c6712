/*
 * Lists quiz categories for selection, each row showing the name, an image and, depending on
 * flags, a selection checkbox and a saved play level. Images come from each bean's drawable
 * resource unless an image URL was given, in which case that one URL is loaded into every row
 * through the SDK's Picasso instance. A tap only reports the row's bound position through
 * OnCustomClick, and the adapter never writes the catSel array it reads checked states from.
 */
package com.landelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQTemplate;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class MCQSelectCatAdapter extends RecyclerView.Adapter<MCQSelectCatAdapter.ViewHolder> {
    private ArrayList<MCQCategoryBean> categoryBeen;
    private boolean isMultiSelect = false;
    private final boolean isPlay;
    private OnCustomClick onCustomClick;
    private String imageUrl;
    private final int resourceLayout;
    /**
     * Parallel to categoryBeen: catSel[i] is the checked state of row i, so in multi-select mode
     * it needs at least as many entries as the list.
     */
    private boolean[] catSel;

    public MCQSelectCatAdapter(ArrayList<MCQCategoryBean> categoryBeen, OnCustomClick onCustomClick, boolean[] catSel,
                               String imageUrl, boolean isPlay) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.catSel = catSel;
        this.imageUrl = imageUrl;
        this.isPlay = isPlay;

        resourceLayout = MCQTemplate.get().getAdapterLayoutSelectCategory();
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    /**
     * Checkbox visibility is decided when a holder is created, so this must be called before the
     * first holders are built; switching it later changes only whether checked states are bound,
     * not whether boxes show on existing rows.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = ((ArticleViewHolder) holder);
            MCQCategoryBean mcqCategoryBean = categoryBeen.get(position);

            viewHolder.position = position;
            viewHolder.category.setText(mcqCategoryBean.getCategoryName().trim());

            if (ConfigUtil.isEmptyOrNull(imageUrl)) {
                viewHolder.mainImage.setImageResource(mcqCategoryBean.getCategoryImage());
            } else {
                try {
                    // Any failure while setting up or starting the load is caught and printed,
                    // leaving the image view as it was.
                    RequestCreator requestCreator = MCQSdk.getInstance().getPicasso().load(imageUrl);
                    requestCreator.placeholder(R.drawable.ic_mcq_placeholder);

                    requestCreator.into(viewHolder.mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Checked state is bound only in multi-select mode; otherwise the checkbox keeps
            // whatever state the layout or an earlier bind left.
            if (isMultiSelect) {
                viewHolder.checkBox.setChecked(catSel[position]);
            }

            if (isPlay) {
                viewHolder.playLevel.setVisibility(View.VISIBLE);
                // The level is read by category id from MCQPreferences on every bind, so a rebound
                // row shows the latest saved value.
                viewHolder.playLevel.setText("Current level : " + MCQPreferences.getPlayLevel(holder.itemView.getContext(), mcqCategoryBean.getCategoryId()));
            }
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(resourceLayout, parent, false);
        return new ArticleViewHolder(v, onCustomClick);
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class so the constructor can read the adapter's isMultiSelect flag when deciding
     * checkbox visibility.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private final OnCustomClick onClick;

        private final TextView category;
        private int position;
        private final ImageView mainImage;
        private final CheckBox checkBox;
        private final TextView playLevel;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(R.id.item_cat_tv);
            playLevel = itemView.findViewById(R.id.item_cat_play_level);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            checkBox = itemView.findViewById(R.id.item_cat_cb);
            itemView.setOnClickListener(this);

            if (isMultiSelect) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            onClick.onCustomItemClick(position);
        }
    }
}
