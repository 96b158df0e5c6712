/*
 * Shows packages as RecyclerView rows inside NativeAdsListAdapter, with a horizontal or vertical
 * row layout chosen by a constructor flag. Binding sets the title, the "new" badge and the HTML
 * short description. It then loads the package image, built from a base path and the file name, or
 * the placeholder, through a Picasso Target. Once the bitmap arrives, a PaletteTask on the thread
 * pool picks a swatch. Its gradient and rgb are saved into the Package model, and the background
 * is applied only if the holder still shows the same position. A row tap records the click with
 * PaidHomeFragment, then opens PackageActivity with a shared-element transition or shows a
 * no-internet toast.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.helper.util.BaseUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.fragment.PaidHomeFragment;
import gk.mokerlib.paid.util.SupportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import palette.ColorPalette;
import palette.PaletteTask;
import palette.SwatchTarget;

public class PackageAdapter extends NativeAdsListAdapter {

    private Activity activity;
    private List<gk.mokerlib.paid.model.Package> children;
    private String imagePath;
    private int layoutRes;
    private String[] colorPrimary = {"#8E2DE2", "#396afc", "#C33764", "#43C6AC", "#71B280", "#c94b4b", "#C33764", "#44A08D"};
    private String[] colorSecondary = {"#4A00E0", "#2948ff", "#1D2671", "#191654", "#134E5E", "#4b134f", "#1D2671", "#093637"};

    /**
     * Uses the standard ad card as the ad layout.
     */
    public PackageAdapter(Activity activity, List<gk.mokerlib.paid.model.Package> children, String imagePath, boolean flag) {
        this(activity, children, imagePath, flag, R.layout.ads_native_unified_card);
    }

    /**
     * The layoutRes parameter only sets the ad layout given to super. The field of the same name
     * is set from flag: true gives paid_adapter_package and false gives
     * paid_adapter_package_vertical, and onAbstractCreateViewHolder uses that field.
     */
    public PackageAdapter(Activity activity, List<gk.mokerlib.paid.model.Package> children, String imagePath, boolean flag, int layoutRes) {
        super(activity, children, layoutRes, null);

        this.activity = activity;
        this.children = children;
        this.imagePath = imagePath;
        this.layoutRes = flag ? R.layout.paid_adapter_package : R.layout.paid_adapter_package_vertical;
    }

    /**
     * Returns a number from min to max, both included. For example, min 0 and max 7 gives
     * nextInt(8), so 0 to 7. It throws IllegalArgumentException when min >= max.
     */
    private int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Same conversion as MyMockTestAdapter's. It masks off alpha, pads the hex to six digits and
     * returns alpha 0x20 and 0x05 versions, for example 0x00ABCD gives #2000abcd and #0500abcd. On
     * any exception it returns the two fixed light colours.
     */
    public int[] getGradientColorValue(int swatchRgb) {
        int a1;
        int a2;
        try {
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

        } catch (Exception e) {
            e.printStackTrace();

            a1 = Color.parseColor("#E9EDF8");
            a2 = Color.parseColor("#F9FAFD");

            return new int[]{a1, a2};
        }
        return new int[]{a1, a2};
    }

    private Drawable getGradDrawable(int[] colors) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    /**
     * Strips paragraph tags before the text goes to BaseUtil.fromHtml, for example "<p>Hi</p>"
     * becomes "Hi". Null, or text without an opening "<p>", comes back unchanged.
     */
    private String removePadding(String string) {
        //for padding
        if (string != null && string.contains("<p>")) {
            string = string.replaceAll("<p>", "");
            string = string.replaceAll("</p>", "");
        }

        return string;
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            final ViewHolder vh = (ViewHolder) holder;
            vh.position = position;

            final gk.mokerlib.paid.model.Package packageList = children.get(position);
            if (packageList != null) {

                // An empty title or description is cleared, so a recycled row keeps none of the
                // previous package's text.
                if (!SupportUtil.isEmptyOrNull(packageList.getTitle())) {
                    vh.tvHeadTitle.setText(packageList.getTitle());
                } else {
                    vh.tvHeadTitle.setText("");
                }

                // The visibility is set on every bind, so a recycled holder never keeps another
                // package's badge.
                vh.tvNew.setVisibility(packageList.isNewTest() ? View.VISIBLE : View.GONE);

                if (!SupportUtil.isEmptyOrNull(packageList.getShortDescription())) {
                    vh.tvDesc.setText(BaseUtil.fromHtml(removePadding(packageList.getShortDescription())));
                } else {
                    vh.tvDesc.setText("");
                }

                // The url stays null unless imagePath is a non-empty valid URL and the package has
                // an image name. A null url makes the load below fall back to the placeholder
                // drawable.
                String url = null;

                if (!TextUtils.isEmpty(imagePath)
                        && BaseUtil.isValidUrl(imagePath)) {
                    if (!TextUtils.isEmpty(packageList.getImage())) {
                        url = imagePath + packageList.getImage();
                    }
                }

                //fetch image
                try {

                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                if (vh.ivImage != null) {
                                    vh.ivImage.setImageBitmap(bitmap);

                                    ColorPalette.Builder builder = new ColorPalette.Builder(bitmap);
                                    new PaletteTask(builder, new ColorPalette.GeneratedListener() {
                                        @Override
                                        public void onGenerated(ColorPalette palette) {

                                            // The swatches are tried in order PREFERRED, FALLBACK,
                                            // LAST_FALLBACK. If none exists, the default light
                                            // gradient is applied, but only while the holder still
                                            // shows this position.
                                            ColorPalette.ColorSwatch textSwatch = palette.getSwatch(SwatchTarget.PREFERRED);

                                            if (textSwatch == null) {
                                                textSwatch = palette.getSwatch(SwatchTarget.FALLBACK);
                                                if (textSwatch == null) {
                                                    textSwatch = palette.getSwatch(SwatchTarget.LAST_FALLBACK);
                                                    if (textSwatch == null) {
                                                        // The palette finishes asynchronously, and by then
                                                        // the holder may have been rebound to another row.
                                                        // Comparing vh.position with this bind's position
                                                        // stops a stale colour landing on a different
                                                        // package.
                                                        if (vh.position == position) {
                                                            vh.relativeLayout.setBackground(getGradDrawable(new int[]{Color.parseColor("#E9EDF8"), Color.parseColor("#F9FAFD")}));
                                                        }
                                                        return;
                                                    }
                                                }
                                            }

                                            int[] gradColors = getGradientColorValue(textSwatch.rgb);

                                            // The colours are written to the model even if the row
                                            // has since scrolled away, so the Package keeps its
                                            // palette result.
                                            packageList.setGradientColor(gradColors);
                                            packageList.setPaletteRgb(textSwatch.rgb);

                                            if (vh.position != position) {
                                                return;
                                            }
                                            vh.relativeLayout.setBackground(getGradDrawable(gradColors));
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder.bitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            Log.e("PackageAdapter", e.getMessage());
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // The holder keeps the Target so it stays reachable for as long as Picasso
                    // loads into it.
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
     * Inflates the row layout chosen from the constructor flag, not the ad layout.
     */
    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ViewHolder(view);
    }

    /**
     * When view is non-null it is cast to TextView. The transition names are each resource string
     * followed by the title text, so every package title gives its own pair of names. A null view
     * starts the activity with no scene transition.
     */
    public void startTransitionActivity(Activity activity, Intent intent, ImageView imageView, View view) {
        if (view != null) {
            String transitionNameImage = activity.getString(R.string.transition_actionbar_image)
                    + ((TextView) view).getText().toString();
            String transitionNameTitle = activity.getString(R.string.transition_actionbar_title)
                    + ((TextView) view).getText().toString();

            imageView.setTransitionName(transitionNameImage);
            view.setTransitionName(transitionNameTitle);

            // Both the image and the title take part as shared elements, and each is paired with
            // the transition name just assigned to it.
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(activity,
                            Pair.create((View) imageView, imageView.getTransitionName()),
                            Pair.create(view, view.getTransitionName()));

            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        Target target;
        private final View relativeLayout;
        private final ImageView ivImage;
        private final TextView tvHeadTitle;
        private final TextView tvDesc;
        private final TextView tvNew;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = view.findViewById(R.id.relative_layout);
            ivImage = (ImageView) view.findViewById(R.id.iv_logo);
            tvHeadTitle = (TextView) view.findViewById(R.id.tv_title_head);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvNew = (TextView) view.findViewById(R.id.tv_title_new);

            view.setOnClickListener(this);
        }

        /**
         * The tap is reported to PaidHomeFragment, when an instance exists, with the id of the
         * package at the stored position. This happens before the connectivity check, so it is
         * recorded even when offline.
         */
        @Override
        public void onClick(View v) {
            if (activity != null) {
                if (PaidHomeFragment.getInstance() != null) {
                    PaidHomeFragment.getInstance().updateUserPackageClickTime(children.get(position).getId());
                }

                if (SupportUtil.isConnected(activity)) {
                    // The image base path and the Package itself go to PackageActivity as the
                    // "image" and "data" extras.
                    Intent intentPackage = new Intent(activity, PackageActivity.class);
                    intentPackage.putExtra("image", imagePath);
                    intentPackage.putExtra("data", (Serializable) children.get(position));

                    // The title is looked up inside the tapped row, so the transition uses this
                    // row's title view and the holder's own logo.
                    TextView tvTitleView = (TextView) v.findViewById(R.id.tv_title_head);

                    startTransitionActivity(activity, intentPackage, ivImage, tvTitleView);
                } else {
                    SupportUtil.showToastInternet(activity);
                }
            }
        }

    }

}
