/*
 * Builds a vertical list of section rows, each hosting a horizontal, snapping RecyclerView. When
 * sliders are supplied, row 0 shows them through PaidSliderAdapter and auto-scrolls, and every
 * later row shows one Child's packages through PackageAdapter. Binding shifts adapter positions
 * down by one when the slider row exists, and each holder keeps the resulting children index for
 * its view-all click. Auto-scroll state (countPos, maxCount, isActive and the Handler) lives on
 * the adapter, and each bind of row 0 clears earlier callbacks before starting a new timer.
 */
package gk.mokerlib.paid.model;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.midanix.adapter.NativeAdsListAdapter;
import com.helper.widget.RecyclerViewCardMargin;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.PackageAdapter;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.List;

public class SectionAdapter extends NativeAdsListAdapter {
    private final boolean isSlider;
    /**
     * Set once in the constructor, so getItemCount keeps returning the size of children at
     * construction time plus the slider row; items added to the list later are not counted.
     */
    private final int count;
    /**
     * Index the slider last scrolled to; it is kept across rebinds, so the slider continues from
     * there rather than from 0.
     */
    int countPos = 0;
    int maxCount;
    List<PaidSlidersBean> slidersBeanList;
    /**
     * Delay in milliseconds between slider advances, as postDelayed takes it, so 8 seconds.
     */
    final int speedScroll = 8000;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * adapter.
     */
    final Handler handler = new Handler();
    private Activity activity;
    private List<Child> children;
    private String imagePath;
    private boolean isActive = true;

    public SectionAdapter(Activity activity, List<Child> children, String imagePath,
                          List<PaidSlidersBean> slidersBeanList) {
        super(activity, children, R.layout.ads_native_unified_card,null);
        this.activity = activity;
        this.children = children;
        this.imagePath = imagePath;
        this.slidersBeanList = slidersBeanList;
        // Only a non-null, non-empty slider list adds row 0; otherwise adapter positions map
        // straight to children.
        if (slidersBeanList != null && slidersBeanList.size() > 0)
            isSlider = true;
        else
            isSlider = false;
        // one extra row for the slider header
        count = children.size() + (isSlider ? 1 : 0);
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;

            if (isSlider) {

                if (position == 0) {
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.viewHeader.setVisibility(View.GONE);
                    // A fresh PaidSliderAdapter is attached on each bind of row 0, and maxCount is
                    // refreshed from the same list so the wrap in startAutoScroll matches the
                    // number of slides.
                    holder.recyclerView.setAdapter(new PaidSliderAdapter(activity, slidersBeanList, imagePath));
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    maxCount = slidersBeanList.size();
                    startAutoScroll(holder.recyclerView);
                    return;
                } else {
                    holder.viewHeader.setVisibility(View.VISIBLE);
                    // Turns the adapter position into a children index: with sliders, adapter
                    // position 3 reads children index 2.
                    position--;
                }
            }

            // Stored for onClick, which looks up the same Child by this index.
            holder.position = position;
            Child child = children.get(position);
            // Rows whose Child is null or has no packages stay in the list but hide both header
            // and carousel; the other branch sets tvTitle visible again because a holder recycled
            // from row 0 had it hidden.
            if(child!=null && child.getPackages()!=null && child.getPackages().size()>0){
                holder.viewHeader.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(child.getTitle());
                holder.tvTitle.setVisibility(View.VISIBLE);
                PackageAdapter adapter = new PackageAdapter(activity, child.getPackages(), imagePath,true);
                holder.recyclerView.setAdapter(adapter);
                holder.recyclerView.setVisibility(View.VISIBLE);
            }else{
                holder.viewHeader.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_section, parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvViewAll;
        View viewHeader;
        RecyclerView recyclerView;
        int position;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false));
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            // Decoration is added once per holder in the constructor rather than during bind, so
            // recycling a holder does not stack margins.
            recyclerView.addItemDecoration(new RecyclerViewCardMargin(activity, 8, 8, 0));
            tvTitle = view.findViewById(R.id.tv_title);
            tvViewAll = view.findViewById(R.id.tv_view_all);
            viewHeader = view.findViewById(R.id.ll_header);
            tvViewAll.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_view_all) {
                // Uses the children index saved at bind time, so the slider row offset is already
                // removed.
                SupportUtil.openExamDetail(activity, children.get(position).getId(), children.get(position).getTitle(), false);
            }
        }
    }

    /**
     * Each tick moves countPos one step and wraps at maxCount: with 3 slides it visits 1, 2, 0, 1
     * and so on, one step per speedScroll ms. The runnable stops posting itself once isActive is
     * false; setting it true again does not restart it, only a new bind of row 0 does.
     */
    private void startAutoScroll(final RecyclerView recyclerView) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && isActive) {
                    countPos = countPos + 1;
                    if (countPos >= maxCount)
                        countPos = 0;

                    recyclerView.smoothScrollToPosition(countPos);

                    handler.postDelayed(this, speedScroll);
                }
            }
        };

        // Clears every pending callback on the handler first, so rebinding row 0 replaces the
        // running timer instead of starting a second one alongside it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, speedScroll);
    }

    /**
     * Setting false halts the loop at its next tick without scrolling.
     */
    public void setActive(boolean active) {
        isActive = active;
    }



}
