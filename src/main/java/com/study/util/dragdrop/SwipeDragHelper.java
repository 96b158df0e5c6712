package com.study.util.dragdrop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.helper.util.BasePrefUtil;
import com.study.util.GsonParser;

import java.util.List;

/**
 * Lets the rows of a list be dragged up and down to a new place. A drag is started from the row's
 * own touch listener through getTouchHelper(), not by a long press, and rows are not swiped away.
 * The contract moves the item and saves the new order through getListUtil().
 */
public class SwipeDragHelper extends ItemTouchHelper.Callback {

    /**
     * The list whose rows are moved.
     */
    public interface ActionCompletionContract {
        void onViewMoved(RecyclerView.ViewHolder holder, int oldPosition, int newPosition);

        void onViewSwiped(int position);
    }

    /**
     * Saves a reordered list as JSON in the preferences, under HOME_PAGE_LIST.
     */
    public static class ListUtil {
        public static final String HOME_PAGE_LIST = "home_page_list";

        public <T> void saveHomePageList(Context context, List<T> list, TypeToken<List<T>> typeToken) {
            BasePrefUtil.setRecentFeatureData(context, HOME_PAGE_LIST, GsonParser.toJson(list, typeToken));
        }
    }

    private final ActionCompletionContract contract;
    private final ListUtil listUtil = new ListUtil();
    private ItemTouchHelper touchHelper;

    public SwipeDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    public ListUtil getListUtil() {
        return listUtil;
    }

    /**
     * Created on first use; the list attaches it with attachToRecyclerView.
     */
    public ItemTouchHelper getTouchHelper() {
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(this);
        }
        return touchHelper;
    }

    /**
     * Shakes the view sideways by offset pixels, each way taking duration milliseconds, until its
     * animation is cleared.
     */
    public void makeMeShake(View view, int duration, int offset) {
        Animation animation = new TranslateAnimation(-offset, offset, 0, 0);
        animation.setDuration(duration);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        contract.onViewMoved(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }
}
