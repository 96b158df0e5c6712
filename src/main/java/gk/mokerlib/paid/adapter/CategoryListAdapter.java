/*
 * Lists categories using a layout resource supplied by the caller. Each row shows the trimmed
 * category name plus either a textual tile or an image. The textual tile is the name's first
 * letter on a randomly picked green color. The image comes from a drawable resource when the URL
 * is empty, or otherwise from Picasso with a placeholder. Clicks pass the row's bound position to
 * OnCustomClick.
 */
package gk.mokerlib.paid.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.bean.CategoryBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.Random;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private int layoutRes;
    private ArrayList<CategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;

    private boolean isTextual = false;

    /**
     * These are the tile backgrounds for textual mode; one is picked at random on every bind.
     */
    private String[] colors = {
            "#add68a", "#64c195",
            "#73bd40", "#03a45e",
            "#569834", "#00864b",
            "#417729", "#006c3b",
            "#7dcf51", "#00c26e"
    };

    public CategoryListAdapter(ArrayList<CategoryBean> categoryBeen, OnCustomClick onCustomClick, int layout) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layout;
    }

    /**
     * A new Random is drawn on every call, so a tile's color can change each time its row is
     * rebound, for example while scrolling.
     */
    private int getRandomNum() {

        Random random = new Random();
        return random.nextInt(colors.length);
    }

    /**
     * Returns the first letter of the first word.
     */
    private String getFilterString(String type) {

        // The caller passes a trimmed name; an empty name would make charAt(0) throw. For example,
        // "General Science" splits to "General" and gives "G".
        if (type.contains(" ")) {
            return type.split(" ")[0].charAt(0) + "";
        } else {
            return type.charAt(0) + "";
        }


    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setTextual(boolean isTextual) {
        this.isTextual = isTextual;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int listPosition) {
        // onCreateViewHolder always creates an ArticleViewHolder, so this check passes for every
        // row this adapter creates.
        if (holder instanceof CategoryListAdapter.ArticleViewHolder) {

            CategoryBean categoryBean = categoryBeen.get(listPosition);

            ((CategoryListAdapter.ArticleViewHolder) holder).position = listPosition;
            ((CategoryListAdapter.ArticleViewHolder) holder).category.setText(categoryBean.getCategoryName().trim());
            // Textual mode hides the image and shows the letter tile; image mode does not change
            // the visibility of either view.
            if (isTextual) {
                ((ArticleViewHolder) holder).mainImage.setVisibility(View.GONE);
                ((ArticleViewHolder) holder).tvBack.setVisibility(View.VISIBLE);
                ((ArticleViewHolder) holder).tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                ((ArticleViewHolder) holder).tvBack.setText(getFilterString(categoryBean.getCategoryName().trim()));
            } else {
                // With no URL, the drawable resource id from getCategoryImage is used.
                if (SupportUtil.isEmptyOrNull(categoryBean.getImageUrl())) {
                    ((ArticleViewHolder) holder).mainImage.setImageResource(categoryBean.getCategoryImage());
                } else {
                    // If Picasso throws, the error is printed and the ImageView is left as it was,
                    // which on a recycled row can be an earlier image.
                    if (((ArticleViewHolder) holder).itemView != null && ((ArticleViewHolder) holder).itemView.getContext() != null) {
                        try {
                            Picasso picasso = Picasso.get();
                            if (picasso != null) {
                                RequestCreator create = picasso.load(categoryBean.getImageUrl());
                                create.placeholder(R.drawable.exam_place_holder);
                                create.into(((ArticleViewHolder) holder).mainImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The caller's layout must contain item_cat_tv, tv_cat_back and item_cat_iv, because
        // ArticleViewHolder looks them up by id.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ArticleViewHolder(view, onCustomClick);
    }

    public interface OnCustomClick {
        public void onCustomItemClick(int position);
    }

    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        int position;
        OnCustomClick onClick;
        TextView category, tvBack;
        ImageView mainImage;

        public ArticleViewHolder(View v, OnCustomClick onClick) {
            super(v);
            this.onClick = onClick;
            category = v.findViewById(R.id.item_cat_tv);
            tvBack = v.findViewById(R.id.tv_cat_back);
            mainImage = v.findViewById(R.id.item_cat_iv);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position forwarded is the one stored at the last bind.
            onClick.onCustomItemClick(position);
        }

    }
}
