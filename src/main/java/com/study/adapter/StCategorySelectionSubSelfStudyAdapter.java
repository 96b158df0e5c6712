/*
 * Shows a list of ExamModel items in one of three layouts chosen by adapterViewType. Type 2 shows
 * category cards, and each card holds a nested instance of this adapter in type 1 that shows the
 * card's children as chips; any other type shows item cards. A click on a chip or item card goes
 * through ViewHolder.onClick, which checks a selection limit, then changes the item's selected
 * state through updateSelection, reports to the OnCustomClickListener and redraws the whole list.
 * In NCERT mode, rows are tinted from a four-entry hex colour array; otherwise background
 * drawables are swapped based on a colour-scheme number and mCurrentSelectionPos. Selected flags,
 * counts and colour schemes are stored on the ExamModel objects, so the parent and nested adapters
 * see the same state.
 */
package com.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.dordalor.util.BooksUtil;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.helper.util.BaseUtil;
import com.study.R;
import com.study.database.ExamModel;

import java.util.ArrayList;
import java.util.List;

public class StCategorySelectionSubSelfStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Outside NCERT mode, rows other than child chips refuse a new selection once
     * getSelectionCount reports two or more.
     */
    private static final int MAX_SELECTION_COUNT            = 2;
    /**
     * In NCERT mode a single-selection list keeps one item; picking another clears the item at
     * mCurrentSelectionPos instead of refusing.
     */
    private static final int MAX_SELECTION_COUNT_NCERT_CLASS_BOARD        = 1;
    private final        Context   context;
    private final        List<ExamModel> mList;
    /**
     * Holds the id of the last clicked item; updateSelection treats a click on the same id as a
     * deselect.
     */
    private              int             mCurrentCategory     = 0;
    /**
     * Index into mList of the highlighted row, or -1 when none is tracked.
     */
    private              int             mCurrentSelectionPos = -1;
    /**
     * Value 1 picks green child-chip drawables and any other value picks orange; category cards
     * pass their own value on to their nested adapters.
     */
    private              int             colorScheme          = 0;
    private final int adapterViewType;
    private final OnCustomClickListener<ExamModel> onCustomClick;
    /**
     * NCERT colours as hex strings: [0] unselected text, [1] unselected background, [2] selected
     * text, [3] selected background.
     */
    private String[] colourSchemes            = null;
    /**
     * Used for the children of the category at position 0; colourSchemesSub1 is used for every
     * later category.
     */
    private String[] colourSchemesSub0 = new String[]{
            "#A5FFB8", "#233134", "#233134", "#A5FFB8"
    };
    private       String[]                 colourSchemesSub1 = new String[]{
            "#DDD7F5", "#343845", "#233134", "#DDD7F5"
    };
    private final String                   opcacityBg        = "E6";
    /**
     * Fixed in the constructor, so a later change to multi-selection would not change the icon.
     */
    private       int                      tickIcon;
    private final boolean                  isMultiSelectionAllowed;
    private       boolean                  isNcertApp;

    /**
     * Keeps the given list as is, so selection changes made here land on the caller's ExamModel
     * objects.
     */
    public StCategorySelectionSubSelfStudyAdapter(Context context, List<ExamModel> list,
                                                  int adapterViewType, boolean isMultiSelectionAllowed,
                                                  OnCustomClickListener<ExamModel> onCustomClick) {
        this.context = context;
        this.adapterViewType = adapterViewType;
        this.mList = list;
        this.isMultiSelectionAllowed = isMultiSelectionAllowed;
        this.onCustomClick = onCustomClick;

        this.isNcertApp = BooksUtil.isAppNCERT(context);
        // Must follow the isMultiSelectionAllowed assignment, because getTickIcon reads that
        // field.
        this.tickIcon = getTickIcon();
    }

    /**
     * The row at mCurrentSelectionPos gets the solid drawable and other rows get the stroked
     * variant; scheme 1 is green, and any other value, for example 3, falls to orange.
     */
    private int getBackgroundDrawable(int index, int colorScheme) {
        switch (colorScheme) {
            default:
                return index == mCurrentSelectionPos ? R.drawable.bg_self_study_exam_selection_orange :
                        R.drawable.bg_self_study_exam_selection_orange_lite_stroke;
            case 1:
                return index == mCurrentSelectionPos ? R.drawable.bg_self_study_exam_selection_green :
                        R.drawable.bg_self_study_exam_selection_green_lite_stroke;
        }
    }

    /**
     * Checks run in order class, board, exam, and only the lower-case and capitalised spellings
     * match, so "Class Exam" gets the class image and "CLASS" gets the fallback.
     */
    private int getCategoryImage(String categoryName) {
        if (categoryName.contains("class") || categoryName.contains("Class")) {
            return R.drawable.ic_mcq_self_study_home;
        } else if (categoryName.contains("board") || categoryName.contains("Board")) {
            return R.drawable.ic_mcq_self_study_home_item;
        } else if (categoryName.contains("exam") || categoryName.contains("Exam")) {
            return R.drawable.ic_mcq_self_study_home_item2;
        }
        return R.drawable.ic_mcq_self_study_home_item2;
    }

    /**
     * Uses the same matching order as getCategoryImage; only the board text depends on NCERT mode.
     */
    private String getCategorySubTitle(String categoryName) {
        if (categoryName.contains("class") || categoryName.contains("Class")) {
            return "You can select multiple class";
        } else if (categoryName.contains("board") || categoryName.contains("Board")) {
            return isNcertApp ? "Select your board" : "You can select multiple board";
        } else if (categoryName.contains("exam") || categoryName.contains("Exam")) {
            return "Select exam you are preparing for";
        }
        return "You can select multiple options";
    }

    /**
     * Child chips use a solid drawable when selected and a light drawable otherwise, in green for
     * scheme 1 and orange for anything else.
     */
    private int getChildBackgroundDrawable(boolean selected, int colorScheme) {
        switch (colorScheme) {
            default:
                return selected ? R.drawable.bg_self_study_exam_selection_orange :
                        R.drawable.bg_self_study_exam_selection_orange_lite;
            case 1:
                return selected ? R.drawable.bg_self_study_exam_selection_green :
                        R.drawable.bg_self_study_exam_selection_green_lite;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * White text is used only for the row at mCurrentSelectionPos.
     */
    private int getTextColor(int index) {
        return index == mCurrentSelectionPos ? ContextCompat.getColor(context,
                android.R.color.white) :
                ContextCompat.getColor(context, R.color.self_study_color_home_text_color);
    }

    private int getTickIcon() {
        return isMultiSelectionAllowed ? R.drawable.fui_ic_check_circle_black_128dp
                : R.drawable.circle_border;
    }

    /**
     * Lower-cases the name first, so "Exams" and "EXAM" both allow multiple child selections in
     * the nested adapter.
     */
    private boolean isMultiSelectionAllowedExam(ExamModel examModel) {
        return examModel.getName().toLowerCase().contains("exam");
    }

    /**
     * Clears the selected flag on the children of each given element, one level down, and leaves
     * the elements themselves unchanged; each element's getChildren() must be non-null.
     */
    private void resetChildSelection(List<ExamModel> childrenList) {
        for (ExamModel examModel : childrenList) {
            for (ExamModel childExamModel : examModel.getChildren()) {
                childExamModel.setSelected(false);
            }
        }
    }

    /**
     * Only GradientDrawable backgrounds are filled with the colour; other backgrounds are left
     * unchanged.
     */
    private void setBgDrawableColor(View pView, int pColor) {
        Drawable drawable = pView.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(pColor);
        }
    }

    private void setCardColorTheme(ViewHolder viewHolder, ExamModel currentItem,
                                   int currentIndex) {
        if (isNcertApp) {
            setCardColorThemeNCERT(viewHolder, currentItem, currentIndex);
        } else {
            setCardColorThemeDefault(viewHolder, currentItem, currentIndex);
        }
    }

    /**
     * Selected child chips get white text and a chip drawable keyed by this adapter's colorScheme.
     * Other selected rows are styled by their position relative to mCurrentSelectionPos and by the
     * item's own colour scheme. Unselected rows use the plain default look.
     */
    private void setCardColorThemeDefault(ViewHolder viewHolder, ExamModel currentItem,
                                          int currentIndex) {
        final int textColor;
        final int backgroundDrawable;

        if (currentItem.isSelected()) {
            if (this.adapterViewType == 1) {
                textColor = ContextCompat.getColor(context, android.R.color.white);
                backgroundDrawable = getChildBackgroundDrawable(true, colorScheme);
            } else {
                textColor = getTextColor(currentIndex);
                backgroundDrawable = getBackgroundDrawable(currentIndex,
                        currentItem.getColorScheme());
            }
        } else {
            textColor = ContextCompat.getColor(context, R.color.self_study_color_home_text_color);
            backgroundDrawable =
                    this.adapterViewType == 1 ? getChildBackgroundDrawable(false, colorScheme) :
                            R.drawable.bg_self_study_exam_selection_default;
        }
        ViewHolder.getTitleView(viewHolder).setTextColor(textColor);
        ViewHolder.getCardView(viewHolder).setBackgroundResource(backgroundDrawable);
    }

    private void setCardColorThemeNCERT(ViewHolder viewHolder, ExamModel currentItem,
                                        int currentIndex) {
        // Without a full four-entry array the NCERT look is skipped, leaving the row as it was
        // inflated or last bound.
        if (this.colourSchemes == null || this.colourSchemes.length < 4) {
            return;
        }
        // With colourSchemesSub0, a selected chip gets a #A5FFB8 background with #233134 text, and
        // an unselected chip gets the reverse.
        int bgTextColor =
                Color.parseColor(currentItem.isSelected() ? this.colourSchemes[3] : this.colourSchemes[1]);
        int textColor = Color.parseColor(currentItem.isSelected() ? this.colourSchemes[2]
                : this.colourSchemes[0]);

        // The tick background is reset from the resource on each bind before tinting, so a
        // recycled view does not keep the previous row's tint.
        ViewHolder.getCheckIcon(viewHolder).setBackgroundResource(tickIcon);
        setTintColor(ViewHolder.getCheckIcon(viewHolder), textColor);
        ViewHolder.getTitleView(viewHolder).setTextColor(textColor);
        setBgDrawableColor(ViewHolder.getCardView(viewHolder), bgTextColor);
    }

    /**
     * A GradientDrawable gets only a 2-pixel stroke in the colour and keeps its fill; any other
     * drawable is tinted as a whole.
     */
    private void setTintColor(ImageView iView, int pColor) {
        Drawable drawable = iView.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawableTemp = (GradientDrawable) drawable;
            if (gradientDrawableTemp != null) {
                gradientDrawableTemp.setStroke(2, pColor);
            }
        } else {
            drawable.setTint(pColor);
        }
    }

    /**
     * Flag 0 is the legacy HTML mode; a null name becomes empty text.
     */
    public Spanned fromHtml(String html) {
        if (html == null) {
            // return an empty spannable if the html is null
            return new SpannableString("");
        } else {
            return Html.fromHtml(html, 0);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final ExamModel currentItem = mList.get(position);

            // Stored on the holder so onClick can find its item; it is refreshed on every bind.
            viewHolder.position = position;
            ViewHolder.getTitleView(viewHolder).setText(fromHtml(currentItem.getName()));
            setCardColorTheme(viewHolder, currentItem, position);
        } else if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            final ExamModel currentItem = mList.get(position);

            CategoryViewHolder.getImageView(categoryViewHolder).setImageResource(getCategoryImage(currentItem.getName()));
            CategoryViewHolder.getTitleView(categoryViewHolder).setText(currentItem.getName());
            CategoryViewHolder.getTitleTagView(categoryViewHolder).setText(getCategorySubTitle(currentItem.getName()));
            // Holders are recycled across categories, so the child list is emptied before it is
            // refilled.
            categoryViewHolder.mChildrenList.clear();

            if (currentItem.getChildren() != null && currentItem.getChildren().size() > 0) {
                categoryViewHolder.mChildrenList.addAll(currentItem.getChildren());
            }

            /* Adapter for Child i.e. Sub Item */
            categoryViewHolder.adapter =
                    new StCategorySelectionSubSelfStudyAdapter(context, categoryViewHolder.mChildrenList, 1,
                            isMultiSelectionAllowedExam(currentItem), onCustomClick);
            // A new nested adapter is built on every bind, so its mCurrentSelectionPos starts at
            // -1 and is found again on the first NCERT click.
            categoryViewHolder.adapter.setColorScheme(this.colorScheme);
            categoryViewHolder.adapter.setColourSchemes(position > 0 ? colourSchemesSub1 : colourSchemesSub0);
            CategoryViewHolder.getRecyclerView(categoryViewHolder).setAdapter(categoryViewHolder.adapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row in one adapter uses the same holder type.
        switch (this.adapterViewType) {
            case 2:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_exam_sub_item_self_study_category, parent, false));
            case 1:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_exam_sub_item_self_study_horizontal, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_exam_sub_item_self_study, parent, false));
        }
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setColourSchemes(String[] colourSchemes) {
        this.colourSchemes = colourSchemes;
    }

    public void setCurrentCategory(int currentCategory) {
        this.mCurrentCategory = currentCategory;
    }

    /**
     * Does not redraw; updateSelection calls notifyDataSetChanged after changing it.
     */
    public void setCurrentSelectionPos(int currentSelectionPos) {
        this.mCurrentSelectionPos = currentSelectionPos;
    }

    /**
     * onItemClicked and onUpdateActionBar fire for item cards, and onValidateSelection fires for
     * child chips in view type 1.
     */
    public interface OnCustomClickListener<T> {

        void onItemClicked(View view, T item);

        void onUpdateActionBar(int colorScheme);

        void onValidateSelection(View view, T item);
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView     tvTitle;
        private final TextView     tvTitleTag;
        private final ImageView    ivImage;
        private final RecyclerView recyclerView;
        /**
         * Reused across binds and passed by reference to the nested adapter as its list.
         */
        public        List<ExamModel>  mChildrenList = new ArrayList<>();
        public        StCategorySelectionSubSelfStudyAdapter adapter;

        private CategoryViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitleTag = itemView.findViewById(R.id.tv_title_tag);
            ivImage = itemView.findViewById(R.id.iv_image);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            // Zero is the row direction and the flex-start alignment in the flexbox library, so
            // chips wrap left to right.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
            manager.setFlexDirection(0);
            manager.setJustifyContent(0);
            recyclerView.setLayoutManager(manager);
        }

        public static ImageView getImageView(CategoryViewHolder viewHolder) {
            return viewHolder.ivImage;
        }

        public static RecyclerView getRecyclerView(CategoryViewHolder viewHolder) {
            return viewHolder.recyclerView;
        }

        public static TextView getTitleTagView(CategoryViewHolder viewHolder) {
            return viewHolder.tvTitleTag;
        }

        public static TextView getTitleView(CategoryViewHolder viewHolder) {
            return viewHolder.tvTitle;
        }
    }

    public class ViewHolder extends ClassSelectionHolder implements View.OnClickListener {

        public  int position;
        private final ImageView ivCheck;
        private final View cardView;
        private final TextView tvTitle;

        private ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            cardView = view.findViewById(R.id.card_view);
            ivCheck = view.findViewById(R.id.iv_check);

            // The whole row is clickable, not just the card.
            view.setOnClickListener(this);
        }

        public static View getCardView(ViewHolder viewHolder) {
            return viewHolder.cardView;
        }

        public static ImageView getCheckIcon(ViewHolder viewHolder) {
            return viewHolder.ivCheck;
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.tvTitle;
        }

        /**
         * True while getSelectionCount(mList) is below two.
         */
        private boolean isValidMaxCount() {
            return getSelectionCount(mList) < MAX_SELECTION_COUNT;
        }

        /**
         * A multi-selection list always passes; otherwise it passes only while the count is zero.
         */
        private boolean isValidMaxCountNCERT() {
            return isMultiSelectionAllowed ? true : getSelectionCount(mList) < MAX_SELECTION_COUNT_NCERT_CLASS_BOARD;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks whose stored position no longer fits the list.
            if (this.position < 0 || mList.size() <= this.position) return;

            if (isNcertApp) {
                // If no highlight is tracked, the first selected item is adopted so there is
                // something to clear.
                if (mCurrentSelectionPos == -1) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelected()) {
                            setCurrentSelectionPos(i);
                            break;
                        }
                    }
                }

                // Example: a single-selection list has item 0 selected and the user clicks item 2.
                // The scan sets mCurrentSelectionPos to 0, and a count of 1 fails the limit, so
                // item 0 is cleared. In type 1 the highlight moves to 2, and updateSelection then
                // turns item 2 on.
                if (!mList.get(position).isSelected() && (mCurrentSelectionPos != position) && !isValidMaxCountNCERT()) {
                    mList.get(mCurrentSelectionPos).setSelectionCount(0);
                    mList.get(mCurrentSelectionPos).setColorScheme(0);
                    mList.get(mCurrentSelectionPos).setSelected(false);

                    // For item cards, the cleared item's grandchildren are also unselected, and
                    // mCurrentCategory goes back to 0 so the next click counts as a new selection.
                    if (adapterViewType == 0) {
                        resetChildSelection(mList.get(mCurrentSelectionPos).getChildren());
                        setCurrentCategory(0);
                    } else if (adapterViewType == 1) {
                        setCurrentSelectionPos(position);
                    }
                }
            } else {
                // Here isNcertApp is false, so the limit applies only outside view type 1.
                // Already-selected items are let through so they can still be deselected at the
                // limit.
                if ((adapterViewType != 1 || isNcertApp) && !isValidMaxCount() &&
                        !mList.get(position).isSelected()) {
                    BaseUtil.showToast(context, "Max selection is reached.");
                    setCurrentCategory(mList.get(position).getId());
                    return;
                }
            }

            // Runs before the callbacks so listeners see the updated state.
            updateSelection(this.position);

            if (onCustomClick != null) {
                if (adapterViewType == 1) {
                    onCustomClick.onValidateSelection(v, mList.get(position));
                } else {
                    onCustomClick.onItemClicked(v, mList.get(position));
                    onCustomClick.onUpdateActionBar(mList.get(position).getColorScheme());
                }
            }

            // Recorded after the update, so a second click on the same item takes the deselect
            // branch in updateSelection.
            setCurrentCategory(mList.get(position).getId());
        }

        /**
         * Example for non-chip rows: the first click on the item with id 7 finds mCurrentCategory
         * different, raises its count from 0 to 1 and selects it, and onClick then records 7. A
         * second click finds 7 again with count 1, so it clears the item. If another item was
         * clicked in between, returning to item 7 raises its count to 2 instead of clearing it.
         */
        private void updateSelection(int position) {
            if (position < 0 || mList.size() <= position) return;

            // Chips simply toggle; turning off the tracked chip also clears the highlight.
            if (adapterViewType == 1) {
                mList.get(position).setSelected(!mList.get(position).isSelected());
                if (mCurrentSelectionPos == position && !mList.get(position).isSelected()) {
                    setCurrentSelectionPos(-1);
                }
            } else {
                if (mCurrentCategory == mList.get(position).getId() && mList.get(position).getSelectionCount() >= 1) {
                    mList.get(position).setSelectionCount(0);
                    mList.get(position).setColorScheme(0);
                    mList.get(position).setSelected(false);
                    resetChildSelection(mList.get(position).getChildren());
                } else {
                    setCurrentSelectionPos(position);
                    mList.get(position).setSelectionCount(mList.get(position).getSelectionCount() + 1);
                    mList.get(position).setSelected(true);

                    // A colour scheme is assigned only once; it is reset to 0 only when the item
                    // is cleared.
                    if (mList.get(position).getColorScheme() == 0) {
                        mList.get(position).setColorScheme(getColorScheme(mList));
                    }
                }
            }
            // The whole list is redrawn because a click can change other rows too, such as a
            // cleared item or a moved highlight.
            notifyDataSetChanged();
        }
    }
}
