/*
 * Lists exam items with an image and title, filters them by name, and colors the search words
 * inside each title. tempList is a copy taken at construction, and it is the only list the filter
 * searches. The displayed list mList is the caller's own list, which publishResults clears and
 * refills. Filtering uses the constraint given to getFilter().filter, while highlighting uses the
 * separate query set by setSearchQuery, so callers set both. After each filter pass the refresh
 * listener gets the new row count.
 */
package com.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.study.Listeners.Study;
import com.study.R;
import com.study.database.ExamModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CUETListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The caller's list, not a copy. Each filter result empties it and refills it in place.
     */
    private final List<ExamModel> mList;
    /**
     * Full source for filtering. It changes only through updateFilterList.
     */
    public final ArrayList<ExamModel> tempList;
    private final Study.OnStudyItemClickListener mCallback;
    private ListRefreshListener mRefreshListener;
    private String searchText;
    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults runs on the UI thread.
     */
    private final Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<ExamModel> filterList = new ArrayList<>();
            // A null or empty constraint restores every item from tempList.
            if (constraint == null || constraint.length() == 0) {
                filterList.addAll(tempList);
            } else {
                // The whole trimmed constraint is matched as one substring of the lowercased name,
                // unlike highlighting, which splits on spaces. For example, "math" matches
                // "Applied Mathematics", but "app math" does not.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ExamModel item : tempList) {
                    if (item.getName().toLowerCase().contains(filterPattern)) {
                        filterList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Any exception while refilling is only printed. The listener below still runs
                // with whatever count remains.
                mList.clear();
                notifyDataSetChanged();
                if (results.values != null) {
                    mList.addAll((List) results.values);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mRefreshListener != null) {
                // Reports the count after the refill, for example 0 when nothing matched.
                mRefreshListener.onListRefreshed(getItemCount());
            }

        }
    };

    public CUETListAdapter(Context context, List<ExamModel> mList, Study.OnStudyItemClickListener mCallback) {
        this.context = context;
        this.mList = mList;
        this.mCallback = mCallback;
        // A snapshot of the items at construction. Later edits to the caller's list are not
        // searched unless passed to updateFilterList.
        tempList = new ArrayList<>(mList);
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public CUETListAdapter addListRefreshListener(ListRefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
        return this;
    }

    public interface ListRefreshListener {
        void onListRefreshed(int count);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_cuet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExamModel examModel = mList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvTitle.setText(examModel.getName());
            // A recycled row may still have a pending load for an older image. With no image, that
            // request is cancelled so it cannot overwrite the placeholder.
            if (examModel.getImage() != null) {
                RequestCreator picasso = Picasso.get().load(examModel.getImage());
                picasso.placeholder(R.drawable.ic_place_holder_cuet);
                picasso.into(viewHolder.ivImage);
            } else {
                Picasso.get().cancelRequest(viewHolder.ivImage);
                viewHolder.ivImage.setImageResource(R.drawable.ic_place_holder_cuet);
            }

            // Runs after the title is set, because the spans are built over the TextView's current
            // text.
            highlightText(viewHolder, examModel.getName());
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public void setSearchQuery(String query) {
        // The query must not be null. It is lowercased with the same default locale that
        // highlightText uses on titles, and setting it does not filter anything.
        searchText = query.toLowerCase(Locale.getDefault());
    }

    /**
     * Colors only the first occurrence of each space-separated search word, ignoring case. For
     * example, search "ma sc" on "Mathematics Science" colors offsets 0-2 and 12-14. Empty words
     * from repeated spaces are skipped.
     */
    private void highlightText(ViewHolder vh, String keyword) {
        try {
            if (!TextUtils.isEmpty(keyword)) {
                String content = keyword.toLowerCase(Locale.getDefault());
                // Offsets found in the lowercased name are applied to the title text shown, which
                // was just set from that name.
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(vh.tvTitle.getText());
                if (searchText != null) {
                    String[] searchArray = searchText.split(" ");
                    for (String value : searchArray) {
                        if (!value.isEmpty() && content.contains(value)) {
                            int start = content.indexOf(value);
                            int end = start + value.length();
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Resetting the text after each match keeps every span added so far,
                            // so all matched words stay colored.
                            vh.tvTitle.setText(spannable, TextView.BufferType.SPANNABLE);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Only the filter source is replaced. Displayed rows change on the next filter run.
     */
    public void updateFilterList(List<ExamModel> filterList) {
        tempList.clear();
        tempList.addAll(filterList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivImage;
        private final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards against NO_POSITION and against a position left stale by a filter that shrank
            // mList.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < mList.size()) {
                mCallback.onItemClicked(v, mList.get(getAdapterPosition()));
            }
        }

    }

}
