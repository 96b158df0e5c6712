/*
 * Shows a list of important-info entries as cards with a title, an update date, a share control
 * and a bookmark control, backed by the caller's list, which the adapter edits in place. Binding
 * wires each card to open a detail screen, to share the title text, and to toggle the bookmark
 * flag both in the database and in the list. When the last row is bound it calls the OnLoadMore
 * callback, so the caller can add to the same list and notify the adapter. The row layout is
 * chosen from an app-type flag read once in the constructor.
 */
package com.dordalor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.BooksImportantInfoModel;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ImportantInfoAdapter extends RecyclerView.Adapter<ImportantInfoAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: bookmark toggles replace entries in this list, and the
     * caller's load-more results must go into this same list to be shown.
     */
    private ArrayList<BooksImportantInfoModel> notificationModels;
    private Context context;
    private final BooksCategory categoryProperty;
    private ImportantInfoAdapter.OnLoadMore onLoadMore;
    /**
     * Read once at construction; onCreateViewHolder uses it to choose between the two row layouts.
     */
    private final boolean isAppSelfStudy;

    public ImportantInfoAdapter(Context context, BooksCategory categoryProperty, ArrayList<BooksImportantInfoModel> notificationModels, OnLoadMore onLoadMore) {
        this.notificationModels = notificationModels;
        this.context = context;
        this.onLoadMore = onLoadMore;
        this.categoryProperty = categoryProperty;
        isAppSelfStudy = BooksUtil.isAppSelfStudyOrNcert(context);
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder GridViewHolder, @SuppressLint("RecyclerView") final int position) {
        GridViewHolder.tv_quotes_des.setText(BooksUtil.fromHtml(notificationModels.get(position).getTitle()));
        GridViewHolder.tv_impt_info_date.setText(notificationModels.get(position).getUpdatedAt());

        // Only a flag value of 1 shows the gray bookmark drawable; any other value shows the
        // unfilled icon.
        int bookmarkedIcon = notificationModels.get(position).isFav() == 1 ?
                R.drawable.bookmark_gray : R.drawable.ic_bookmark_non_fill;
        GridViewHolder.iv_quote_bookmark.setImageResource(bookmarkedIcon);

        // Each listener captures the position passed to this bind. Every rebind replaces the
        // listeners, so a recycled holder acts on the row it currently shows.
        GridViewHolder.card.setOnClickListener(v -> {
            BooksUtil.openImportantInfoDescActivity(
                    context,
                    categoryProperty,
                    notificationModels.get(position).getId(),
                    notificationModels.get(position).getTitle(),
                    notificationModels.get(position).getDescription());
        });

        GridViewHolder.iv_quote_share.setOnClickListener(v ->{
            BooksUtil.share(BooksUtil.fromHtml(notificationModels.get(position).getTitle()).toString(), context);
        });

        GridViewHolder.iv_quote_bookmark.setOnClickListener(v ->{
            // Flips the flag: 1 becomes 0, and any other value becomes 1 (for example 0 becomes 1,
            // and 2 also becomes 1).
            int updateTo = (notificationModels.get(position).isFav() == 1) ? 0 : 1;
            // Any exception from getting the helper or running the call is printed and swallowed,
            // and the in-memory list below is still updated.
            try {
                BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        dbHelper.upImportantInfoUpdate(updateTo, notificationModels.get(position).getId());
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds a new model that copies every field of the current one except the flipped
            // flag, then puts it at the same index so the icon redraws from the new value.
            BooksImportantInfoModel newModel = new BooksImportantInfoModel();
            newModel.setId(notificationModels.get(position).getId());
            newModel.setCategoryId(notificationModels.get(position).getCategoryId());
            newModel.setFav(updateTo);
            newModel.setDescription(notificationModels.get(position).getDescription());
            newModel.setTitle(notificationModels.get(position).getTitle());
            newModel.setUpdatedAt(notificationModels.get(position).getUpdatedAt());

            notificationModels.remove(position);
            notificationModels.add(position, newModel);
            // Rebinds every row, including this one with its new bookmark icon.
            notifyDataSetChanged();
        });

        // Fires each time the last row is bound; with 20 items, binding position 19 calls it. A
        // null callback turns paging off.
        if (onLoadMore != null && position == notificationModels.size() - 1) {
            onLoadMore.onCustomLoadMore();
        }
    }

    @Override
    public ImportantInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isAppSelfStudy) {
            return new ImportantInfoAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.books_important_info_child_layout2, parent, false));
        } else {
            return new ImportantInfoAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.books_important_info_child_layout, parent, false));
        }

    }

    /**
     * Looks up the row's views once per inflated layout. Both row layouts need all five ids, or
     * onBindViewHolder dereferences null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_quotes_des, tv_impt_info_date;
        private ImageView iv_quote_share, iv_quote_bookmark;
        private CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_quotes_des = itemView.findViewById(R.id.tv_quotes_des);
            tv_impt_info_date = itemView.findViewById(R.id.tv_impt_info_date);
            iv_quote_share = itemView.findViewById(R.id.iv_quote_share);
            iv_quote_bookmark = itemView.findViewById(R.id.iv_quote_bookmark);
            card = itemView.findViewById(R.id.cardview1);
        }
    }

    /**
     * Called when the last row is bound; the implementer is expected to extend the shared list and
     * notify the adapter.
     */
    public interface OnLoadMore {
        void onCustomLoadMore();
    }
}
