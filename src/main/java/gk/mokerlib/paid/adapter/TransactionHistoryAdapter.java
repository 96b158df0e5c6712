/*
 * Each row shows the package title, the amount prefixed "Rs. ", the created time converted by
 * DateTimeUtil, the payment status and the order id. The help text and the rest of the row share
 * one listener, which reports the adapter position and whether tv_help was tapped. Binding the
 * last position calls OnLoadMore. Because the last row can be bound again when it scrolls off and
 * back, the callback can fire more than once for the same end of the list.
 */
package gk.mokerlib.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.TransactionHistoryBean;
import gk.mokerlib.paid.util.DateTimeUtil;

import java.util.List;

/**
 * The user's orders. Tapping an order's help text reports it with isDate true (open feedback); a
 * tap elsewhere reports false. Binding the last row asks for more orders.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {

    private final List<TransactionHistoryBean> lists;
    private final OnCustomClick onCustomClick;
    private final OnLoadMore onLoadMore;

    public TransactionHistoryAdapter(List<TransactionHistoryBean> lists, OnCustomClick onCustomClick, OnLoadMore onLoadMore) {
        this.lists = lists;
        this.onCustomClick = onCustomClick;
        this.onLoadMore = onLoadMore;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_transaction_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionHistoryBean bean = lists.get(position);
        holder.tvTitle.setText(bean.getPackageTitle());
        holder.tvAmount.setText("Rs. " + bean.getAmount());
        holder.tvDate.setText(DateTimeUtil.convertServerDateTime(bean.getCreatedAt()));
        holder.tvStatus.setText(bean.getPaymentStatus());
        holder.tvOrderId.setText("Order Id : " + bean.getOrderId());
        // With 10 orders, binding position 9 triggers a load. An empty list binds nothing and
        // never triggers, and a null onLoadMore turns paging off.
        if (onLoadMore != null && position == lists.size() - 1) {
            onLoadMore.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because there is no null check here.
        return lists.size();
    }

    public interface OnCustomClick {
        void onCustomClick(int position, boolean isDate);
    }

    public interface OnLoadMore {
        void onLoadMore();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private final TextView tvAmount;
        private final TextView tvDate;
        private final TextView tvStatus;
        private final TextView tvOrderId;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            itemView.setOnClickListener(this);
            // The help view is looked up only to attach the listener; onClick tells it apart from
            // the row by its id.
            itemView.findViewById(R.id.tv_help).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A position of -1 (row being removed) is dropped before any callback.
            if (position >= 0) {
                onCustomClick.onCustomClick(position, v.getId() == R.id.tv_help);
            }
        }
    }
}
