/*
 * Binds a list of daily update items to RecyclerView rows and handles the open, bookmark, share
 * and delete actions on each row. Each row shows a title, a date, an image, the bookmark state
 * and, when enabled, a view count. The adapter reads and changes the same list it receives in its
 * constructor. Bookmark and delete edit that list in place and then call notifyDataSetChanged.
 * Database writes go through the SDK's BooksDBHelper.callDBFunction wrapped in a Callable, and
 * load-more requests reach the superclass through an OnCustomLoadMore that forwards only once the
 * list is longer than minCount.
 */
package com.dordalor.updates.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.OnCustomLoadMore;
import com.midanix.adapter.NativeAdsListAdapter;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.activity.DailyUpdateFullDesActivity;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.jalvera.util.DynamicUrlCreator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Row views are inflated from layoutId in onAbstractCreateViewHolder, and binding happens in
 * onAbstractBindViewHolder, which only touches holders of the inner ViewHolder type.
 */
public class DailyUpdateAdapter extends NativeAdsListAdapter {
    private Activity context;
    private final OnLoadMore onLoadMore;
    private final DynamicUrlCreator dynamicShare;
    private ArrayList<DailyUpdatesModel> dailyUpdatesModels;
    /**
     * Both the load-more forwarding and the next-load check need the list to hold more than 3
     * items, so at least 4.
     */
    private static final int minCount = 3;
    private OnNextLoad onNextLoad;
    private int layoutId;
    /**
     * Read once in the constructor from the current flavour; it decides whether rows may show a
     * view count.
     */
    private final boolean isEnableStats;
    /**
     * Compared with each bound item's id, and onNextLoad fires only when maxId is larger, so with
     * its starting value of 0 an item with a positive id never triggers it.
     */
    private int maxId = 0;

    public interface OnNextLoad {
        void onNextLoad();
    }

    public interface OnLoadMore {
        void onCustomLoadMore();
    }

    /**
     * Caches the row's child views once per inflated layout so that binding does not repeat the
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_update_title;
        private TextView tv_update_views;
        private TextView tv_update_date;
        private ImageView iv_update_image;
        private ImageView iv_update_bookmark;
        private ImageView iv_update_share;
        private ImageView iv_update_delete;
        private ImageView iv_update_whatsapp;
        private CardView card;
        private final View layout_bottom;
        private final View llViewCount;
        private final TextView tvViewCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_update_title = itemView.findViewById(R.id.tv_update_title);
            tv_update_views = itemView.findViewById(R.id.tv_update_category);
            tv_update_date = itemView.findViewById(R.id.tv_update_date);
            iv_update_image = itemView.findViewById(R.id.iv_update_image);
            iv_update_bookmark = itemView.findViewById(R.id.iv_update_bookmark);
            iv_update_share = itemView.findViewById(R.id.iv_update_share);
            iv_update_delete = itemView.findViewById(R.id.iv_update_delete);
            // The bind code checks this view for null before using it, so a layoutId without
            // R.id.iv_update_whatsapp is handled.
            iv_update_whatsapp = itemView.findViewById(R.id.iv_update_whatsapp);
            layout_bottom = itemView.findViewById(R.id.layout_bottom);
            llViewCount = itemView.findViewById(R.id.ll_view_count);
            tvViewCount = itemView.findViewById(R.id.tv_view_count);
            card = itemView.findViewById(R.id.cardview1);
        }


    }

    public DailyUpdateAdapter(Activity context, final ArrayList<DailyUpdatesModel> dailyUpdatesModels, int layoutId, final OnLoadMore onLoadMore, OnNextLoad onNextLoad) {
        // The anonymous callback captures the constructor's list reference, so its size check sees
        // later removals and additions: with 3 items nothing happens, and with 4 onCustomLoadMore
        // is called if a listener was given.
        super(context, dailyUpdatesModels, R.layout.native_pager_ad_app_install, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null) {
                    if (dailyUpdatesModels.size() > minCount) {
                        onLoadMore.onCustomLoadMore();
                    }
                }
            }
        });
        this.onLoadMore = onLoadMore;
        this.onNextLoad = onNextLoad;
        this.dailyUpdatesModels = dailyUpdatesModels;
        this.layoutId = layoutId;
        this.context = context;
        // One share helper is built per adapter and reused by both share buttons on every row.
        this.dynamicShare = new DynamicUrlCreator(context);
        this.isEnableStats = BooksUtil.isEnableStatsInCurrentFlavour(context);
    }

    /**
     * Asks before deleting the item at adapter index pos. On OK the row is deleted in the database
     * by the item's id, and only then removed from the list.
     */
    private void showDeleteConfirm(final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);

