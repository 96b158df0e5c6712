/*
 * Lists MCQ categories, each with a name, an image and an optional checkbox, and reports taps by
 * row index through OnCustomClick. The caller passes the category list and a boolean array of
 * selection states indexed like that list. The adapter only reads the array, so the caller updates
 * it and rebinds. Images come either from each bean's drawable resource or, when one URL is given,
 * from that URL through Picasso for every row.
 */
package com.dordalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.R;
import com.dordalor.util.BooksUtil;
import com.landelio.bean.MCQCategoryBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SelectCatAdapter extends RecyclerView.Adapter<SelectCatAdapter.ViewHolder> {

    private ArrayList<MCQCategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    private String imageUrl;
    /**
     * Selection state per row, read only in multi-select mode; it must be at least as long as the
     * category list.
     */
    private boolean[] catSel;
    private boolean isMultiSelect = false;

    public SelectCatAdapter(ArrayList<MCQCategoryBean> categoryBeen, OnCustomClick onCustomClick, boolean[] catSel, String imageUrl) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.catSel = catSel;
        this.imageUrl = imageUrl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_item_select_cat, parent, false);
        // Every row is an ArticleViewHolder, so the instanceof check in onBindViewHolder always
        // passes.
        return new ArticleViewHolder(itemView, onCustomClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder1 = (ArticleViewHolder) viewHolder;
            MCQCategoryBean bean1 = categoryBeen.get(position);
            // Stored so the click handler can report the tapped row without asking the adapter.
            viewHolder1.position = position;
            viewHolder1.category.setText(bean1.getCategoryName().trim());
            // A non-empty imageUrl overrides the per-category drawable, so every row shows the
            // same remote image, with a placeholder until it loads.
            if (BooksUtil.isEmptyOrNull(imageUrl)) {
                viewHolder1.mainImage.setImageResource(bean1.getCategoryImage());
            } else {
                RequestCreator creator = Picasso.get().load(imageUrl);
                creator.placeholder(R.drawable.exam_place_holder);
                creator.into(viewHolder1.mainImage);
            }

            // With multi-select off, the checkbox keeps whatever state it already had.
            if (isMultiSelect) {
                viewHolder1.checkBox.setChecked(catSel[position]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    /**
     * Checkbox visibility is set in the holder constructor, so this only affects holders created
     * afterwards. Call it before the list first lays out.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView category;
        ImageView mainImage;
        CheckBox checkBox;
        int position;
        OnCustomClick onClick;


        public ArticleViewHolder(View view, OnCustomClick onClick) {
            super(view);
            this.onClick = onClick;
            category = view.findViewById(R.id.item_cat_tv);
            mainImage = view.findViewById(R.id.item_cat_iv);
            checkBox = view.findViewById(R.id.item_cat_cb);
            view.setOnClickListener(this);
            if (isMultiSelect) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            onClick.onCustomItemClick(position);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int pos);
    }
}
