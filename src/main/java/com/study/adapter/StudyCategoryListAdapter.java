/*
 * Binds a list of StudyCategoryModel items into RecyclerView rows that are all inflated from one
 * layout resource, and wraps each row in an ArticleViewHolder that reports clicks by position
 * through OnCustomClick. onBindViewHolder picks one of three looks: a textual mode that shows a
 * letter on a random color, a type 13 mode that tints a circle and fills a tag, and an image mode
 * that loads through Picasso and, in self-study apps, tints the circle and splits the name into
 * title and tag. The type, design flag, image fallback and self-study result are fixed at
 * construction, and only isTextual has a setter.
 */
package com.study.adapter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.util.BooksUtil;
import com.squareup.picasso.RequestCreator;
import com.study.R;
import com.study.StudySdk;
import com.study.database.StudyCategoryModel;
import com.study.util.StudyUtil;

import java.util.List;
import java.util.Random;

public class StudyCategoryListAdapter extends RecyclerView.Adapter<StudyCategoryListAdapter.ViewHolder> {

    /**
     * SRC_ATOP paints the color over the drawable's visible pixels and keeps its transparent areas
     * transparent; API 29 and above take a BlendModeColorFilter, and older releases use the
     * PorterDuff overload.
     */
    public static void setColorFilter(Drawable drawable, int color) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The adapter is not notified here, so rows already on screen keep their look until they are
     * bound again.
     */
    public void setTextual(boolean textual) {
        isTextual = textual;
    }

    private boolean isTextual = false;

    /**
     * Creates the Random lazily on first use, and every later call reuses that one instance.
     */
    private void initRandom() {
        if (random == null) {
            random = new Random();
        }
    }

    /**
     * Returns the first character of the first space-separated word, so "Organic Chemistry" gives
     * "O". An empty text, or a text whose first word is empty because it starts with a space,
     * makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    private String getFilterString(String text) {
        String sample = text;

        if (sample.contains(" ")) {
            String parts[] = sample.split(" ");
            sample = parts[0];
        }

        char firstLetter = sample.charAt(0);

        return "" + firstLetter;
    }

    /**
     * Text that contains "class" in any case yields its second space-separated word, so "Class 10
     * Science" gives "10", or the whole text when there is no second word. Other text yields its
     * first letter, so "Physics" gives "P". The test is a substring match, so "Classical Music"
     * gives "Music".
     */
    private String getFilterStringClass(String text) {
        String sample = text;
        String lastPart;
        if (sample.toLowerCase().contains("class")) {
            String parts[] = sample.split(" ");
            int length = parts.length;
            if (length > 1) {
                lastPart = parts[1];
            } else lastPart = sample;
        } else {
            lastPart = getFilterString(sample);
        }

        return "" + lastPart;
    }

    /**
     * Returns an index over the whole colors table.
     */
    private int getRandomNum() {
        return getRandomNum(colors.length);
    }

    /**
     * Looks up its views once; findViewById returns null for an id the inflated layout lacks,
     * which is why the bind code null-checks tvTitleTag, ivImage and llBackground.
     */
    public class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        TextView tvTitleTag;
        TextView tvTitle;
        ImageView ivImage;
        TextView tvBack;
        /**
         * Written on each bind, so a click reports the position this holder was last bound to.
         */
        int position;
        OnCustomClick onClick;
        private final View llBackground;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            tvTitleTag = itemView.findViewById(R.id.tv_title_tag);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvBack = itemView.findViewById(R.id.tv_cat_back);
            llBackground = itemView.findViewById(R.id.ll_circle_color);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClick.onCustomItemClick(position);
        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    private boolean isPYPDesign;

    private final boolean isSelfStudy;
    private final int type;
    private final String colors[] = {"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};

    /**
     * Circle colors for type 13, drawn at random on every bind, so the same item can change color
     * when it is rebound.
     */
    private final String randColors[] = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};
    /**
     * Cycled by position for type 1015 in self-study apps, so positions 0, 3 and 6 share the first
     * color.
     */
    private final String randColors3[] = {"#09B765", "#408CF7", "#F97D15"};
    private List<StudyCategoryModel> categoryBeen;
    private OnCustomClick onCustomClick;
    private Random random;

    /**
     * Row backgrounds for type 1015 outside self-study apps, chosen from the position by
     * getRandomColor.
     */
    private final int drawableRes[] = {R.drawable.books_bg_background_inorganic, R.drawable.books_bg_background_organic, R.drawable.books_bg_background_physical};
    private final String imageUrl;

