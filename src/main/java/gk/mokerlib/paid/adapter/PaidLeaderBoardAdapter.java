/*
 * Shows leaderboard users as RecyclerView rows inside NativeAdsListAdapter, which places ad rows
 * using the ad card layout. Each bind loads the user's photo, with a default profile drawable, and
 * sets the name, rank and a "marks/out-of" score. Rows are clickable, but tapping them has no
 * effect.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.PaidLeaderBoardUserBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.List;

public class PaidLeaderBoardAdapter extends NativeAdsListAdapter {

    private List<PaidLeaderBoardUserBean> children;

    public PaidLeaderBoardAdapter(Activity activity, List<PaidLeaderBoardUserBean> children) {
        super(activity, children, R.layout.ads_native_unified_card, null);

        this.children = children;
    }

    /**
     * A null user leaves the holder as it was, so a recycled row keeps whatever it showed before.
     */
    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.position = position;

            PaidLeaderBoardUserBean user = children.get(position);

            if (user != null) {
                Context context = vh.itemView.getContext();

                //for icon
                SupportUtil.loadUserImage(context, user.getPhotoUrl(), vh.ivMain, R.drawable.ic_paid_mcq_user_profile);

                String userName = user.getName();
                // An empty or null name is shown as "User".
                if (SupportUtil.isEmptyOrNull(userName)) {
                    userName = "User";
                }

                vh.tvTitle.setText(userName);
                // Concatenating with "" turns the rank into text, so setText gets a string and not
                // a resource id.
                vh.tvCount.setText("" + user.getRank());

                // The score is shown as total marks over the maximum, for example 45 and 50 give
                // "45/50".
                String points = user.getTotalMarks() + "/" + user.getOutOfMarks();
                vh.tvPoints.setText(points);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_paid_leader_board, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle;
        TextView tvCount;
        TextView tvPoints;
        ImageView ivMain;


        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.item_tv_title);
            tvCount = view.findViewById(R.id.adp_tv_count);
            tvPoints = view.findViewById(R.id.item_tv_points);
            ivMain = view.findViewById(R.id.item_iv_main);

            //attach listener
            view.setOnClickListener(this);
        }

        /**
         * Row taps reach this method and have no effect.
         */
        @Override
        public void onClick(View v) {
        }
    }

}
