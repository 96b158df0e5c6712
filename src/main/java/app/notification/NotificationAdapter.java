/*
 * Shows notification items as cards. The layout is picked by a self-study flag computed once in
 * the constructor. Each bind sets the card colour from the item's read state. It also attaches a
 * fresh click listener to the row and a delete-confirmation listener to the container, both
 * capturing the bound position. Those listeners share this adapter's items list and refresh it
 * after changing it.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.model.NotificationItem;
import com.helper.callback.Response;
import com.dordalor.util.BooksUtil;

import java.util.ArrayList;
import java.util.Random;

public final class NotificationAdapter extends RecyclerView.Adapter {
    public final ArrayList<NotificationItem> items;
    public final FragmentActivity context;
    /**
     * This is evaluated only at construction, so a later change in app mode does not affect an
     * existing adapter.
     */
    public final boolean selfStudy;
    /**
     * This may be null, and DeleteConfirmListener checks for that before calling it.
     */
    public final Response.OnClickListener listener;
    public final String[] colors = new String[]{"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};

    public NotificationAdapter(FragmentActivity context, ArrayList items, Response.OnClickListener listener) {
        this.items = items;
        this.context = context;
        this.selfStudy = BooksUtil.isAppSelfStudyOrNcert(context);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The listeners capture this position. After a deletion or a read change, notifyDataSetChanged
     * rebinds every row, so the captured positions follow the new list.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final @SuppressLint({"RecyclerView"}) int position) {
        final var holder1 = (NotificationViewHolder) holder;
        holder1.titleView.setText(items.get(position).getTitle());
        holder1.dateView.setText(items.get(position).getUpdatedAt());
        // Both branches set a colour, so a recycled card never shows the read state of an earlier
        // item.
        if(items.get(position).isRead()) {
            holder1.cardView.setCardBackgroundColor(context.getResources().getColor(2131100813));
        } else {
            holder1.cardView.setCardBackgroundColor(context.getResources().getColor(2131100820));
        }

        holder1.itemView.setOnClickListener(new NotificationClickListener(this, position));
        final ConfirmDeleteListener deleteListener = new ConfirmDeleteListener(this, position);
        holder1.container.setOnClickListener(deleteListener);
        final View divider = holder1.divider;
        // Only self-study layouts tint the divider, and it is checked for null because a layout
        // may not contain it.
        if(divider != null && selfStudy) {
            // A new Random is made on each bind, and the index runs over the whole colour table.
            divider.setBackgroundColor(Color.parseColor(this.colors[(new Random()).nextInt(this.colors.length)]));
        }
    }

    /**
     * The view type is ignored, and the layout depends on selfStudy alone. Both layouts must
     * contain the title, date, card and container ids that bind uses without null checks.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        return    selfStudy?new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558833, viewGroup, false)):new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558832, viewGroup, false));

    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView dateView;
        public final CardView cardView;
        public final RelativeLayout container;
        public final View divider;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131363291);
            this.dateView = itemView.findViewById(2131362863);
            this.container = itemView.findViewById(2131363029);
            this.divider = itemView.findViewById(2131362581);
            this.cardView = itemView.findViewById(2131362059);
        }
    }
}