    public StudyCategoryListAdapter(Context context, List<StudyCategoryModel> categoryBeen, boolean isPYPDesign, int type, String imageUrl, OnCustomClick onCustomClick, int layout) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.isPYPDesign = isPYPDesign;
        this.type = type;
        this.layoutRes = layout;
        this.imageUrl = imageUrl;
        isSelfStudy = BooksUtil.isAppSelfStudyOrNcert(context);
    }

    /**
     * Returns the palette color at index modulo the array length by finding the i for which (index
     * - i) divides evenly by the length. With three colors and index 4, 4 % 3 is 1, and at i = 1
     * (4 - 1) % 3 is 0, so the second color is returned.
     */
    private int getSequentialColor(String[] colorArrays, int index) {
        int len = colorArrays.length;
        int res = index % len;
        if (res == 0) {
            return Color.parseColor(colorArrays[0]);
        } else {
            for (int i = 1; i < len; i++) {
                if ((index == i) || ((index - i) % len) == 0) {
                    return Color.parseColor(colorArrays[i]);
                }
            }
        }
        return Color.parseColor(colorArrays[0]);
    }

    /**
     * Maps position modulo 5 to a background: remainder 0 gives the first drawable, 1 the second,
     * 2 the third, and 3 or 4 fall back to the first. For example, position 7 leaves 2 and gets
     * the third drawable, and position 8 leaves 3 and gets the first.
     */
    private int getRandomColor(int position) {
        if (position % 5 == 0) {
            return drawableRes[0];
        } else if (position == 1 || (position - 1) % 5 == 0) {
            return drawableRes[1];
        } else if (position == 2 || (position - 2) % 5 == 0) {
            return drawableRes[2];
        }
        return drawableRes[0];
    }

    /**
     * maxLimit must be positive, because Random.nextInt throws IllegalArgumentException otherwise;
     * the result lies between 0 and maxLimit - 1.
     */
    private int getRandomNum(int maxLimit) {
        initRandom();

        return random.nextInt(maxLimit);
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses layoutRes; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View articleView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ArticleViewHolder(articleView, onCustomClick);
    }

    private int layoutRes;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder passes this test.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;

            StudyCategoryModel model = categoryBeen.get(position);
            holder1.position = position;

            // A null name throws NullPointerException here, before any branch runs.
            holder1.tvTitle.setText(model.getName().trim());

            if (isTextual) {
                holder1.ivImage.setVisibility(View.GONE);
                holder1.tvBack.setVisibility(View.VISIBLE);
                holder1.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                holder1.tvBack.setText(getFilterString(model.getName()));
                // Returning skips the row-background step at the end, so textual rows keep the
                // background from their layout or from an earlier bind.
                return;
            } else {
                // The model's own image is used when it is set, and the adapter-wide imageUrl
                // otherwise.
                String image = imageUrl;

                if (!StudyUtil.isEmptyOrNull(model.getImage())) {
                    image = model.getImage();
                }

                if (type == 13) {
                    if (holder1.llBackground != null) {
                        // mutate() gives this row its own drawable state, so changing the color
                        // does not recolor other rows that share the same background resource; the
                        // cast throws ClassCastException if the background is not a
                        // GradientDrawable.
                        GradientDrawable drawable = (GradientDrawable) (holder1.llBackground.getBackground().mutate());
                        // The index runs over the whole randColors table.
                        drawable.setColor(Color.parseColor(randColors[getRandomNum(randColors.length)]));
                    }

                    if (isPYPDesign && holder1.ivImage != null) {
                        holder1.ivImage.setImageResource(android.R.color.transparent);
                        holder1.ivImage.setVisibility(View.GONE);
                        if (holder1.tvTitleTag != null && !TextUtils.isEmpty(model.getName())) {
                            holder1.tvTitleTag.setText(model.getName());
                            holder1.tvTitleTag.setTextColor(Color.WHITE);
                        }
                    } else if (holder1.tvTitleTag != null && !TextUtils.isEmpty(model.getName()) && model.getName().trim().length() > 1) {
                        // Outside PYP design, only trimmed names longer than one character get a
                        // tag, using the short form from getFilterStringClass.
                        holder1.tvTitleTag.setText(getFilterStringClass(model.getName().trim()));
                    }

                } else {

                    if (!StudyUtil.isEmptyOrNull(image)) {
                        RequestCreator requestCreator = StudySdk.getInstance().getPicasso().load(image);
                        requestCreator.placeholder(R.drawable.exam_place_holder);
                        requestCreator.into(holder1.ivImage);
                    } else {
                        // Canceling first stops a load started for an earlier item on this
                        // recycled view from replacing the placeholder later.
                        StudySdk.getInstance().getPicasso().cancelRequest(holder1.ivImage);
                        holder1.ivImage.setImageResource(R.drawable.exam_place_holder);
                    }

                    if (isSelfStudy) {
                        if (type == 1015) {
                            if(holder1.llBackground != null) {
                                Drawable backgroundDrawable = holder1.llBackground.getBackground();

                                setColorFilter(backgroundDrawable, getSequentialColor(randColors3, position));
                            }
                        }

                        // Any exception below, such as one from a null name, is caught and
                        // printed, and the row keeps the texts set up to that point.
                        try {
                            String str = model.getName();
                            // The title is the first space-separated word, so "Class 10 Science"
                            // becomes "CLASS" after upper-casing.
                            String mainTitle = model.getName().contains(" ") ? model.getName().substring(0, model.getName().indexOf(" ")) : str;

                            holder1.tvTitle.setText(mainTitle.trim().toUpperCase());

                            // With PYP design the tag is everything after the first hyphen, so
                            // "Paper-One Set A" gives "One Set A"; a name without a hyphen gives
                            // indexOf -1, the substring starts at 0 and the tag is the whole name.
                            String tag = isPYPDesign ? model.getName().substring(model.getName().indexOf("-") + 1, model.getName().length()) : getFilterStringClass(model.getName());

                            if (holder1.tvTitleTag != null) {
                                holder1.tvTitleTag.setText(tag.trim().toUpperCase());
                            } else {
                                // A layout without a tag view shows the full untrimmed name, which
                                // replaces the first-word title set just above.
                                holder1.tvTitle.setText(model.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (!isSelfStudy) {
                if (type == 1015) {
                    // Type 1015 cycles through drawableRes by position, and every other type
                    // resets to the theme card color, which also clears a background left from a
                    // recycled row.
                    holder1.itemView.setBackgroundResource(getRandomColor(position));
                } else {
                    holder1.itemView.setBackgroundResource(R.color.themeBackgroundCardColor);
                }
            }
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
}