        // set title
        alertDialogBuilder.setTitle("Are you Sure");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you to want delete it ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                            dbHelper.callDBFunction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    // The list changes only when the database reports success, so
                                    // a failed delete leaves the row in place.
                                    if (dbHelper.deleteDailyUpdateData(null, dailyUpdatesModels.get(pos).getId())) {
                                        dailyUpdatesModels.remove(pos);
                                        notifyDataSetChanged();
                                    }
                                    return null;
                                }
                            });
                        } catch (Exception e) {
                            // A thrown exception is only printed, and the list stays unchanged.
                            e.printStackTrace();
                        }

                        // Runs after the try/catch, so the dialog closes whether or not the delete
                        // succeeded.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder_, final int i_) {
        if (holder_ instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder_;
            holder.tv_update_title.setText(dailyUpdatesModels.get(i_).getTitle());
            holder.tv_update_date.setText(dailyUpdatesModels.get(i_).getUpdatedAt());

            // A flag of 1 shows the filled bookmark icon, and any other value shows the empty one.
            int resId = 0;
            int isFav = dailyUpdatesModels.get(i_).getFav();
            if (isFav == 1) {
                resId = R.drawable.ic_bookmark_fill;
            } else {
                resId = R.drawable.ic_bookmark_non_fill;
            }
            holder.iv_update_bookmark.setImageResource(resId);

            // Removes the "api/v7/" segment from the stored base URL and appends the image path,
            // so "<base>api/v7/" with image "a.jpg" becomes "<base>uploads/images/a.jpg".
            String base_url = BooksPreferences.getBaseUrl(context).replace("api/v7/", "");
            String image_url = (new StringBuilder().append(base_url).append("uploads/images/").append(dailyUpdatesModels.get(i_).getImage())).toString();
            RequestCreator requestCreator = Picasso.get().load(image_url);
            // The same drawable is used while loading and on error, so a recycled row never keeps
            // the previous item's picture.
            requestCreator.placeholder(R.drawable.test_img);
            requestCreator.error(R.drawable.test_img);
            requestCreator.into(holder.iv_update_image);

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the item id under the "id" extra, and the
                    // row image is shared in the scene transition under the
                    // transition_actionbar_title name.
                    Intent intent = new Intent(context, DailyUpdateFullDesActivity.class);
                    intent.putExtra("id", dailyUpdatesModels.get(i_).getId());
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                            context, holder.iv_update_image, context.getString(R.string.transition_actionbar_title));
                    context.startActivity(intent, options.toBundle());
                }
            });

            holder.iv_update_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current flag and flips it: 1 becomes 0, and any other value
                    // becomes 1. The database write happens first.
                    int isFav = dailyUpdatesModels.get(i_).getFav();
                    final int value;

                    if (isFav == 1) {
                        value = 0;

                    } else {
                        value = 1;
                    }
                    try {

                        final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                        dbHelper.callDBFunction(new Callable<Void>() {
                            @Override
                            public Void call() {
                                dbHelper.upDateDailyUpdate(value, dailyUpdatesModels.get(i_).getId());
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        // If the database call throws, the exception is printed and the in-memory
                        // toggle below still runs, so the icon changes even though nothing was
                        // stored.
                        e.printStackTrace();
                    }


                    // The existing model is edited in place and put back at the same index, so
                    // fields not set here, such as the view count, are kept.
                    DailyUpdatesModel model = dailyUpdatesModels.get(i_);
                    model.setId(dailyUpdatesModels.get(i_).getId());
                    model.setCategory_id(dailyUpdatesModels.get(i_).getCategory_id());
                    model.setIsFav(value);
                    model.setTitle(dailyUpdatesModels.get(i_).getTitle());
                    model.setDescription(dailyUpdatesModels.get(i_).getDescription());
                    model.setUpdatedAt(dailyUpdatesModels.get(i_).getUpdatedAt());
                    model.setImage(dailyUpdatesModels.get(i_).getImage());

                    // Removing and re-adding at the same index keeps the list order, and
                    // notifyDataSetChanged rebinds every visible row so the new icon appears.
                    dailyUpdatesModels.remove(i_);
                    dailyUpdatesModels.add(i_, model);
                    notifyDataSetChanged();
                }
            });
            holder.iv_update_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the item's id, category id and title, with the HTML title converted
                    // to plain text. The final false is what separates this share from the
                    // WhatsApp button, which passes true.
                    if (dailyUpdatesModels != null && dailyUpdatesModels.size() > 0) {
                        dynamicShare.shareUpdatesArticleV1(context,
                                dailyUpdatesModels.get(i_).getId(),
                                dailyUpdatesModels.get(i_).getCategory_id(),
                                Html.fromHtml(dailyUpdatesModels.get(i_).getTitle()).toString(), false);
                    }
                }
            });



            if (holder.iv_update_whatsapp != null) {
                holder.iv_update_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dailyUpdatesModels != null && dailyUpdatesModels.size() > 0) {
                            dynamicShare.shareUpdatesArticleV1(context,
                                    dailyUpdatesModels.get(i_).getId(),
                                    dailyUpdatesModels.get(i_).getCategory_id(),
                                    Html.fromHtml(dailyUpdatesModels.get(i_).getTitle()).toString(), true);
                        }
                    }
                });
            }

            // The index i_ is captured when the row is bound and handed to the confirm dialog,
            // which uses it as the list index to delete.
            holder.iv_update_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirm(i_);

                }
            });
            // The view count shows only when stats are enabled and the count is above 0. The else
            // branch hides it again, because a recycled row would otherwise keep the previous
            // item's visibility.
            if (isEnableStats && dailyUpdatesModels.get(i_).getViewCount() > 0) {
                holder.tvViewCount.setText(context.getString(R.string.views, new Object[]{dailyUpdatesModels.get(i_).getViewCountFormatted()}));
                holder.llViewCount.setVisibility(View.VISIBLE);
            } else {
                holder.llViewCount.setVisibility(View.GONE);
            }
            // Only the last position shows the bottom layout; with 5 items, only index 4 shows it.
            holder.layout_bottom.setVisibility((i_ == dailyUpdatesModels.size() - 1) ? View.VISIBLE : View.GONE);

            // Fires the next-load callback only for lists longer than minCount and only when maxId
            // is larger than the bound item's id.
            if (dailyUpdatesModels.size() > minCount) {
                if (maxId > dailyUpdatesModels.get(i_).getId()) {
                    if (onNextLoad != null) onNextLoad.onNextLoad();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent_,
                                                       int i_) {
        // The view is inflated against the parent for correct layout params but not attached
        // (attachToRoot is false), because RecyclerView attaches rows itself.
        View mainView = LayoutInflater.from(parent_.getContext()).inflate(layoutId, parent_, false);
        ViewHolder viewHolder = new ViewHolder(mainView);
        return viewHolder;
    }
}
