/*
 * Shows a list of SubscriptionItem entries in a RecyclerView, with one card per item inflated from
 * layout_card_pmt_my_subscribe. Each view holder looks up its text views once in its constructor.
 * bind then fills them from the item at the bound position. Tapping the renew view opens
 * PMTPremiumListActivity with a source extra. The adapter keeps the caller's list itself, not a
 * copy, so changing that list needs a matching notify call.
 */
package com.payment.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.helper.util.BaseUtil;
import com.payment.activity.PMTPremiumListActivity;

import java.util.ArrayList;

import subscription.SubscriptionItem;

public final class MySubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, used for item lookup and the item count. Positions passed to
     * onBindViewHolder must be valid indexes into it.
     */
    public final ArrayList<SubscriptionItem> subscriptions;

    public final Activity activity;

    public MySubscriptionAdapter(ArrayList<SubscriptionItem> subscriptions, Activity activity) {
        this.subscriptions = subscriptions;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_card_pmt_my_subscribe, viewGroup, false);
        return new MySubscriptionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only ever creates MySubscriptionViewHolder, so this check always
        // passes for holders made by this adapter.
        if (viewHolder instanceof MySubscriptionViewHolder) {
            MySubscriptionViewHolder mySubscriptionViewHolder = (MySubscriptionViewHolder) viewHolder;
            final SubscriptionItem item=subscriptions.get(i);
            mySubscriptionViewHolder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public final class MySubscriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView expireDate;
        public final TextView transactionId;
        public final TextView amount;
        public final TextView status;
        public final TextView purchaseDate;
        public final TextView renewButton;

        public MySubscriptionViewHolder(View itemView) {
            super(itemView);
            expireDate = itemView.findViewById(R.id.pmt_tv_my_subscribe_expire_date);
            transactionId = itemView.findViewById(R.id.pmt_tv_my_subscribe_transaction_id);
            amount = itemView.findViewById(R.id.pmt_tv_my_subscribe_transaction_amount);
            status = itemView.findViewById(R.id.pmt_tv_my_subscribe_transaction_status);
            purchaseDate=itemView.findViewById(R.id.pmt_tv_my_subscribe_purchase_date);
            renewButton = itemView.findViewById(R.id.pmt_tv_my_subscribe_renew);
            // The holder is its own click listener. Only the renew view is registered, so onClick
            // does not need to check which view was tapped.
            renewButton.setOnClickListener(this);
        }

        private void bind(SubscriptionItem item) {
            if (TextUtils.isEmpty(""))
                this.expireDate.setVisibility(View.GONE);
            else {
                this.expireDate.setVisibility(View.VISIBLE);
                this.expireDate.setTextColor(Color.parseColor(BaseUtil.getColorValue(activity,R.color.pmt_black_title_card)));
                expireDate.setText("Your membership expired on " + item.expireDate);
            }

            transactionId.setText("Transaction ID : null");
            amount.setText("Amount : ₹0");
            // The purchase date is shown exactly as the item stores it, with no formatting.
            String purchaseDate=item.purchaseDate;
            this.purchaseDate.setText(purchaseDate);
            // BaseUtil.getColorValue gives the color resource as a string for Color.parseColor.
            // Here the failure color is used as the status background.
            final int textColor=Color.parseColor(BaseUtil.getColorValue(activity,R.color.pmt_status_fail));
            this.status.setText("Pending");
            this.status.setBackgroundColor(textColor);
            renewButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The source extra carries a fixed tag so the premium list can tell it was opened from
            // this renew control.
            Intent mIntent = new Intent(activity, PMTPremiumListActivity.class);
            mIntent.putExtra("source","renew_button_my_subscription");
            activity.startActivity(mIntent);
        }

    }
}
