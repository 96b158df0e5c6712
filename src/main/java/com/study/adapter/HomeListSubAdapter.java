/*
 * Shows a list of exam entries as rows with a title and a tinted icon, and passes row taps to a
 * study click listener. The constructor copies the given source list into a separate displayed
 * list, trimmed to six entries for NCERT apps. updateList later switches the displayed list
 * between the first six entries and the full source by diffing the old and new contents. Binding
 * records the first measured row height for callers to read, and a flag set from outside can
 * suppress taps while rows are being moved.
 */
package com.study.adapter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.util.BooksUtil;
import com.dordalor.util.DataConfig;
import com.helper.util.DayNightPreference;
import com.study.Listeners.Study;
import com.study.R;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;
import com.study.util.ExamDiffCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeListSubAdapter extends RecyclerView.Adapter<HomeListSubAdapter.ViewHolder> {
    /**
     * Displayed rows, kept as a separate list from originalList, so clearing or refilling it
     * leaves the source untouched.
     */
    private final List<ExamModel> children = new ArrayList<>();
    private final List<ExamModel> originalList;
    private final boolean isNcertApp;
    private final Context context;
    private final Study.OnStudyItemClickListener callback;
    private final String className;
    private final String parentName;
    /**
     * Height in pixels of one row container; stays 0 until a row has been laid out with a positive
     * height.
     */
    private int itemHeight = 0;
    private String imagePath;
    /**
     * When true, taps on rows are ignored.
     */
    private boolean isChangePosition = false;

    private final int itemType;
    private final int bgColor;

    public HomeListSubAdapter(Context context, String className, String parentName, String imagePath, List<ExamModel> originalList, Study.OnStudyItemClickListener callback, int itemType, int bgColor) {
        this.context = context;
        this.imagePath = imagePath;
        this.originalList = originalList;
        isNcertApp = BooksUtil.isAppNCERT(context);
        // NCERT apps start with at most six items until the list is expanded
        if (isNcertApp) {
            if (originalList.size() > 6) {
                children.addAll(originalList.subList(0, 6));
            } else {
                children.addAll(originalList);
            }
        } else {
            children.addAll(originalList);
        }

        this.className = className;
        this.parentName = parentName;
        this.callback = callback;

        this.itemType = itemType;
        this.bgColor = bgColor;
    }

   /**
    * Shows the first six source entries when there are more than six, otherwise all of them; for
    * example, 10 entries collapse to 6, while 4 entries stay 4.
    */
   private void collapseList() {
        if (originalList.size() > 6) {
            updateAdapterList(originalList.subList(0, 6));
        } else {
            updateAdapterList(new ArrayList<>(originalList));
        }
    }

    private void expandList() {
        ArrayList<ExamModel> children = new ArrayList<>(originalList);
        updateAdapterList(children);
    }

    /**
     * Returns at once when a height is already known. Otherwise it posts to the container so the
     * height is read after layout, when getHeight no longer returns 0, and it stores only a
     * positive result.
     */
    private void initItemHeight(@NonNull ViewHolder holder) {
        if (itemHeight > 0) {
            return;
        }
        holder.llItemContainer.post(() -> {
            if (holder.llItemContainer.getHeight() > 0) {
                itemHeight = holder.llItemContainer.getHeight();
            }
        });
    }

    @Override
    public int getItemCount() {
        return children != null ? children.size() : 0;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setChangePosition(boolean changePosition) {
        isChangePosition = changePosition;
    }

    public void setColorFilter(Drawable drawable, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            return;
        }
        else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void updateAdapterList(List<ExamModel> updatedModelList) {
        // The diff runs before the displayed list is replaced because the callback is given that
        // same list object as its old side; clearing first would make the old side equal the new
        // contents. Updates are dispatched only after the new contents are in place, so rebinding
        // reads them.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ExamDiffCallback(children, updatedModelList));
        children.clear();
        children.addAll(updatedModelList);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Changes to the expanded state apply only when isNative is true; otherwise the call has no
     * effect.
     */
    public void updateList(boolean isExpand, boolean isNative) {
        if (!isNative) {
            return;
        }
        if (isExpand) {
            expandList();
        } else {
            collapseList();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseCategoryModel model = children.get(position);
        holder.tvTitle.setText(model.getName());

        // The icon tint follows the app's night setting: the given background colour by day, white
        // at night.
        if (!DayNightPreference.isNightModeEnabled(context)) {
            holder.ivImage.setColorFilter(bgColor);
        } else {
            holder.ivImage.setColorFilter(Color.WHITE);
        }

        initItemHeight(holder);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_slot_home_page_self_study, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final LinearLayout llItemContainer;
        int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llItemContainer = itemView.findViewById(R.id.ll_item_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap goes through only when rows are not being moved, a listener exists and the
            // current adapter position lies inside the displayed list, which rules out NO_POSITION
            // (-1). The class and parent names are stored in DataConfig before the listener runs.
            if (!isChangePosition && callback != null && children.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                DataConfig.setClassName(className);
                DataConfig.setTitle(parentName);
                callback.onItemClicked(v, children.get(getAdapterPosition()));
            }
        }
    }

}
