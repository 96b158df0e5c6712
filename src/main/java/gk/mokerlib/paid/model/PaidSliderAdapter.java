/*
 * Binds each slide to an image view: the image loads from imagePath joined to the slide's image
 * name, with a placeholder while loading or when either part is empty. A tap reads the slide at
 * the holder's current position and opens its package through MockerPaidSdk when the package id is
 * above 0.
 */
package gk.mokerlib.paid.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;

import java.util.List;

/**
 * The slides above an exam's packages. A slide's image name is joined to imagePath; tapping a
 * slide with a package opens that package.
 */
public class PaidSliderAdapter extends RecyclerView.Adapter<PaidSliderAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference, so changes to the list need a notify call before the view shows them.
     */
    private final List<PaidSlidersBean> slidersBeanList;
    private final String imagePath;

    public PaidSliderAdapter(Activity activity, List<PaidSlidersBean> slidersBeanList, String imagePath) {
        this.activity = activity;
        this.slidersBeanList = slidersBeanList;
        this.imagePath = imagePath;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaidSlidersBean bean = slidersBeanList.get(position);
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(bean.getImage())) {
            // Plain concatenation, so imagePath must end with its separator: "img/" plus "a.png"
            // gives "img/a.png".
            Picasso.get().load(imagePath + bean.getImage())
                    .placeholder(R.drawable.ic_paid_mcq_placeholder)
                    .into(holder.ivImage);
        } else {
            // Sets the placeholder explicitly because a recycled holder still shows the previous
            // slide's image.
            holder.ivImage.setImageResource(R.drawable.ic_paid_mcq_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero slides rather than throwing.
        return slidersBeanList == null ? 0 : slidersBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 (NO_POSITION) while the layout is pending, which the check
            // below skips.
            int position = getAdapterPosition();
            // A slide with no package_id parses to 0 and opens nothing.
            if (position >= 0 && slidersBeanList.get(position).getPackageId() > 0) {
                MockerPaidSdk.openPackageActivity(activity, slidersBeanList.get(position).getPackageId());
            }
        }
    }
}
