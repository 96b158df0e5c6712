/*
 * Binds a list of study categories to rows inflated from a caller-chosen layout. Each row shows
 * the trimmed title and then, depending on layoutMode, either a Picasso-loaded image or an accent
 * view tinted with a random colour from the table. Mode 1015 also gives rows backgrounds that
 * repeat every five positions. A click on a row goes through the holder to the fragment, which
 * opens that category. The Random and the application's Picasso instance are both created on first
 * use and then reused.
 */
package app.notification;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.model.BaseCategoryProperty;
import com.helper.util.BaseUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import foundation.course.AppApplication;
import foundation.course.database.StudyCategoryModel;
import foundation.course.fragment.CategoryListFragment2;
import foundation.course.util.SupportUtil;

import java.util.ArrayList;
import java.util.Random;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final CategoryListFragment2 listener;
    /**
     * The value 13 selects the random accent colour in place of the image. The value 1015 selects
     * the repeating row backgrounds.
     */
    public final int layoutMode;
    public final ArrayList items;
    public final String defaultImage;
    public final int itemLayout;
    /**
     * These are the backgrounds that mode 1015 picks from by position.
     */
    public final int[] placeholderIcons = new int[]{2131231205, 2131231206, 2131231207};
    public final String[] colors = new String[]{"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};
    /**
     * This stays null until the first bind in mode 13.
     */
    public Random random;

    public CategoryAdapter(
        final ArrayList items,
        final int layoutMode,
        final String defaultImage,
        final CategoryListFragment2 listener,
        final int itemLayout
    ) {
        this.items = items;
        this.listener = listener;
        this.layoutMode = layoutMode;
        this.itemLayout = itemLayout;
        this.defaultImage = defaultImage;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        // Every holder from onCreateViewHolder is a CategoryViewHolder, so the instanceof check
        // holds for rows made by this adapter.
        final var holder1 = (SimpleViewHolder) holder;
        if (holder1 instanceof CategoryViewHolder) {
            final var categoryHolder = (CategoryViewHolder) holder1;
            final BaseCategoryProperty item = (StudyCategoryModel) this.items.get(index);
            // The click handler reads the fragment's items at this index, so that list must match
            // this adapter's order.
            categoryHolder.position = index;
            // The title must be non-null, or trim throws.
            categoryHolder.titleView.setText(item.getTitle().trim());
            String image;
            // An item with an empty or null image falls back to defaultImage. The placeholder is
            // used only when both are empty.
            if (!BaseUtil.isEmptyOrNull(item.getImage())) {
                image = item.getImage();
            } else {
                image = defaultImage;
            }

            if (layoutMode != 13) {
                if (!BaseUtil.isEmptyOrNull(image)) {
                    final var application = AppApplication.instance;

                    try {
                        // The Picasso instance is cached on the application, so later binds reuse
                        // it.
                        if(application.picasso == null) {
                            application.picasso = Picasso.get();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final RequestCreator image1 = application.picasso.load(image);
                    image1.placeholder(2131231286);
                    image1.into(categoryHolder.imageView);
                } else {
                    categoryHolder.imageView.setImageResource(2131231286);
                }
            } else {
                final var accentView = categoryHolder.accentView;
                if (accentView != null) {
                    // The accent view's background must be a GradientDrawable, or this cast
                    // throws.
                    final var gradientDrawable = (GradientDrawable) accentView.getBackground();
                    if (this.random == null) {
                        this.random = new Random();
                    }

                    // The index runs over the whole colour table.
                    gradientDrawable.setColor(Color.parseColor(this.colors[this.random.nextInt(this.colors.length)]));
                }
            }

            // Positions repeat every five rows. Residue 1 takes icon 1, residue 2 takes icon 2,
            // and residues 0, 3 and 4 take icon 0. For example, index 7 gives 7 % 5 = 2, then (7 -
            // 2) % 5 = 0, so icon 2. Each bind sets a background, so a recycled row never keeps
            // one from an earlier position.
            if (layoutMode == 1015) {
                final var itemView = categoryHolder.itemView;
                final int i = index % 5;
                final int background;
                if (i != 0) {
                    if (index != 1 && (index - 1) % 5 != 0) {
                        if (index != 2 && (index - 2) % 5 != 0) {
                            background = this.placeholderIcons[0];
                        } else {
                            background = this.placeholderIcons[2];
                        }
                    } else {
                        background = this.placeholderIcons[1];
                    }
                } else {
                    background = this.placeholderIcons[0];
                }

                itemView.setBackgroundResource(background);
            } else {
                categoryHolder.itemView.setBackgroundResource(2131100799);
            }
        }
    }

    /**
     * The view type is ignored, so every row uses itemLayout and shares the same fragment
     * listener.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int index) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent,  false), listener);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's views and its last bound position. findViewById gives null for ids the
     * layout lacks, which is why accentView is null-checked before use.
     */
    public final class CategoryViewHolder extends SimpleViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final CategoryListFragment2 clickListener;
        public final ImageView imageView;
        public final View accentView;
        /**
         * This is 0 until the first bind and is overwritten on every bind.
         */
        public int position;

        public CategoryViewHolder(View itemView, CategoryListFragment2 clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.titleView = itemView.findViewById(2131363379);
            this.imageView = itemView.findViewById(2131362344);
            final TextView textView = itemView.findViewById(2131363223);
            this.accentView = itemView.findViewById(2131362544);
            itemView.setOnClickListener(this);
        }

        /**
         * An item without a host alias takes the fragment's alias first. That changes the item in
         * the list, so later clicks already see the alias.
         */
        @Override
        public void onClick(View view) {
            final CategoryListFragment2 listener = this.clickListener;
            final int position = this.position;
            final var item = (StudyCategoryModel) listener.items.get(position);
            if(TextUtils.isEmpty(item.getHostAlias())) {
                item.setHostAlias(listener.categoryProperty.getHostAlias());
            }
            SupportUtil.openCategoryProperty(listener.activity, (BaseCategoryProperty)item);
        }
    }
}
