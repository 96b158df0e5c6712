/*
 * Shows exams as selectable cards. A click toggles that exam's hasSubscribe field between "1" and
 * null, rebinds the row, then passes the clicked ExamBean to the listener. The selection state
 * lives in the beans themselves, so the caller reads it from the same list. Other items are never
 * cleared, so several exams can be selected at once.
 */
package gk.mokerlib.paid.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.ExamBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.List;

public class ExamSelectionAdapter extends RecyclerView.Adapter<ExamSelectionAdapter.ViewHolder> {

    private final List<ExamBean> children;
    private final Response.OnClickListener<ExamBean> clickListener;

    public ExamSelectionAdapter(List<ExamBean> children, Response.OnClickListener<ExamBean> clickListener) {
        this.children = children;
        this.clickListener = clickListener;
    }

    // Toggles the selected state of the item
    private void updateSelection(int position) {
        // The field acts as a flag: null or empty becomes "1", and any non-empty value becomes
        // null.
        children.get(position).setHasSubscribe(SupportUtil.isEmptyOrNull(children.get(position).getHasSubscribe()) ? "1" : null);
        // Rebinding this one row applies the active or default card background and text color.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paid_adapter_exam_selection2,
                        parent,
                        false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.position = position;

        ExamBean data = children.get(position);

        // For a null bean only the position is set, and the recycled row keeps its previous title
        // and style.
        if (data != null) {
            holder.tvTitle.setText(data.getTitle());

            // Any non-empty value counts as selected: white text on the active background.
            // Otherwise the themed text color is used on the default background.
            if (!TextUtils.isEmpty(data.getHasSubscribe())) {
                holder.cardView.setBackgroundResource(R.drawable.bg_mcq_paid_exam_selection_active);
                holder.tvTitle.setTextColor(Color.WHITE);
            } else {
                holder.cardView.setBackgroundResource(R.drawable.bg_mcq_paid_exam_selection_default);
                holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.themeTextColor));
            }
        }

    }

    public interface OnCustomClick {
        public void onCustomClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private final TextView tvTitle;
        private final View cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            cardView = itemView.findViewById(R.id.card_view);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The bound position is checked against the list's size before use. The listener is
            // called after toggling, so it sees the new state.
            if (children.size() > 0 && children.size() > position && position >= 0) {
                updateSelection(position);
                clickListener.onItemClicked(v, children.get(position));
            }
        }
    }
}
