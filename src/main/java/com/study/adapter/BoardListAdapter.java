/*
 * Shows exam boards as titled cards whose background tint cycles through eight colors by position.
 * Ad rows come from BaseNativeAdsAdapter, using the unified card layout and no load-more callback.
 * The same list goes to the base class and is kept here as children, so ad detection and title
 * binding index the same entries. A click passes the ExamModel at the holder's current position to
 * the listener.
 */
package com.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.study.Listeners.Study;
import com.study.R;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;

import java.util.List;

public class BoardListAdapter extends BaseNativeAdsAdapter {

    /**
     * Same list object the base class reads. It is indexed directly by adapter position.
     */
    private List<ExamModel> children;
    private final Study.OnStudyItemClickListener onCustomClick;

    public BoardListAdapter(Activity activity, List<ExamModel> children,
                            final Study.OnStudyItemClickListener onCustomClick) {
        // Passing null for load-more means the base class never triggers it. isSmallNative keeps
        // its default of true.
        super(activity, children, R.layout.ads_native_unified_card, null);
        this.children = children;
        this.onCustomClick = onCustomClick;
    }


    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // The position is used as is, because ad entries sit in this same list rather than
            // being inserted by the base class.
            BaseCategoryModel boardModel = children.get(position);
            vh.tvTitle.setText(boardModel.getName());
            // The tint is set on the drawable returned by the card frame's background.
            setColorFilter(vh.graphicBackground.getBackground(), getRandomColor(holder.itemView.getContext(), position));
        }
    }

    //Dynamically set background color
    public static void setColorFilter(Drawable drawable, int color) {
        // BlendModeColorFilter exists from API 29 (Q) on; older versions use the PorterDuff
        // overload. SRC_ATOP paints the color only over the drawable's existing pixels, so its
        // shape is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    // picks one of eight colors by position
    private int getRandomColor(Context context, int position) {
        // The cycle repeats every eight positions. Position 8 gives color1, and position 10 fails
        // the first two tests but (10 - 2) % 8 == 0 gives color3. Each "position == n" clause is
        // already covered by its modulo test.
        if (position % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color1);
        } else if (position == 1
                || (position - 1) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color2);
        } else if (position == 2
                || (position - 2) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color3);
        } else if (position == 3
                || (position - 3) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color4);
        } else if (position == 4
                || (position - 4) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color5);
        } else if (position == 5
                || (position - 5) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color6);
        } else if (position == 6
                || (position - 6) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color7);
        } else if (position == 7
                || (position - 7) % 8 == 0) {
            return ContextCompat.getColor(context, R.color.color8);
        } else {
            return ContextCompat.getColor(context, R.color.color1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_slot_board_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the card frame that gets tinted and the title. It forwards clicks for the row's item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final FrameLayout graphicBackground;
        private final View leftStrip;
        private final TextView tvTitle;

        private ViewHolder(View itemView) {
            super(itemView);
            graphicBackground = itemView.findViewById(R.id.graphic_background);
            leftStrip = itemView.findViewById(R.id.left_strip);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed or a
            // layout is pending. The checks below keep the index inside children.
            int position = getAdapterPosition();
            if (onCustomClick != null &&
                    position >= 0
                    && children != null
                    && children.size() > position) {
                onCustomClick.onItemClicked(v, children.get(position));
            }
        }

    }

}
