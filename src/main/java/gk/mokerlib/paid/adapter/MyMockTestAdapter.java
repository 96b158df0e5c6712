/*
 * Shows a list of mock tests as RecyclerView rows inside NativeAdsListAdapter, which calls
 * onAbstractCreateViewHolder to inflate each row and onAbstractBindViewHolder to fill it. Binding
 * sets the title, date and package text, then loads the placeholder drawable through a Picasso
 * Target. The Target shows the bitmap and runs a PaletteTask on the thread pool, and the chosen
 * swatch colour becomes a faint vertical gradient behind the row. Taps on the row or its result
 * button go to the OnCustomClick callback, with the position stored at bind time and a click type.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.ServerMockTestList;

import java.util.List;

import palette.ColorPalette;
import palette.PaletteTask;
import palette.SwatchTarget;

public class MyMockTestAdapter extends NativeAdsListAdapter {

    private final List<ServerMockTestList> children;
    private final OnCustomClick onCustomClick;

    private final String imagePath;

    /**
     * The list is passed to the superclass with the ad card layout, and a reference is also kept
     * here so bind can read items by position.
     */
    public MyMockTestAdapter(Activity activity, List<ServerMockTestList> children, OnCustomClick onCustomClick) {
        super(activity, children, R.layout.ads_native_unified_card, null);

        this.children = children;
        this.onCustomClick = onCustomClick;
        this.imagePath = "";
    }

    /**
     * Turns a palette colour into two translucent versions of itself, alpha 0x20 and 0x05 in
     * Color.parseColor's #AARRGGBB form. For example, 0xFF0A0B0C masks to 0x0A0B0C, which gives
     * hex "a0b0c", padded to "0a0b0c", so the result is #200a0b0c and #050a0b0c. Any exception
     * returns the two fixed light colours instead.
     */
    public int[] getGradientColorValue(int swatchRgb) {
        int a1;
        int a2;
        try {
            // Dropping the alpha byte keeps the hex string at six digits or fewer, so the
            // two-digit alpha prefix makes a valid eight-digit colour. Zero gives "0", which pads
            // to "000000".
            swatchRgb &= 0x00ffffff;
            String hexString = Integer.toHexString(swatchRgb);
            // pad the hex string to six digits
            if (hexString.length() < 6) {
                switch (hexString.length()) {
                    case 1:
                        hexString = "00000" + hexString;
                        break;
                    case 2:
                        hexString = "0000" + hexString;
                        break;
                    case 3:
                        hexString = "000" + hexString;
                        break;
                    case 4:
                        hexString = "00" + hexString;
                        break;
                    case 5:
                        hexString = "0" + hexString;
                        break;
                }
            }
            a1 = Color.parseColor("#20" + hexString);
            a2 = Color.parseColor("#05" + hexString);

            return new int[]{a1, a2};
        } catch (Exception e) {
            e.printStackTrace();

            a1 = Color.parseColor("#E9EDF8");
            a2 = Color.parseColor("#F9FAFD");

            return new int[]{a1, a2};
        }
    }

    /**
     * Builds a top-to-bottom gradient with square corners, with colors[0] at the top.
     */
    private Drawable getGradDrawable(int[] colors) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        gd.setCornerRadius(0f);
        return gd;
    }


    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            final ViewHolder vh = (ViewHolder) holder;
            // The position is stored so that ViewHolder.onClick reports the row that was last
            // bound to this holder.
            vh.position = position;

            final ServerMockTestList mockTestList = children.get(position);
            if (mockTestList != null) {
                vh.tvTitle.setText(mockTestList.getTitle());
                vh.tvDate.setText(mockTestList.getUpdatedAt(vh.itemView.getContext()));
                vh.tvPackage.setText(mockTestList.getPackageTitle());


                //fetch image
                try {
                    // The url is null, so TextUtils.isEmpty is true and the placeholder-drawable
                    // branch below is the one that runs.
                    final String url = null;
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                if (vh.ivImage != null) {
                                    vh.ivImage.setImageBitmap(bitmap);
                                    ColorPalette.Builder builder = new ColorPalette.Builder(bitmap);
                                    // The palette is worked out off the main thread, and
                                    // onGenerated then sets the row background.
                                    new PaletteTask(builder, new ColorPalette.GeneratedListener() {
                                        @Override
                                        public void onGenerated(ColorPalette palette) {
                                            // The swatches are tried in order PREFERRED, FALLBACK,
                                            // LAST_FALLBACK. If none exists, the method returns
                                            // and the background stays as it was.
                                            ColorPalette.ColorSwatch textSwatch = palette.getSwatch(SwatchTarget.PREFERRED);

                                            if (textSwatch == null) {
                                                textSwatch = palette.getSwatch(SwatchTarget.FALLBACK);
                                                if (textSwatch == null) {
                                                    textSwatch = palette.getSwatch(SwatchTarget.LAST_FALLBACK);
                                                    if (textSwatch == null) {
                                                        return;
                                                    }
                                                }
                                            }

                                            int[] gradColors = getGradientColorValue(textSwatch.rgb);
                                            vh.layoutMain.setBackground(getGradDrawable(gradColors));
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder.bitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // Picasso's load error is only logged. The image and background stay
                            // as they were.
                            Log.e("PackageAdapter", e.getMessage());
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };

                    // Keeps a strong reference so the target lives until loading finishes.
                    vh.target = target;
                    //for image
                    if (!TextUtils.isEmpty(url)) {
                        //load image
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.ic_paid_mcq_placeholder)
                                .error(R.drawable.ic_paid_mcq_placeholder)
                                .into(target);
                    } else {
                        //set default
                        Picasso.get()
                                .load(R.drawable.ic_paid_mcq_placeholder)
                                .into(target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates only the mock-test row. Ad rows come from the layout given to the superclass.
     */
    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.paid_adapter_my_mock_test, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Callback for row taps. The type is CLICK_TYPE_GLOBAL_RESULT for the result button and
     * CLICK_TYPE_MOCK for any other tap on the row.
     */
    public interface OnCustomClick {
        int CLICK_TYPE_MOCK = 0;
        int CLICK_TYPE_GLOBAL_RESULT = 1;

        void onCustomClick(int position, int type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on every bind. Target is kept in the holder so Picasso's target stays reachable
         * while the load runs.
         */
        private int position;
        private Target target;

        private final View layoutMain;
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvDate;
        private final TextView tvPackage;

        public ViewHolder(View view) {
            super(view);

            layoutMain = view.findViewById(R.id.layout_main);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvPackage = (TextView) view.findViewById(R.id.tv_package);

            // Both the result button and the whole row use this holder as their listener. onClick
            // tells them apart by view id.
            view.findViewById(R.id.bt_result).setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onCustomClick.onCustomClick(position, v.getId() == R.id.bt_result
                    ? OnCustomClick.CLICK_TYPE_GLOBAL_RESULT : OnCustomClick.CLICK_TYPE_MOCK);
        }
    }

}
