/*
 * Shows class or subcategory entries as grid tiles or list rows, each with a circular badge that
 * holds either a remote icon or a text tag on a coloured circle, and reports taps by row index
 * through a Response.OnClickListener. Each model's getType chooses the layout: ITEM_TYPE_GRID
 * gives a grid tile, and any other value gives a list row whose layout depends on the self-study
 * flag read at construction. Binding either loads the icon through the SDK's Picasso instance and
 * makes the circle transparent, or picks a random colour from the table and derives short badge
 * text from the title. The PYP flag, set through setIS_PYP_TYPE, changes how grid badge text is
 * derived and hides the grid icon.
 */
package com.dordalor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.ClassModel;
import com.dordalor.util.BooksUtil;
import com.helper.callback.Response;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Random;

public class SubCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClassModel> mList;
    private Context context;
    private Response.OnClickListener<Integer> onCustomClick;
    private final boolean isSelfStudy;
    private final int catId;
    /**
     * Read on every bind, so it must be set before rows bind, or the rows rebound afterwards, to
     * take effect.
     */
    private boolean IS_PYP_TYPE;

    //colors that were randomly used. This is used when the image is not sent in the Class model
    private String[] colors = {
            "#13c4a5",
            "#10a4b8",
            "#8a63b3",
            "#3b5295",
            "#fdbd57",
            "#f6624e",
            "#e7486b",
            "#9c4274"
    };

    public SubCatAdapter(Context context, int catId, List<ClassModel> mList, Response.OnClickListener<Integer> onCustomClick, int dimension) {
        this.catId = catId;
        this.mList = mList;
        this.context = context;
        this.onCustomClick = onCustomClick;
        this.isSelfStudy = BooksUtil.isAppSelfStudyOrNcert(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type value is what onCreateViewHolder receives as viewType.
        super.getItemViewType(position);
        return mList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_GRID) {
            // GridViewHolder binds all three layouts, so each one must contain the four ids it
            // looks up and give the circle view a GradientDrawable background.
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_slot_grid_classes, parent, false));
        } else {
            if (isSelfStudy) {
                return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_slot_list_classes_self_study, parent, false));
            } else{
                return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_slot_list_classes, parent, false));
            }
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int pos) {
        if (viewHolder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            gridViewHolder.position = pos;
            ClassModel cm = mList.get(pos);
            if (cm.getType() == ItemType.ITEM_TYPE_GRID) {
                if (!TextUtils.isEmpty(cm.getImageUrl())) {
                    try {
                        RequestCreator creator = BooksSdk.getInstance().getPicasso().load(cm.getImageUrl());
                        creator.into(gridViewHolder.ivCircleIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The circle background is cast to GradientDrawable. Making it transparent
                    // leaves the loaded icon showing on its own.
                    GradientDrawable shape = (GradientDrawable) gridViewHolder.llCircleBackground.getBackground();
                    shape.setColor(Color.TRANSPARENT);
                } else {
                    // Outside PYP mode, an empty or non-numeric title shows one letter: "Science"
                    // gives "S" and an empty title gives "I". Numeric titles, and every title in
                    // PYP mode, have a filter text removed instead: "10" stays "10", and in PYP
                    // mode "Class 10" gives "10".
                    if ((TextUtils.isEmpty(cm.getTitle()) || !TextUtils.isDigitsOnly(cm.getTitle())) && !IS_PYP_TYPE) {
                        gridViewHolder.tvCircleTag.setText(TextUtils.isEmpty(cm.getTitle()) ? "I" : cm.getTitle().charAt(0) + "");
                    } else {
                        gridViewHolder.tvCircleTag.setText(replaceText(cm.getTitle(), getFilterTitle(cm.getTitle())));
                    }
                    GradientDrawable shape = (GradientDrawable) gridViewHolder.llCircleBackground.getBackground();
                    // A new random colour is picked on every bind, so a row can change colour when
                    // it is rebound or recycled.
                    shape.setColor(Color.parseColor(colors[getRandomNum()]));
                }

                // Runs after both branches, so PYP grid tiles hide the icon view even when an
                // image URL was loaded into it.
                if (IS_PYP_TYPE) {
                    gridViewHolder.ivCircleIcon.setVisibility(View.GONE);
                    gridViewHolder.tvCircleTag.setTextColor(Color.parseColor("#FFFFFF"));
                }

            } else {
                // List rows show the icon only when a URL is present; otherwise they show the
                // title's first letter in white on a random colour.
                if (!TextUtils.isEmpty(cm.getImageUrl())) {
                    try {
                        RequestCreator creator = BooksSdk.getInstance().getPicasso().load(cm.getImageUrl());
                        creator.into(gridViewHolder.ivCircleIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gridViewHolder.ivCircleIcon.setVisibility(View.VISIBLE);

                    GradientDrawable shape = (GradientDrawable) gridViewHolder.llCircleBackground.getBackground();
                    shape.setColor(Color.TRANSPARENT);
                } else {
                    GradientDrawable shape = (GradientDrawable) gridViewHolder.llCircleBackground.getBackground();
                    shape.setColor(Color.parseColor(colors[getRandomNum()]));

                    gridViewHolder.ivCircleIcon.setVisibility(View.GONE);
                    gridViewHolder.tvCircleTag.setTextColor(Color.parseColor("#FFFFFF"));
                    // Guards substring against an empty title; in that case the tag keeps any text
                    // left from an earlier bind.
                    if (cm.getTitle().length() > 0) {
                        gridViewHolder.tvCircleTag.setText(cm.getTitle().substring(0, 1));

                    }
                }
            }

            gridViewHolder.tvTitle.setText(cm.getTitle());
        }
    }


    /**
     * Chooses the text to strip: "D.T. ED - " if the title contains it, otherwise "th" if it
     * occurs anywhere in the title, otherwise "Class ". For "10th" it returns "th", and
     * replaceText then gives "10".
     */
    private String getFilterTitle(String title) {
        if (title != null) {
            if (title.contains("D.T. ED - ")) {
                return "D.T. ED - ";
            } else if (title.contains("th")) {
                return "th";
            } else {
                return "Class ";
            }
        } else {
            return "Class ";
        }
    }

    /**
     * Removes every occurrence of removeText, not only a leading or trailing one.
     */
    private String replaceText(String title, String removeText) {
        return title.replace(removeText, "");
    }


    /**
     * Returns an index over the whole colour table.
     */
    private int getRandomNum() {
        // Creates a new Random on each call; with the eight colours the result is 0 to 7.
        return new Random().nextInt(colors.length);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvCircleTag;
        private TextView tvTitle;
        private View llCircleBackground;
        public ImageView ivCircleIcon;
        public int position;

        public GridViewHolder(View view) {
            super(view);
            tvCircleTag = view.findViewById(R.id.tv_class_circle_text);
            tvTitle = view.findViewById(R.id.tv_class_text);
            llCircleBackground = view.findViewById(R.id.ll_circle_color);
            ivCircleIcon = view.findViewById(R.id.iv_class_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onCustomClick != null) {
                onCustomClick.onItemClicked(v, position);
            }
        }
    }

    public interface ItemType {
        int ITEM_TYPE_GRID = 1002;
    }

    public void setIS_PYP_TYPE(boolean IS_PYP_TYPE) {
        this.IS_PYP_TYPE = IS_PYP_TYPE;
    }
}
