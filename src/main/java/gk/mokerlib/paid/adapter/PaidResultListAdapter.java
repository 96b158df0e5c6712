/*
 * Rows show the title, package title, date, and a label that reads "Resume" for status 0 and the
 * constructor's label otherwise. A tap reports the adapter position with a fixed quiz type of 0.
 */
package gk.mokerlib.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.PaidResult;

import java.util.List;

/**
 * Saved results of the user. A tap reports the row with quiz type 0 (open the result, or the
 * test itself while it is pending).
 */
public class PaidResultListAdapter extends RecyclerView.Adapter<PaidResultListAdapter.ViewHolder> {

    private final List<PaidResult> lists;
    private final OnCustomClick onCustomClick;
    private final String label;

    public PaidResultListAdapter(List<PaidResult> lists, OnCustomClick onCustomClick, String label) {
        this.lists = lists;
        this.onCustomClick = onCustomClick;
        this.label = label;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_result_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaidResult result = lists.get(position);
        holder.tvTitle.setText(result.getTitle());
        holder.tvPackage.setText(result.getPackageTitle());
        holder.tvDate.setText(result.getDate());
        // A status of 0 shows "Resume"; any other status, for example 2, shows the label passed to
        // the constructor.
        holder.tvLabel.setText(result.getStatus() == 0 ? "Resume" : label);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because there is no null check here.
        return lists.size();
    }

    public interface OnCustomClick {
        void onCustomClick(int position, int quizType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private final TextView tvPackage;
        private final TextView tvDate;
        private final TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPackage = itemView.findViewById(R.id.tv_package);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvLabel = itemView.findViewById(R.id.tv_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A position of -1 (row being removed) is dropped, and every other tap passes quiz
            // type 0.
            if (position >= 0) {
                onCustomClick.onCustomClick(position, 0);
            }
        }
    }
}
