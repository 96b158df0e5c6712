/*
 * Shows categories in a RecyclerView using the item layout passed in. Each tile has the trimmed
 * category name and either an image or, in textual mode, a coloured box with the name's first
 * letter. onCreateViewHolder always builds an ArticleViewHolder, onBindViewHolder fills it from
 * categoryBeen, and a tap reports the bound position to OnCustomClick. setTextual triggers no
 * refresh, so it affects only rows bound afterwards.
 */
package com.jalvera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialUtil;

import java.util.ArrayList;
import java.util.Random;

public class ETCategoryListAdapter extends RecyclerView.Adapter<ETCategoryListAdapter.ViewHolder> {

    private final Typeface typeface;
    private ArrayList<ETCategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    private final ETCategoryProperty categoryProperty;
    private int layoutRes;
    private boolean isTextual = false;

    private String[] colors = {
            "#add68a",
            "#64c195",
            "#73bd40",
            "#03a45e",
            "#569834",
            "#00864b",
            "#417729",
            "#006c3b",
            "#7dcf51",
            "#00c26e"
    };

    public ETCategoryListAdapter(Context context, ETCategoryProperty property, ArrayList<ETCategoryBean> categoryBeen, OnCustomClick onCustomClick, int layoutRes) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.categoryProperty = property;
        this.layoutRes = layoutRes;
        this.typeface = EditorialSdk.getInstance().getTypeface(context);
    }

    /**
     * Takes the first character of the first space-separated word, e.g. General Studies gives G;
     * the name must be non-empty, or charAt throws.
     */
    private String getFilterString(String str) {
        String value = str;
        if (str.contains(" ")) {
            value = str.split(" ")[0];
        }
        return value.charAt(0) + "";
    }

    /**
     * Returns a valid index into colors. A new value is drawn on every bind, so a tile's colour can
     * change when it rebinds.
     */
    private int getRandomNum() {
        return new Random().nextInt(colors.length);
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    public void setTextual(boolean textual) {
        isTextual = textual;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Always true, since onCreateViewHolder creates only ArticleViewHolder.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;
            ETCategoryBean categoryBean = categoryBeen.get(position);
            holder1.position = position;
            holder1.category.setText(categoryBean.getCategoryName().trim());

            if (isTextual) {
                holder1.mainImage.setVisibility(View.GONE);
                holder1.tvBack.setVisibility(View.VISIBLE);
                // Picks a random palette entry on each bind; Color.parseColor accepts these
                // #rrggbb strings.
                holder1.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                holder1.tvBack.setText(getFilterString(categoryBean.getCategoryName().trim()));
            } else {
                // Image mode passes both the URL and the bundled image name, along with
                // categoryProperty, to EditorialUtil.loadImage.
                EditorialUtil.loadImage(holder1.mainImage, categoryProperty, categoryBean.getImageUrl(), categoryBean.getCategoryImage());
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder;
        // layoutRes must contain item_cat_tv, which gets the typeface at once, plus tv_cat_back
        // and item_cat_iv, which are used on bind.
        viewHolder = new ETCategoryListAdapter.ArticleViewHolder(inflater.inflate(layoutRes, parent, false), onCustomClick);
        return viewHolder;

    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Inner so the constructor can read the adapter's typeface; position is refreshed on every
     * bind and sent on click.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        TextView category, tvBack;
        ImageView mainImage;
        OnCustomClick onClick;
        int position;

        public ArticleViewHolder(View view, OnCustomClick onClick) {
            super(view);
            this.onClick = onClick;
            this.category = view.findViewById(R.id.item_cat_tv);
            this.tvBack = view.findViewById(R.id.tv_cat_back);
            this.mainImage = view.findViewById(R.id.item_cat_iv);
            view.setOnClickListener(this);
            category.setTypeface(typeface);
        }

        @Override
        public void onClick(View v) {
            onClick.onCustomItemClick(position);
        }
    }
}
