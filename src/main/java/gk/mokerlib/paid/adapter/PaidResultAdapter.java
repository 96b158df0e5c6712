/*
 * Section rows are built and filled through the onAbstract hooks of NativeAdsListAdapter, which
 * receives the same section list and the ad card layout. Each row keeps its section's own position
 * from binding, so a tap reports that value rather than the row index. Ranks come from
 * serverTestResultBean's section list at that same position. isGlobal is read during each bind, so
 * setGlobal must run before the rows bind, or the rows must be bound again afterwards.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.ServerTestResultBean;

import java.util.List;

/**
 * The sections of a result, one row each, with ad rows where the list holds entries of model id 1.
 * A tap reports the section's position. The result's ranks are shown only for a global result.
 */
public class PaidResultAdapter extends NativeAdsListAdapter {

    private final List<PaidSectionResult> sectionResults;
    private final ServerTestResultBean serverTestResultBean;
    private final OnCustomClick onCustomClick;
    /**
     * The default is false, which hides ranks; changing it does not redraw rows already shown.
     */
    private boolean isGlobal;

    public PaidResultAdapter(Activity activity, List<PaidSectionResult> sectionResults, ServerTestResultBean serverTestResultBean, OnCustomClick onCustomClick) {
        super(activity, sectionResults, R.layout.ads_native_unified_card, null);
        this.sectionResults = sectionResults;
        this.serverTestResultBean = serverTestResultBean;
        this.onCustomClick = onCustomClick;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_result_section, parent, false));
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched by this method.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            PaidSectionResult result = sectionResults.get(position);
            // The section's own position is stored because ad rows shift adapter positions. In a
            // list [section, ad, section], the third row has adapter position 2 but reports
            // whatever its getPosition returns, for example 1.
            vh.position = result.getPosition();
            vh.tvTitle.setText(result.getTitle());
            vh.tvScore.setText(result.getScore());
            // Appending "" turns the int counts into text, so setText(CharSequence) is used
            // instead of setText(int), which would look up a resource id.
            vh.tvCorrect.setText(result.getCorrect() + "");
            vh.tvWrong.setText(result.getWrong() + "");
            vh.tvUnattended.setText(result.getUnattended() + "");
            vh.tvTime.setText(result.getTime());
            // A rank needs global mode and a server section list longer than the section's
            // position. For position 3 with a server list of 3 entries, hasRank is false and the
            // get on the next lines is skipped.
            boolean hasRank = isGlobal && serverTestResultBean != null && serverTestResultBean.getTestResultBean() != null
                    && serverTestResultBean.getTestResultBean().getSectionResultBeen() != null
                    && serverTestResultBean.getTestResultBean().getSectionResultBeen().size() > result.getPosition();
            // Visibility is set on every bind so a recycled row does not keep an earlier section's
            // rank.
            vh.tvRank.setVisibility(hasRank ? View.VISIBLE : View.GONE);
            if (hasRank) {
                vh.tvRank.setText("Rank : " + serverTestResultBean.getTestResultBean().getSectionResultBeen().get(result.getPosition()).getSectionRank());
            }
        }
    }

    public interface OnCustomClick {
        void onCustomClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        private final TextView tvTitle;
        private final TextView tvScore;
        private final TextView tvCorrect;
        private final TextView tvWrong;
        private final TextView tvUnattended;
        private final TextView tvTime;
        private final TextView tvRank;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvCorrect = itemView.findViewById(R.id.tv_correct);
            tvWrong = itemView.findViewById(R.id.tv_wrong);
            tvUnattended = itemView.findViewById(R.id.tv_unattended);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRank = itemView.findViewById(R.id.tv_rank);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click uses the position saved at the last bind, with no check for -1.
            onCustomClick.onCustomClick(position);
        }
    }
}
