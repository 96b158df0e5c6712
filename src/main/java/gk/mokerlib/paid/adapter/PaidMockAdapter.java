/*
 * Binds each MockInfo to a row showing its title, question count and time, a status label, and the
 * package logo loaded with Picasso from imageUrl plus imageName. Taps on the row or on its refresh
 * icon go through ViewHolder.onClick, which blocks locked mocks and otherwise forwards the mock's
 * stored position and the tap's source to OnCustomClick. The adapter keeps the caller's list
 * itself, so changes to that list appear only after a notify call on the adapter.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.MockInfo;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.List;

/**
 * The mock tests of a package. A locked mock (priced, not purchased) shows its price and does not
 * open; the others report a tap with their index in the package's own list, and a stored mock can
 * be downloaded again through its refresh icon.
 */
public class PaidMockAdapter extends RecyclerView.Adapter<PaidMockAdapter.ViewHolder> {

    private final Activity activity;
    private final String imageUrl;
    private final String imageName;
    private final DbHelper dbHelper;
    private final List<MockInfo> mockInfoList;
    private final OnCustomClick onCustomClick;

    public PaidMockAdapter(Activity activity, String imageUrl, String imageName, DbHelper dbHelper, List<MockInfo> mockInfoList, OnCustomClick onCustomClick) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.dbHelper = dbHelper;
        this.mockInfoList = mockInfoList;
        this.onCustomClick = onCustomClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_mock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The status is chosen in a fixed order: lock first, then resume, then attempted, then
        // price. For example, an unlocked mock that is not resumable but was attempted shows
        // "Result", and an untouched mock with price 0 shows "Free".
        MockInfo mockInfo = mockInfoList.get(position);
        holder.tvTitle.setText(mockInfo.getTitle());
        holder.tvDetail.setText(mockInfo.getNoOfQuestions() + " Questions | " + mockInfo.getTestTime() + " Minutes");
        if (mockInfo.isLocked()) {
            // A locked mock with price 99 shows "Rs. 99", and the lock icon replaces any resume or
            // result state.
            holder.tvStatus.setText("Rs. " + mockInfo.getPrice());
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
            if (mockInfo.isResume()) {
                holder.tvStatus.setText("Resume");
            } else if (mockInfo.isAttempted()) {
                holder.tvStatus.setText("Result");
            } else {
                holder.tvStatus.setText(mockInfo.getPrice() == 0 ? "Free" : "Start");
            }
        }
        // The refresh icon needs both a download and no lock, so a locked mock that is downloaded
        // still hides it; visibility is set both ways because recycled rows keep the last value.
        holder.ivRefresh.setVisibility(mockInfo.isDownloaded() && !mockInfo.isLocked() ? View.VISIBLE : View.GONE);
        // Both URL parts must be non-empty; otherwise the placeholder is set directly so a
        // recycled row does not keep the previous mock's logo.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageName)) {
            Picasso.get().load(imageUrl + imageName).placeholder(R.drawable.ic_paid_mcq_placeholder).into(holder.ivLogo);
        } else {
            holder.ivLogo.setImageResource(R.drawable.ic_paid_mcq_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding and clicks are never reached for it.
        return mockInfoList == null ? 0 : mockInfoList.size();
    }

    public interface OnCustomClick {
        void onCustomClick(int position, boolean isRefreshMock);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private final TextView tvDetail;
        private final TextView tvStatus;
        private final ImageView ivLogo;
        private final ImageView ivLock;
        private final ImageView ivRefresh;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            ivLock = itemView.findViewById(R.id.iv_lock);
            ivRefresh = itemView.findViewById(R.id.iv_refresh);
            itemView.setOnClickListener(this);
            // The row and the refresh icon share this listener; onClick tells them apart by the
            // view id.
            ivRefresh.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while the row is being removed or awaits layout, and
            // the early return avoids calling get(-1).
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            MockInfo mockInfo = mockInfoList.get(position);
            if (mockInfo.isLocked()) {
                SupportUtil.showToastCentre(activity, "Buy this package to unlock this test.");
            } else {
                // isRefreshMock is true only when the tap came from iv_refresh; a tap anywhere
                // else on the row reports false.
                onCustomClick.onCustomClick(mockInfo.getPosition(), v.getId() == R.id.iv_refresh);
            }
        }
    }
}
