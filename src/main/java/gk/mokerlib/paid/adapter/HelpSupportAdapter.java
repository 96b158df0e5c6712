/*
 * Lists help-support categories by title and reports the bound position of a tapped row to
 * OnCustomClick. The click handler uses the position stored when the row was last bound.
 */
package gk.mokerlib.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.CatBean;

import java.util.List;

public class HelpSupportAdapter extends RecyclerView   .Adapter<HelpSupportAdapter.ViewHolder> {

    private List<CatBean> children;
    private OnCustomClick onCustomClick;

    public HelpSupportAdapter(List<CatBean> children, OnCustomClick onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // This is stored for onClick; it is refreshed only when the row is rebound.
        holder.position = position;

        CatBean data = children.get(position);

        // For a null bean the title is not set, so a recycled row keeps the text it had before.
        if (data != null) {
            holder.tvTitle.setText(data.getTitle());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_help_support, parent, false);
        return new ViewHolder(view);
    }

    public interface OnCustomClick {
        public void onCustomClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be non-null, because it is called with no check.
            onCustomClick.onCustomClick(position);
        }
    }
}
