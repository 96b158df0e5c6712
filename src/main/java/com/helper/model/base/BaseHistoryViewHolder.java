/*
 * Base ViewHolder for history rows. The constructor finds the optional views, wires row and delete
 * clicks, and then lets the subclass find its own views. setData later fills the shared views from
 * a HistoryModelResponse and hands over to onUpdateUi for the rest. Clicks act on the item from
 * the latest setData, so a click before any bind does nothing.
 */
package com.helper.model.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.R;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;

/**
 * Row of a history list. The item layout may hold tv_title, tv_sub_title, tv_type, tv_date,
 * tv_views and iv_delete; missing views are skipped. A click on the row or on iv_delete goes to the
 * override listener when one is given, else to onItemClicked / onDeleteClicked.
 */
public abstract class BaseHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    protected TextView tvSubTitle;
    protected TextView tvType;
    protected TextView tvDate;
    protected TextView tvViews;
    protected ImageView ivDelete;
    /**
     * Null until the first setData, which is why both click handlers return early on null.
     * Rebinding a recycled holder replaces it.
     */
    protected HistoryModelResponse mItem;
    protected Response.OnListUpdateListener<HistoryModelResponse> onUpdateUiListener;
    /**
     * Each constructor sets only one of the two listeners and leaves the other null. A holder
     * built with an update listener therefore always sends clicks to its own abstract methods.
     */
    protected Response.OnListClickListener<HistoryModelResponse> onClickOverrideListener;

    public BaseHistoryViewHolder(View itemView, Response.OnListClickListener<HistoryModelResponse> onClickOverrideListener) {
        super(itemView);
        this.onClickOverrideListener = onClickOverrideListener;
        bindViews(itemView);
    }

    public BaseHistoryViewHolder(View itemView, Response.OnListUpdateListener<HistoryModelResponse> onUpdateUiListener) {
        super(itemView);
        this.onUpdateUiListener = onUpdateUiListener;
        bindViews(itemView);
    }

    public abstract boolean isEnableViewCount();

    /**
     * Called from the constructor, so subclass fields set here must not have initialisers.
     */
    public abstract void initViews(View view);

    public abstract void onDeleteClicked(View view, int position, HistoryModelResponse item);

    public abstract void onItemClicked(View view, int position, HistoryModelResponse item);

    public abstract void onUpdateUi(HistoryModelResponse item);

    private void bindViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        tvType = view.findViewById(R.id.tv_type);
        tvDate = view.findViewById(R.id.tv_date);
        tvViews = view.findViewById(R.id.tv_views);
        ivDelete = view.findViewById(R.id.iv_delete);
        view.setOnClickListener(v -> {
            if (mItem == null) {
                return;
            }
            if (onClickOverrideListener != null) {
                // Unlike the abstract onItemClicked, the override listener's onItemClicked
                // receives no position.
                onClickOverrideListener.onItemClicked(v, mItem);
            } else {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                // pending, so any lookup by position needs a check.
                onItemClicked(v, getAdapterPosition(), mItem);
            }
        });
        // Delete clicks are wired only when the layout has iv_delete; without it, delete can only
        // be triggered some other way.
        if (ivDelete != null) {
            ivDelete.setOnClickListener(v -> {
                if (mItem == null) {
                    return;
                }
                if (onClickOverrideListener != null) {
                    onClickOverrideListener.onDeleteClicked(v, getAdapterPosition(), mItem);
                } else {
                    onDeleteClicked(v, getAdapterPosition(), mItem);
                }
            });
        }
        // Runs last, so the subclass sees the base views already found and the click listeners
        // already set.
        initViews(view);
    }

    /**
     * type and views arrive as ready-made text; item must not be null because its getters are
     * called directly.
     */
    protected void setData(HistoryModelResponse item, String type, String views) {
        mItem = item;
        setText(tvTitle, item.getTitle());
        setText(tvSubTitle, item.getSubTitle());
        setText(tvType, type);
        setText(tvDate, TextUtils.isEmpty(item.getFormattedDate()) ? item.getCreatedAt() : item.getFormattedDate());
        // Views are shown only when the subclass enables them and the count is positive. For
        // example, viewCount 0 passes null, and the view is hidden.
        setText(tvViews, isEnableViewCount() && item.getViewCount() > 0 ? views : null);
        // Called after the base views are filled, so the subclass can overwrite any of their text.
        onUpdateUi(item);
    }

    /**
     * Empty or null text sets GONE, so a missing subtitle collapses instead of leaving a blank
     * gap.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
