/*
 * Backs a tab pager whose tabs each show a fragment, a title and either a drawable or a remote
 * image. addFragment appends one entry to five parallel lists, so index i of every list describes
 * tab i. getItem, getCount and getPageTitle read those lists for the pager, while getTabView and
 * getSelectedTabView inflate a new tab view for the caller to place in a tab. With the behavior
 * flag passed to the superclass, only the current fragment is resumed.
 */
package com.landelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.landelio.R;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the header design: each with a title and an image (a drawable, or a URL unless the
 * drawable is to be used), drawn as a custom tab view.
 */
public class MCQHeaderViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to inflate tab views and to resolve text colors.
     */
    private final Context context;
    /**
     * Parallel lists: each addFragment call appends to all five, so they always have one size and
     * share one index per tab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> imageResIds = new ArrayList<>();
    private final List<String> imageUrls = new ArrayList<>();
    private final List<Boolean> useImageResIds = new ArrayList<>();

    public MCQHeaderViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Tabs appear in call order. There is no remove, so a position keeps its tab once added.
     * Nothing here notifies the pager, so tabs added after it reads getCount are not picked up by
     * this code.
     */
    public void addFragment(Fragment fragment, String title, int imageResId, String imageUrl, boolean isUseImageResId) {
        fragments.add(fragment);
        titles.add(title);
        imageResIds.add(imageResId);
        imageUrls.add(imageUrl);
        useImageResIds.add(isUseImageResId);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View getTabView(int position) {
        return getTabView(position, false);
    }

    /**
     * The selected and unselected views differ only in title color and the view's selected state;
     * both come from the same private builder.
     */
    public View getSelectedTabView(int position) {
        return getTabView(position, true);
    }

    private View getTabView(int position, boolean isSelected) {
        // A new view is built on every call and inflated with no parent, so the caller must attach
        // it and no view is reused between tabs.
        View view = LayoutInflater.from(context).inflate(R.layout.mcq_item_header_tab, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        tvTitle.setText(titles.get(position));
        // The selected tab gets colorPrimary and any other gets themeTextColor.
        tvTitle.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.colorPrimary : R.color.themeTextColor));
        view.setSelected(isSelected);
        int imageResId = imageResIds.get(position);
        String imageUrl = imageUrls.get(position);
        // The drawable is used when it is flagged or the URL is empty, but only if its id is
        // nonzero. For example, the flag true with imageResId 0 falls through to the URL branch,
        // even when the URL is empty.
        if ((useImageResIds.get(position) || TextUtils.isEmpty(imageUrl)) && imageResId != 0) {
            ivImage.setImageResource(imageResId);
        } else {
            // The URL goes to MCQUtil.loadUserImage together with MCQUtil's mock image URL and the
            // placeholder drawable.
            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), ivImage, R.drawable.ic_mcq_placeholder);
        }
        return view;
    }
}
