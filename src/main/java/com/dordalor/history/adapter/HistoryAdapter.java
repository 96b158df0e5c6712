/*
 * Adds the app's own history rows to the shared base adapter. Items of type 5 become article rows,
 * and every other type that reaches this class becomes a watched-video row. The base adapter
 * builds MCQ and PDF rows itself. It passes the remaining view types to onCreateViewHolderHistory
 * and onBindViewHolderHistory. It passes filter categories it does not handle to
 * onPerformFiltering, where categories 5 and 6 are handled here. The list and listener go straight
 * to the base class, which keeps and uses them.
 */
package com.dordalor.history.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.history.base.BaseHistoryAdapter;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseHistoryAdapter {

    public HistoryAdapter(List<HistoryModelResponse> mList, Response.OnListUpdateListener<HistoryModelResponse> onUpdateListener) {
        super(mList, onUpdateListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHistory(ViewGroup parent, int viewType) {
        // 5 = updates article, anything else is shown as a watched video
        if (viewType == 5) {
            // Both holders get the shared list listener, so their delete and click callbacks reach
            // the owner of the list.
            return new UpdatesArticleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(UpdatesArticleViewHolder.getLayout(), parent, false), mListener);
        } else {
            // Type 6 and any unrecognised type arrive here, so an unknown type still renders, as a
            // video row.
            return new WatchedVideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(WatchedVideoViewHolder.getLayout(), parent, false), mListener);
        }
    }

    @Override
    public void onBindViewHolderHistory(RecyclerView.ViewHolder holder, int position) {
        // The item comes from the same filtered mList the base binds from, and the holder's class,
        // not the item's type, picks which setData runs.
        HistoryModelResponse item = mList.get(position);
        if (holder instanceof UpdatesArticleViewHolder) {
            ((UpdatesArticleViewHolder) holder).setData(item);
        } else if (holder instanceof WatchedVideoViewHolder) {
            ((WatchedVideoViewHolder) holder).setData(item);
        }
    }

    @Override
    public void setSearchQuery(String searchText) {
        // Delegates unchanged; the base lowercases the query and uses it for title highlighting.
        super.setSearchQuery(searchText);
    }

    @Override
    public void updateFilterList(List<HistoryModelResponse> filterList) {
        // Delegates unchanged; the base replaces the filter source under its lock.
        super.updateFilterList(filterList);
    }

    @Override
    public void onPerformFiltering(int filterType, ArrayList<HistoryModelResponse> tempList, String filterPattern, List<HistoryModelResponse> filteredList) {
        // Reached only for categories other than 0, 2 and 3, and only 5 and 6 add anything here,
        // so any other category publishes an empty list. The pattern arrives lowercased and
        // trimmed, so comparing it with the lowercased title ignores case, and an empty pattern
        // keeps every item of the type.
        switch (filterType) {
            case 5:
                try {
                    for (HistoryModelResponse item : tempList) {
                        if (item.getItemType() == 5) {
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
                } catch (Exception e) {
                    // An exception, such as one from a null title, ends the loop early, and the
                    // items matched before it stay in filteredList and are still published.
                    e.printStackTrace();
                }
                break;

            // Same as case 5 but for type 6. For example, the pattern "intro" keeps a type-6 item
            // titled "Intro to Sets" and drops a type-5 item with the same title.
            case 6:
                try {
                    for (HistoryModelResponse item : tempList) {
                        if (item.getItemType() == 6) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
