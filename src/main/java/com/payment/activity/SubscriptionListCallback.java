/*
 * Turns the get-user-transactions response into the two lists of PMTMySubscriptionActivity. A
 * successful, non-empty response is parsed as a JSON array of SubscriptionItem. Each item's
 * purchaseDate is parsed into createdAt and a display string, the list is sorted newest first, and
 * every item goes into the history list while the current list is created empty. The loading bar
 * is then hidden and each non-empty list is bound to its own vertical RecyclerView. A failed call,
 * an empty body or an empty list shows the activity's empty state instead.
 */
package com.payment.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.config.config.ConfigManager;
import com.google.gson.reflect.TypeToken;
import com.payment.util.MySubscriptionAdapter;

import dates.DateUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import subscription.SubscriptionItem;

public final class SubscriptionListCallback implements ConfigManager.OnNetworkCall {
    private final PMTMySubscriptionActivity activity;

    public SubscriptionListCallback(PMTMySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(boolean isSuccess, String response) {
        //GENERATE LIST
        int requestCode2 = PMTMySubscriptionActivity.requestCode;
        Log.e("PMT", response);
        if(isSuccess && !TextUtils.isEmpty(response)) {
            // The anonymous subclass keeps the generic type ArrayList<SubscriptionItem>, which
            // Gson needs in order to build SubscriptionItem elements rather than maps.
            Type listType = new TypeToken<ArrayList<SubscriptionItem>>() {}.getType();
            ArrayList<SubscriptionItem> items = ConfigManager.getGson().fromJson(response, listType);

            // A JSON null or an empty array counts as having no subscriptions.
            if (items != null && items.size() > 0) {

                activity.allSubscriptions = items;
                //format the date
                try {
                    SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                    for (SubscriptionItem subscriptionItem : activity.allSubscriptions) {
                        // createdAt is stored inside this expression because the comparator sorts
                        // on it; purchaseDate must match yyyy-MM-dd HH:mm:ss or the parse throws.
                        subscriptionItem.createdAtText = DateUtil.formatDate(subscriptionItem.createdAt = dateTime.parse(subscriptionItem.purchaseDate));
                        if (!TextUtils.isEmpty("")) {
                            subscriptionItem.endDateText = DateUtil.formatDate(date.parse(""));
                        }
                    }

                    //order all the subscription by date
                    Collections.sort(activity.allSubscriptions, new TransactionDateComparator());
                    activity.currentSubscriptions = new ArrayList<>();
                    activity.historySubscriptions = new ArrayList<>();

                    for (SubscriptionItem item : activity.allSubscriptions) {
                        activity.historySubscriptions.add(item);
                    }
                } catch (Exception e) {
                    // A bad date is rethrown as an unchecked exception rather than shown as an
                    // empty state.
                    throw new RuntimeException(e);
                }

                // Hidden once both lists are built, before any RecyclerView is bound.
                activity.loadingBar.setVisibility(View.GONE);

                //Draw subscription item
                if (activity.currentSubscriptions != null && activity.currentSubscriptions.size() > 0) {
                    activity.currentContainer.setVisibility(View.VISIBLE);
                    RecyclerView rvSubscribe = activity.findViewById(R.id.pmt_rv_my_subscribe_current);

                    // Vertical despite the variable name, so each section scrolls as a single
                    // column.
                    LinearLayoutManager horizontalLayoutManager
                            = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    rvSubscribe.setLayoutManager(horizontalLayoutManager);

                    MySubscriptionAdapter adapter = new MySubscriptionAdapter(activity.currentSubscriptions, activity);
                    rvSubscribe.setAdapter(adapter);
                }

                if (activity.historySubscriptions != null && activity.historySubscriptions.size() > 0) {
                    activity.historyContainer.setVisibility(View.VISIBLE);
                    RecyclerView rvSubscribe = activity.findViewById(R.id.pmt_rv_my_subscribe_item);

                    LinearLayoutManager horizontalLayoutManager
                            = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    rvSubscribe.setLayoutManager(horizontalLayoutManager);

                    MySubscriptionAdapter adapter = new MySubscriptionAdapter(activity.historySubscriptions, activity);
                    rvSubscribe.setAdapter(adapter);
                }

            }
            else {
                // Reached when the array parsed to null or had no items.
                activity.showEmptyState();
            }
        }
        else {
            // Reached for a failed call or an empty response body.
            activity.showEmptyState();
        }
    }
}
