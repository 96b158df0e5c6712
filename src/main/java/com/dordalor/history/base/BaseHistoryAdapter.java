/*
 * Shows a mixed history list in a RecyclerView and filters it by category and title text. The
 * model's item type is the view type: this class builds MCQ rows (3, 4) and PDF rows (2) and hands
 * every other type to the abstract hooks. Filtering reads a locked snapshot of tempList and picks
 * items by filterType (0 all, 2 PDF, 3 MCQ, others from the subclass) and by lowercased title
 * substring. It then refills mList in place and reports the new count. After every bind, a
 * BaseHistoryViewHolder title gets the words of searchText colored. setFilterType and
 * setSearchQuery only store values, so they take effect on the next filter run or bind.
 */
package com.dordalor.history.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.R;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.model.base.BaseHistoryViewHolder;
import com.landelio.adapter.holder.MCQHistoryViewHolder;
import com.pelvivik.model.holder.PDFHistoryViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The rows on screen. This is the caller's own list, held by reference, so every filter run
     * clears and refills the list the caller passed in.
     */
    protected final List<HistoryModelResponse> mList;
    /**
     * Filter source: a copy of mList taken in the constructor and replaced only by
     * updateFilterList. It is also the lock object that guards it between threads.
     */
    public final ArrayList<HistoryModelResponse> tempList;
    protected final Response.OnListUpdateListener<HistoryModelResponse> mListener;
    private ListRefreshListener mRefreshListener;
    /**
     * 0 keeps all items, 2 keeps PDFs, 3 keeps MCQs (types 3 and 4), and any other value is
     * filtered by the subclass.
     */
    private int filterType = 0;
    /**
     * Lowercased query used only for highlighting; it is set by setSearchQuery and is not taken
     * from the filter constraint.
     */
    private String searchText;


    public BaseHistoryAdapter(List<HistoryModelResponse> mList, Response.OnListUpdateListener<HistoryModelResponse> onUpdateListener) {
        this.mList = mList;
        this.mListener = onUpdateListener;
        // Later changes to mList do not reach this copy; only updateFilterList replaces it.
        tempList = new ArrayList<>(mList);
    }

    public abstract void onBindViewHolderHistory(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderHistory(ViewGroup parent, int viewType);

    public abstract void onPerformFiltering(int filterType, ArrayList<HistoryModelResponse> tempList, String filterPattern, List<HistoryModelResponse> filteredList);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 3 and 4 are MCQ items, 2 is a PDF resource, others are handled by the subclass
        if (viewType == 3 || viewType == 4) {
            // Item types 3 and 4 share one MCQ row layout, and type 2 uses the PDF holder.
            return new MCQHistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_mcq_item_history, parent, false), mListener);

        } else if (viewType == 2) {
            return new PDFHistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(PDFHistoryViewHolder.getLayout(), parent, false), mListener);

        } else {
            return onCreateViewHolderHistory(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Read before the dispatch so the same item can be used for highlighting after whichever
        // setData ran.
        HistoryModelResponse item = mList.get(position);
        if (holder instanceof MCQHistoryViewHolder) {
            MCQHistoryViewHolder mcqHistoryViewHolder = (MCQHistoryViewHolder) holder;
            // Set to false on every bind, before setData.
            mcqHistoryViewHolder.setUniqueMcqIdsInList(false);
            mcqHistoryViewHolder.setData(item);

        } else if (holder instanceof PDFHistoryViewHolder) {
            ((PDFHistoryViewHolder) holder)
                    .setData(item);

        } else {
            onBindViewHolderHistory(holder, position);
        }

        // Runs after binding because highlightText builds its spans from whatever text tvTitle
        // holds at that moment.
        if (holder instanceof BaseHistoryViewHolder) {
            BaseHistoryViewHolder baseHistoryViewHolder = (BaseHistoryViewHolder) holder;
            highlightText(baseHistoryViewHolder.tvTitle, item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null)
            return mList.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's item type is used as the view type, which is what onCreateViewHolder
        // dispatches on.
        return mList.get(position).getItemType();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private final Filter exampleFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A null constraint leaves the pattern empty, which keeps every item of the selected
            // category. For example, " Quiz " becomes "quiz".
            String filterPattern = "";
            if (constraint != null)
                filterPattern = constraint.toString().toLowerCase().trim();

            ArrayList<HistoryModelResponse> filteredList = new ArrayList<>();
            final ArrayList<HistoryModelResponse> tempList;
            // Android's Filter runs performFiltering on a worker thread, so the source is copied
            // under the lock updateFilterList uses and then read without holding it.
            synchronized (BaseHistoryAdapter.this.tempList) {
                tempList = new ArrayList<>(BaseHistoryAdapter.this.tempList);
            }
            try {
                switch (filterType) {
                    // Category 0 does no type check, and an empty pattern returns the whole
                    // source.
                    case 0:
                        if (filterPattern.length() > 0) {
                            // Filter search
                            for (HistoryModelResponse item : tempList) {
                                // Plain substring match on the lowercased title; for example,
                                // "set" matches "Sets and Maps".
                                if (item.getTitle().toLowerCase().contains(filterPattern)) {
                                    filteredList.add(item);
                                }
                            }
                        } else {
                            filteredList.addAll(tempList);
                        }
                        break;

                    case 3:
                        // Category 3 keeps both MCQ types, 3 and 4.
                        for (HistoryModelResponse item : tempList) {
                            if (item.getItemType() == 3 ||
                                    item.getItemType() == 4) {

                                if (filterPattern.length() > 0) {
                                    // Filter search
                                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;

                    case 2:
                        for (HistoryModelResponse item : tempList) {
                            if (item.getItemType() == 2) {
                                if (filterPattern.length() > 0) {
                                    // Filter search
                                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;

                    default:
                        // Any other category goes to the subclass, which appends to the same
                        // filteredList.
                        onPerformFiltering(filterType, tempList, filterPattern, filteredList);
                        break;
                }
            } catch (Exception e) {
                // A failure, such as a null title, ends filtering early, but the partial list is
                // still returned and published.
                e.printStackTrace();
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Runs on the main thread. mList is emptied and then refilled in place, so the
                // caller's list ends up holding the latest filter result.
                mList.clear();
                notifyDataSetChanged();

                if (results.values != null) {
                    mList.addAll((List<HistoryModelResponse>) results.values);
                    notifyDataSetChanged();
                }

                // The listener gets the new row count; for example, a filter that kept three of
                // ten items reports 3.
                if (mRefreshListener != null)
                    mRefreshListener.onListRefreshed(getItemCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public interface ListRefreshListener {
        void onListRefreshed(int count);
    }

    public void addListRefreshListener(ListRefreshListener mRefreshListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mRefreshListener = mRefreshListener;
    }

    public void setSearchQuery(String searchText) {
        // Lowercased with the default locale, the same way highlightText lowercases titles; it
        // applies from the next bind.
        this.searchText = searchText.toLowerCase(Locale.getDefault());
    }

    // Highlight the search text
    private void highlightText(TextView textView, String name) {
        try {
            // With no query, it returns without adding any spans.
            if (searchText == null || searchText.equals("")) {
                Spannable.Factory.getInstance().newSpannable(textView.getText());
                return;
            }
            name = name.toLowerCase(Locale.getDefault());
            Spannable span = Spannable.Factory.getInstance().newSpannable(textView.getText());

            // Each space-separated word is colored at its first occurrence. For example, the query
            // "java basics" on the title "Basics of Java" colors positions 0 to 6 and 10 to 14.
            // The indices come from the lowercased title but are applied to tvTitle's text, so
            // they line up only when that text is the title.
            String[] splitedText = searchText.split(" ");
            for (String text : splitedText) {
                // Empty words from repeated spaces are skipped, and a word missing from the title
                // leaves the text unchanged.
                if (!text.isEmpty() && name.contains(text)) {
                    int indexOf = name.indexOf(text);
                    int start = indexOf;
                    int end = indexOf + text.length();

                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The same span object is set again after each match, so every highlight added
                    // so far stays in the text.
                    textView.setText(span, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFilterType(int filterType) {
        // Only stored; performFiltering reads it the next time the filter runs.
        this.filterType = filterType;
    }

    public void updateFilterList(List<HistoryModelResponse> filterList) {
        // Replaces the filter source under the same lock the snapshot copy uses, and mList does
        // not change until the filter runs again.
        synchronized (tempList) {
            tempList.clear();
            tempList.addAll(filterList);
        }
    }
}
