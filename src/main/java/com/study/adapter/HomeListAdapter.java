/*
 * Binds a list of HomeBean sections into cards, each showing its sub-category ExamModels in a
 * two-column grid run by a nested HomeListSubAdapter, with a search box that filters that grid and
 * a show-all card that toggles the section's expanded state. Card colors cycle through a resource
 * color array by position, and a fixed three-color palette overrides them when BooksUtil reports
 * the NCERT app. Tapping the change-position control flags the bean, shakes the card and starts an
 * ItemTouchHelper drag on touch-down. SwipeDragHelper then calls onViewMoved, which swaps ranks
 * and list entries and saves the whole list. setSwipeDragHelper and setImagePath must be called
 * before binding, because a null helper turns off dragging and shaking, and the image path is read
 * each time a card is bound.
 */
package com.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.util.BooksUtil;
import com.dordalor.util.TelegramUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.util.BaseUtil;
import com.study.Listeners.Study;
import com.study.R;
import com.study.database.ExamModel;
import com.study.model.HomeBean;
import com.study.util.dragdrop.SwipeDragHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDragHelper.ActionCompletionContract {
    /**
     * The list is shared with the caller and changed in place: drag moves swap its entries and
     * ranks, and clicks toggle its expand and change-position flags.
     */
    private final List<HomeBean> rankList;
    private final Context context;
    private final int[] colorsArray;
    private SwipeDragHelper swipeDragHelper;
    private final Study.OnStudyItemClickListener callback;
    /**
     * Read once here, so later Telegram setting changes reach only adapters built after them.
     */
    private final boolean isTelegramVisible;
    /**
     * Each sub adapter created in setSubList gets this path, so setting it later affects only
     * cards bound afterwards.
     */
    private String imagePath;
    private final String className;

    public HomeListAdapter(Context context, String className, List<HomeBean> rankList, Study.OnStudyItemClickListener callback) {
        this.context = context;
        this.className = className;
        this.isTelegramVisible = TelegramUtil.getTelegramModel(context, className).isActive();
        this.rankList = rankList;
        this.callback = callback;
        colorsArray = context.getResources().getIntArray(R.array.study_home_colors);
        // isNcertApp is declared further down; it is fixed for the adapter's lifetime.
        this.isNcertApp = BooksUtil.isAppNCERT(context);
    }

    public void setSwipeDragHelper(SwipeDragHelper swipeDragHelper) {
        this.swipeDragHelper = swipeDragHelper;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns colorsArray[position mod length]; with length 4 and position 6, 6 % 4 is not 0, i=1
     * gives 5 % 4 = 1, and i=2 gives 4 % 4 = 0, so colorsArray[2] is returned. An empty array
     * makes the first modulo throw ArithmeticException.
     */
    private int getSequentialColor(int position) {
        if (colorsArray == null) return Color.BLACK;
        // Use modulo operation to cycle through the array
        if (position % colorsArray.length == 0) {
            return colorsArray[0];
        }
        for (int i = 1; i < colorsArray.length; i++) {
            if (position == i || (position - i) % colorsArray.length == 0) {
                return colorsArray[i];
            }
        }
        return colorsArray[0];
    }

    /**
     * Every nested grid gets two columns whatever the view type.
     */
    private int getSpanCount(int viewType) {
        return 2;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only section holders are bound, and positions past the end of the list are ignored.
        if (!(holder instanceof CommonViewModel)) return;
        if (rankList != null && rankList.size() > position) {
            CommonViewModel commonViewModel = (CommonViewModel) holder;
            HomeBean homeBean = rankList.get(position);

            commonViewModel.tvTitle.setText(BaseUtil.fromHtml(homeBean.getTitle()));
            int _color = getSequentialColor(position);

            // Sections without sub-categories hide the grid instead of showing an empty one.
            if (homeBean.getSubCategory() != null && homeBean.getSubCategory().size() > 0) {
                commonViewModel.setSubList(homeBean, _color);
            } else {
                commonViewModel.recyclerView.setVisibility(View.GONE);
            }

            // Holders are reused, so the drag listener and shake must be reset from this bean, or
            // a recycled card keeps another item's drag state.
            commonViewModel.setDragTouchListener(commonViewModel, homeBean);

            commonViewModel.cardView.setCardBackgroundColor(_color);

            // Runs last so that the NCERT palette replaces the color set just above.
            this.handleNcertApp(commonViewModel, position);
        }
    }

    private boolean isNcertApp;
    /**
     * Picked by position modulo 3, so position 4 takes the second color.
     */
    private String[] bgCardColorNcertApp = {"#48E8CC", "#FBE115", "#B5ADFF"};

    /**
     * Apart from recoloring, this puts the sub adapter and the show-all icon back in line with the
     * bean's saved isExpend, without animation. Non-NCERT cards skip this step.
     */
    private void handleNcertApp(CommonViewModel commonViewModel, int position) {
        if (!(this.isNcertApp)) return;
        int _color = Color.parseColor(bgCardColorNcertApp[position % bgCardColorNcertApp.length]);
        commonViewModel.cardView.setCardBackgroundColor(_color);
        commonViewModel.tvShowAll.setTextColor(_color);
        commonViewModel.ivShowAll.getBackground().setTint(_color);

        HomeBean homeBean = rankList.get(position);
        if (commonViewModel.adapter != null) {
            commonViewModel.adapter.updateList(homeBean.isExpend(), true);
        }
        updateMoreIcon(commonViewModel.ivShowAll, commonViewModel.tvShowAll, homeBean.isExpend(), false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_slot_home_page, parent, false);
        return new CommonViewModel(view, viewType);
    }

    @Override
    public void onViewMoved(RecyclerView.ViewHolder holder, int oldPosition, int newPosition) {
        if (swipeDragHelper == null) return;
        // Ranks are swapped before the entries so that order and rank stay in step; with rank 5 at
        // the old position and rank 7 at the new one, the moved bean gets 7 and the other bean
        // gets 5. Clearing the flag ends change-position mode after one move.
        HomeBean current__ = rankList.get(oldPosition);
        HomeBean previous = rankList.get(newPosition);
        int tempId = previous.getRank();
        previous.setRank(current__.getRank());
        current__.setRank(tempId);
        current__.setChangePosition(false);
        Collections.swap(this.rankList, oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
        // The anonymous TypeToken subclass keeps the generic List<HomeBean> type for
        // serialization.
        swipeDragHelper.getListUtil().saveHomePageList(context, this.rankList, new TypeToken<List<HomeBean>>() {
        });
        // The flag is now false, so this removes the touch listener and stops the shake on the
        // moved card.
        if (holder instanceof CommonViewModel) {
            CommonViewModel commonViewModel = (CommonViewModel) holder;
            commonViewModel.cardView.clearAnimation();
            if (commonViewModel.adapter != null) {
                commonViewModel.adapter.setChangePosition(false);
            }
            commonViewModel.setDragTouchListener(commonViewModel, current__);
        }
    }

    @Override
    public void onViewSwiped(int position) {

    }

    /**
     * Holds one section card with its nested grid and search box. It also keeps its own unfiltered
     * and filtered sub-category lists. As an inner class it reads the adapter's context, colors,
     * helper and rankList.
     */
    public class CommonViewModel extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public final int mItemView;
        private final TextView tvTitle;
        private final TextView tvChangePosition;
        private final CardView cardView;
        private final RecyclerView recyclerView;
        private final SearchView searchView;
        private CardView cvShowAll;
        private TextView tvShowAll;
        private ImageView ivShowAll;
        public HomeListSubAdapter adapter;

        private CommonViewModel(@NonNull View itemView, int mItemView) {
            super(itemView);
            this.mItemView = mItemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            cardView = itemView.findViewById(R.id.card_view);
            tvChangePosition = itemView.findViewById(R.id.tv_change_position);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            searchView = itemView.findViewById(R.id.search_view);
            this.cvShowAll = itemView.findViewById(R.id.card_view_show_all);
            this.tvShowAll = itemView.findViewById(R.id.tv_show_all);
            this.ivShowAll = itemView.findViewById(R.id.iv_show_all);

            // onClick tells its sources apart by id; anything not Telegram or show-all is treated
            // as the change-position control.
            this.cvShowAll.setOnClickListener(this);

            int spanCount = getSpanCount(mItemView);
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            recyclerView.setHasFixedSize(false);
            // With nested scrolling off, the outer list handles the scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            // Disable recycling for view type 0 and drop any scrapped holders
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

            // These 600 ms durations apply only until setSubList installs a default animator.
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(600);
            itemAnimator.setRemoveDuration(600);

            recyclerView.setItemAnimator(itemAnimator);

            itemView.findViewById(R.id.tv_change_position).setOnClickListener(this);
            View viewTelegram = itemView.findViewById(R.id.ll_telegram);
            if (isTelegramVisible) {
                viewTelegram.setOnClickListener(this);
                viewTelegram.setVisibility(View.VISIBLE);
            } else {
                viewTelegram.setVisibility(View.GONE);
            }

            // The search box's inner text field is found by id so its size and colors can be
            // changed.
            TextView textView = (EditText) searchView.findViewById(R.id.search_src_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.BLACK);
            textView.setHintTextColor(Color.GRAY);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String examModel) {
                    // Every keystroke filters again; returning true marks the change as handled.
                    filterList(examModel);
                    return true;
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int suggestionPosition) {
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int suggestionPosition) {
                    int adapterPosition = getAbsoluteAdapterPosition();
                    recyclerView.smoothScrollToPosition(adapterPosition);
                    searchView.clearFocus();
                    return true;
                }
            });
        }

        /**
         * This list object is the one passed to the sub adapter, so clearing and refilling it
         * replaces that adapter's data. mainList keeps the unfiltered items.
         */
        private ArrayList<ExamModel> filterList = new ArrayList<>();
        private ArrayList<ExamModel> mainList;

        private void filterList(String text) {
            // Search does nothing until setSubList has run for this holder.
            if (adapter == null || mainList == null) return;
            filterList.clear();
            if (text.isEmpty()) {
                // Reset to the original list when the filter text is empty
                filterList.addAll(mainList);
            } else {
                // Case-insensitive substring match, so "phy" matches "Physics".
                text = text.toLowerCase();
                for (ExamModel exam : mainList) {
                    if (exam.getName().toLowerCase().contains(text)) {
                        filterList.add(exam);
                    }
                }
            }
            if (adapter != null) {
                adapter.updateAdapterList(this.filterList);
                // Shows "View Less" so the filtered results appear expanded, but the bean's
                // isExpend is left unchanged.
                updateMoreIcon(ivShowAll, tvShowAll, true, true);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer tied to an item, for example during a
            // pending layout, so the click is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            if (v.getId() == R.id.ll_telegram) {
                TelegramUtil.openTelegramByName(v.getContext(), className, rankList.get(adapterPosition).getName());
            } else if (v.getId() == R.id.card_view_show_all) {
                // The new state is stored on the bean so that a later NCERT rebind can restore it.
                rankList.get(adapterPosition).setExpend(!rankList.get(adapterPosition).isExpend());
                if (adapter != null) {
                    if (rankList.get(adapterPosition).isExpend()) {
                        adapter.updateList(rankList.get(adapterPosition).isExpend(), true);
                    } else {
                        adapter.updateList(rankList.get(adapterPosition).isExpend(), true);
                    }
                }
                updateMoreIcon(ivShowAll, tvShowAll, rankList.get(adapterPosition).isExpend(), true);
            } else {
                // Toggles the bean's change-position mode, passes it to the sub adapter and
                // updates the card; the toast appears only when entering the mode.
                rankList.get(adapterPosition).setChangePosition(!rankList.get(adapterPosition).isChangePosition());
                if (adapter != null) {
                    adapter.setChangePosition(rankList.get(adapterPosition).isChangePosition());
                }

                setDragTouchListener(this, rankList.get(adapterPosition));
                if (rankList.get(adapterPosition).isChangePosition()) {
                    BaseUtil.showToastCentre(context, "Drag and drop where you want.");
                }
            }
        }

        /**
         * Drag starts at once on ACTION_DOWN through ItemTouchHelper.startDrag, which only logs
         * unless drag flags allow it and the card belongs to the helper's RecyclerView.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dragging starts on touch-down itself, with no long press; returning false lets the
            // card handle the rest of the touch as usual.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (swipeDragHelper != null) {
                    ItemTouchHelper itemTouchHelper = swipeDragHelper.getTouchHelper();
                    itemTouchHelper.startDrag(this);
                }
            }
            return false;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void setDragTouchListener(CommonViewModel commonViewModel, HomeBean homeBean) {
            // The label reads "Stop" while the card is in drag mode.
            commonViewModel.tvChangePosition.setText(homeBean.isChangePosition() ? "Stop" : context.getString(R.string.change_position));

            if (homeBean.isChangePosition()) {
                commonViewModel.cardView.setOnTouchListener(this);
                startDragAnimation(commonViewModel.cardView);
            } else {
                commonViewModel.cardView.setOnTouchListener(null);
                commonViewModel.cardView.clearAnimation();
            }
        }

        public void setSubList(HomeBean homeModel, int _color) {
            // mainList points at the bean's own sub-category list, while filterList gets a copy of
            // its entries.
            this.mainList = homeModel.getSubCategory();
            this.filterList.clear();
            this.filterList.addAll(mainList);
            // A new sub adapter is built on each bind, so filter and expand state in the old
            // adapter is lost.
            this.adapter = new HomeListSubAdapter(context, className, homeModel.getName(), imagePath, this.filterList, callback, homeModel.getItemType(), _color);
            this.adapter.setImagePath(imagePath);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(this.adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void startDragAnimation(CardView cardView) {
        if (swipeDragHelper != null) {
            // Does nothing when no helper is set.
            swipeDragHelper.makeMeShake(cardView, 80, 5);
        }
    }

    private void updateMoreIcon(View ivIcon, TextView tvText, boolean isExpend, boolean isAnimated) {
        // Turning the icon 180 degrees about X flips it for the expanded state; a duration of 0
        // applies the change at once, which is used when rebinding.
        ivIcon.animate().rotationX(isExpend ? 180 : 0).setDuration(isAnimated ? 400 : 0).start();
        tvText.setText(isExpend ? "View Less" : "View All");
    }
}
