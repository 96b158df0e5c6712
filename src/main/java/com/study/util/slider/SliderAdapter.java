/*
 * Binds a list of DynamicModel entries to image cards inflated from item_home_slider. The list is
 * kept by reference, so the caller's changes plus a notify call update what is shown. Each bind
 * loads the model's image with Picasso, using the placeholder for both loading and error, or hides
 * the image when there is no URL. A tap passes the model at the holder's current position to the
 * click listener.
 */
package com.study.util.slider;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.study.R;
import com.study.model.DynamicModel;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<DynamicModel> mList;
  private final Response.OnClickListener<DynamicModel> clickListener;

  /**
   * Zero means no width override; setWidth changes it.
   */
  private int width = 0;


  public SliderAdapter(final List<DynamicModel> arrayList, final Response.OnClickListener<DynamicModel> clickListener) {
    super();
    this.mList = arrayList;
    this.clickListener = clickListener;
  }


  @Override
  public int getItemCount() {
    // A null list counts as zero items.
    return mList == null ? 0 : mList.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int           viewType) {
    return new ViewHolder(
        LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.item_home_slider, parent, false));
  }

  public int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // This is the default display's full width in pixels.
    return metrics.widthPixels;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ViewHolder baseViewHolder = (ViewHolder) holder;
    // TextUtils.isEmpty treats null and "" alike, and either one skips Picasso.
    if(!TextUtils.isEmpty(mList.get(position).getImage())) {
    // show
    RequestCreator request = Picasso.get().load(mList.get(position).getImage());
    request.placeholder(R.drawable.ic_place_holder_home_slider);
    request.error(R.drawable.ic_place_holder_home_slider);
    request.into(baseViewHolder.ivImage);
        // The image is made visible again because a recycled holder may have been hidden by an
        // earlier bind.
        baseViewHolder.ivImage.setVisibility(View.VISIBLE);
    } else {
      // hide
      baseViewHolder.ivImage.setVisibility(View.GONE);
    }
  }

  public void setWidth(Context context, int showFromNextItemPx) {
    // For example, a 1080 px screen with 100 gives 980 px.
    width = getScreenWidth(context) - showFromNextItemPx;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView ivImage;

    private ViewHolder(View itemView) {

      super(itemView);
      ivImage = itemView.findViewById(R.id.iv_image);
      itemView.setOnClickListener(this);

      // применяем ограничение ширины для VIEW
      if(width > 0) itemView.getLayoutParams().width = width;
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition returns -1 for a holder with no current position, and the range check
      // drops such taps.
      if(getAdapterPosition() >= 0 && getAdapterPosition() < mList.size())
        clickListener.onItemClicked(view, mList.get(getAdapterPosition()));
    }
  }
}
