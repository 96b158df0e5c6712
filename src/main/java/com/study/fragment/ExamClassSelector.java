/*
 * Shows a two-column bottom sheet that lists the children of one ExamModel and passes the child
 * the user taps to a listener. newInstance fills the fields, and show(Context) builds the dialog
 * and fills its layout through viewHolder. The selector itself is the adapter's click listener.
 * Picking an item closes the dialog before the choice is forwarded, and the change-board button
 * only closes it.
 */
package com.study.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.helper.callback.Response;
import com.study.Listeners.BoardSelectionType;
import com.study.R;
import com.study.adapter.ExamClassSelectionAdapter;
import com.study.database.ExamModel;
import com.study.util.StudyUtil;

import java.util.List;

public class ExamClassSelector implements Response.OnClickListener<ExamModel> {
    /**
     * A new dialog is made on each show call, and the reference is cleared after an item is
     * chosen. It is null before show, after a pick, and when show was given a null context.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private ExamModel mItem;
    private BoardSelectionType boardSelectionType;
    private Response.OnClickListener<ExamModel> mListener;

    private void dismissDialog(View view) {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Fields are set here and not in a constructor, so callers must use this and then call show,
     * which reads mItem when it builds the list.
     */
    public static ExamClassSelector newInstance(ExamModel item, BoardSelectionType boardSelectionType, Response.OnClickListener<ExamModel> listener) {
        ExamClassSelector bottomSheet = new ExamClassSelector();
        bottomSheet.mItem = item;
        bottomSheet.boardSelectionType = boardSelectionType;
        bottomSheet.mListener = listener;
        return bottomSheet;
    }

    /**
     * Returns the same root view after wiring it. For a non-null item with children, the adapter
     * is set and the no-data view hidden. For a null or empty child list, the no-data view is
     * shown. For a null item, neither happens and the list stays empty.
     */
    private View viewHolder(View rootView) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_view);
        View viewHolder = rootView.findViewById(R.id.ll_no_data);
        GridLayoutManager mLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if (mItem != null) {
            if (mItem.getChildren() != null && mItem.getChildren().size() > 0) {
                List<ExamModel> children = mItem.getChildren();
                ExamClassSelectionAdapter mAdapter = new ExamClassSelectionAdapter(children, this);
                mRecyclerView.setAdapter(mAdapter);
                StudyUtil.showNoData(viewHolder, View.GONE);
            } else {
                StudyUtil.showNoData(viewHolder, View.VISIBLE);
            }
        }
        // The change-board button only closes the sheet and tells the listener nothing.
        rootView.findViewById(R.id.ll_change_board).setOnClickListener(view -> dismissDialog(view));
        return rootView;
    }

    public void show(Context context) {
        // With a null context nothing is built or shown, and the dialog field stays as it was.
        if (context != null) {
            mBottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            mBottomSheetDialog.setContentView(viewHolder(layoutInflater.inflate(R.layout.study_fragment_class_selection, null)));
            mBottomSheetDialog.show();
        }
    }

    /**
     * Closes the sheet first, then forwards the pick, then drops the dialog reference so a later
     * dismissDialog call does nothing.
     */
    @Override
    public void onItemClicked(View view, ExamModel bean) {
        if (mBottomSheetDialog != null)
            mBottomSheetDialog.dismiss();

        mListener.onItemClicked(view, bean);
        mBottomSheetDialog = null;
    }
}
