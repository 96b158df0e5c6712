/*
 * Shows a scrollable strip of date tabs paired with a ViewPager of CategoryHeaderDetailFragment
 * pages, one page per day. onResume schedules setDataInTabView once per view; it wires the pager
 * and tab listeners and then has addTabLayout build a range of days ending today. Date lists are
 * built on TaskRunner and passed to setupViewPager, which appends tabs and pages through addList.
 * dateRange holds every loaded date in the same order as the tabs and pages, so a tab index, a
 * page index and a dateRange index all name the same day. Paging near the end, or picking an older
 * day in the calendar, appends further ranges of older days.
 */
package com.jalvera.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvera.R;
import com.jalvera.EditorialSdk;
import com.jalvera.adapter.ETViewPagerAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.helper.task.TaskRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class CategoryHeaderFragment extends Fragment {
    /**
     * Format of every entry in dateRange and of the dates the calendar picker returns; split on
     * dashes it gives year, month abbreviation and day.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MMM-dd";
    /**
     * Passed to setupViewPager when pages come from a calendar pick, so it searches for
     * mSelectedDate instead of restoring a page index.
     */
    private static final int INVALID_DATE_POSITION = -1;
    /**
     * Days each batch reaches back from its newest date.
     */
    private static final int DEFAULT_DAYS_DIFFERENCE = 20;
    private View view;
    private Activity activity;
    private ViewPager viewPager;
    private ETViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private Handler handler;
    private int catId = 0;
    private LayoutInflater layoutInflater;
    /**
     * Loaded dates, kept parallel to the tabs and adapter pages; the code treats the last entry as
     * the oldest loaded day.
     */
    private List<String> dateRange = new ArrayList<>();
    /**
     * Tab text colours for the selected and unselected states, chosen in initObjects from the
     * SDK's day or night mode.
     */
    private int colorText, colorBlue;
    private ETCategoryProperty categoryProperty;
    /**
     * Last date picked in the calendar, kept so it can be found again once a batch reaching back
     * to it has loaded.
     */
    private String mSelectedDate;
    /**
     * Tabs are built on the first onResume after each onCreateView. Later resumes keep the pages
     * that already exist.
     */
    private boolean isLoaded = false;
    private ETDbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.et_layout_article_list_header, container, false);
        activity = getActivity();
        initObjects();
        // A new view has no tabs or pages, so state left by an earlier view is cleared; otherwise
        // onResume would skip building them and dateRange would no longer line up with the tabs.
        isLoaded = false;
        adapter = null;
        dateRange.clear();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    /**
     * Reads the category from the cat_property argument and reports it through EditorialUtil when
     * it is absent or of another type, but setup goes on either way; then fetches the database
     * helper and picks the tab colours.
     */
    private void initObjects() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("cat_property") != null
                && bundle.getSerializable("cat_property") instanceof ETCategoryProperty) {
            categoryProperty = (ETCategoryProperty) bundle.getSerializable("cat_property");
            if (categoryProperty == null) EditorialUtil.invalidCategoryProperty(activity);
        } else {
            EditorialUtil.invalidCategoryProperty(activity);
        }
        dbHelper = EditorialSdk.getInstance().getDBObject(activity);
        if (EditorialSdk.getInstance().isDayMode()) {
            colorBlue = Color.parseColor("#1876FA");
            colorText = Color.parseColor("#828A95");
        } else {
            colorBlue = Color.parseColor("#ffffff");
            colorText = Color.parseColor("#80ffffff");
        }
    }

    /**
     * Asks the page at position to reload if it extends ETBaseFragment; called on each page
     * selection, so adapter must already be set.
     */
    public void refreshFragment(int position) {
        Fragment fragment = adapter.getItem(position);
        if (fragment != null && fragment instanceof ETBaseFragment) {
            ((ETBaseFragment) fragment).onRefreshFragment();
        }
    }

    /**
     * Builds the tabs 400 ms after resume; isAdded drops the work if the fragment has left its
     * activity by then, and any exception is printed instead of crashing.
     */
    private void loadData() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded()) {
                        setDataInTabView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 400);
    }

    /**
     * Looks up the views, starts the loading shimmer, wires the pager, tab, calendar and quiz
     * listeners, then starts the first batch ending today. Returns early when no view has been
     * created.
     */
    private void setDataInTabView() {
        if (view == null) {
            return;
        }
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_card_detail);
        startShimmerAnimation();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; the position check stops the tab
                // listener from setting the page a second time.
                if (position != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                    if (tabLayout.getTabAt(position) != null) {
                        tabLayout.getTabAt(position).select();
                    }
                }
                refreshFragment(position);
                // Load older dates when the user gets close to the end of the loaded range
                if ((position >= dateRange.size() - 5)) {
                    // Appends a batch starting the day before the oldest loaded date; the current
                    // item is passed so the pager goes back to it after the adapter is reset.
                    addMoreDateRangeInViewPager(dateRange.get(dateRange.size() - 1), viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager only when the tab was tapped, not when onPageSelected has
                // already moved it.
                if (tab.getPosition() != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
                updateSelectedTabView(tab, true, colorBlue);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateSelectedTabView(tab, false, colorText);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        view.findViewById(R.id.iv_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateRange != null && dateRange.size() > 0) {
                    // The picker opens on the selected tab's date.
                    String minDate = dateRange.get(dateRange.size() - 1), currentDate = getCurrentDate();
                    DatePickerDialog.newInstance(activity, "minDate", new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onSelectDateClick(Date date, String formattedDate) {
                            getCalenderSelectedDatePosition(formattedDate);
                        }
                    }).show(currentDate);
                }
            }
        });
        view.findViewById(R.id.ll_start_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentDate indexes dateRange with the selected tab, so nothing happens while
                // no tab is selected (position -1).
                if (tabLayout.getSelectedTabPosition() >= 0) {
                    openQuiz(getCurrentDate());
                }
            }
        });
        // Starts from an empty strip so the tabs added by addList line up with dateRange from
        // index 0.
        tabLayout.removeAllTabs();
        layoutInflater = LayoutInflater.from(activity);
        // For the first batch the adapter is still null, so setupViewPager ignores this position
        // and the pager opens on its first page.
        addTabLayout(Calendar.getInstance().getTime(), 0);
    }

    /**
     * Appends tabs and pages for date, then reattaches the adapter. On later batches setAdapter
     * resets the pager, so it restores currentPosition, or, when that is INVALID_DATE_POSITION and
     * a date was picked, searches for mSelectedDate again. Each call keeps two pages on each side
     * in memory and hides the shimmer.
     */
    private void setupViewPager(ViewPager viewPager, List<String> date, int currentPosition) {
        if (!isAdded()) {
            return;
        }
        if (adapter == null) {
            adapter = new ETViewPagerAdapter(getChildFragmentManager());
            addList(date);
            viewPager.setAdapter(adapter);
        } else {
            addList(date);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (currentPosition != INVALID_DATE_POSITION) {
                updateCurrentPositionOnUi(currentPosition);
            } else if (!TextUtils.isEmpty(mSelectedDate)) {
                onDateChangeTask(mSelectedDate);
            }
        }
        viewPager.setOffscreenPageLimit(2);
        stopShimmerAnimation();
    }

    private void getCalenderSelectedDatePosition(String selectedDate) {
        mSelectedDate = selectedDate;
        onDateChangeTask(selectedDate);
    }

    /**
     * Looks up date in dateRange off the main thread. When it is missing, every day from the
     * picked date to the day before the oldest loaded one is added; that batch returns through
     * setupViewPager with INVALID_DATE_POSITION, which calls this method again, and the second
     * search finds the date.
     */
    private void onDateChangeTask(final String date) {
        TaskRunner.getInstance().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dateRange.indexOf(date);
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer integer) {
                if (integer >= 0) {
                    updateCurrentPositionOnUi(integer);
                } else {
                    addTabLayoutOnRange(dateRange.get(dateRange.size() - 1), date);
                }
            }
        });
    }

    /**
     * Parses the oldest loaded date and steps back one day so the next batch doesn't repeat it; an
     * unparseable string falls back to today. Example: an oldest day N gives a batch from N-21 up
     * to N-1.
     */
    private void addMoreDateRangeInViewPager(String date, final int currentPosition) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
        Date dueDate;
        try {
            dueDate = dateFormat.parse(date);
            if (dueDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(dueDate);
                cal.add(Calendar.DATE, -1);
                dueDate = cal.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            dueDate = Calendar.getInstance().getTime();
        }
        addTabLayout(dueDate, currentPosition);
    }

    /**
     * getDates receives the picked date first and the day before the oldest loaded date second,
     * so no loaded day is added again.
     */
    private void addTabLayoutOnRange(final String firstDate, final String secondDate) {
        TaskRunner.getInstance().executeAsync(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(firstDate));
                cal.add(Calendar.DATE, -1);
                return EditorialUtil.getDates(secondDate, sdf.format(cal.getTime()));
            }
        }, new TaskRunner.Callback<List<String>>() {
            @Override
            public void onComplete(List<String> list) {
                // dateRange grows before setupViewPager runs, so the repeated search in
                // onDateChangeTask can find the picked date.
                dateRange.addAll(list);
                setupViewPager(viewPager, list, INVALID_DATE_POSITION);
            }
        });
    }

    /**
     * Loads the days from DEFAULT_DAYS_DIFFERENCE days before dateTime up to dateTime, both
     * formatted yyyy-MMM-dd, and appends them; position is the page to restore afterwards.
     */
    private void addTabLayout(final Date dateTime, final int position) {
        TaskRunner.getInstance().executeAsync(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateTime);
                cal.add(Calendar.DATE, -DEFAULT_DAYS_DIFFERENCE);
                return EditorialUtil.getDates(sdf.format(cal.getTime()), sdf.format(dateTime));
            }
        }, new TaskRunner.Callback<List<String>>() {
            @Override
            public void onComplete(List<String> list) {
                // Appended in the order addList creates tabs, which keeps the indexes aligned.
                dateRange.addAll(list);
                setupViewPager(viewPager, list, position);
            }
        });
    }

    /**
     * Creates one detail page and one tab per date, each page getting a copy of this fragment's
     * arguments. Only the first page of each batch gets is_load true. A page's date_time is its
     * date with the dashes removed, and its tab shows the day above the month abbreviation.
     */
    private void addList(List<String> dateTime) {
        String arr[];
        Fragment fragment;
        boolean isFirst = true;
        Bundle bundle = getArguments();
        for (String date : dateTime) {
            arr = getDate(date);
            fragment = new CategoryHeaderDetailFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putAll(bundle);
            if (isFirst) {
                isFirst = false;
                bundle1.putBoolean("is_load", true);
            } else {
                bundle1.putBoolean("is_load", false);
            }
            bundle1.putString("date_time", date.replace("-", ""));
            fragment.setArguments(bundle1);
            // arr[2] is the day and arr[1] the month from the yyyy-MMM-dd split.
            addTab(tabLayout, arr[2], arr[1]);
            adapter.addFragment(fragment, "Latest");
        }
    }

    private void addTab(TabLayout tabLayout, CharSequence mainTabText, CharSequence dateText) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(getTabView(mainTabText, dateText));
        tabLayout.addTab(tab);
    }

    /**
     * Valid only while a tab is selected; the tab index serves directly as the dateRange index.
     */
    private String getCurrentDate() {
        return dateRange.get(tabLayout.getSelectedTabPosition());
    }

    /**
     * Delayed 100 ms so the pager has taken the reset adapter first; false jumps without
     * animation, and negative indexes are ignored.
     */
    private void updateCurrentPositionOnUi(final int currentPosition) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPosition >= 0) {
                    viewPager.setCurrentItem(currentPosition, false);
                }
            }
        }, 100);

    }

    private View getTabView(CharSequence mainTab, CharSequence subTab) {
        View view = layoutInflater.inflate(R.layout.et_tab_category_calender, null, false);
        TextView textView = view.findViewById(R.id.text1);
        TextView textSubView = view.findViewById(R.id.text2);
        textView.setText(mainTab);
        textSubView.setText(subTab);
        return view;
    }

    /**
     * Colours both texts of a tab's custom view and shows its indicator only when selected; tabs
     * with no custom view are left alone.
     */
    private void updateSelectedTabView(TabLayout.Tab tab, boolean selected, int color) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.text1),
                    textView1 = tabView.findViewById(R.id.text2);
            View indicator = tabView.findViewById(R.id.iv_indicator);
            textView.setTextColor(color);
            textView1.setTextColor(color);
            if (selected) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Scrolls the strip one tab past tabIndex, taking every tab to be as wide as that tab's
     * measured view, and returns the offset of tabIndex. Example: index 3 with 100 px tabs scrolls
     * to 400 and returns 300.
     */
    private int getInitialTabWidth(int tabIndex) {
        int width = tabLayout.getTabAt(tabIndex).getCustomView().getMeasuredWidth();
        int toScroll = tabIndex * width;
        tabLayout.scrollTo(toScroll + width, 0);
        return toScroll;
    }

    private String[] getDate(String date) {
        String[] arr = date.split("-");
        return arr;
    }

    /**
     * The shimmer shows while the first batch loads; setupViewPager hides it once pages are
     * attached.
     */
    private void startShimmerAnimation() {
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void stopShimmerAnimation() {
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the quiz for a yyyy-MMM-dd date converted to yyyyMMdd, showing a Downloading dialog
     * while it loads.
     */
    private void openQuiz(String date) {
        String newDate = getFormattedCurrentDate(date);
        EditorialUtil.openQuiz(activity, EditorialUtil.getHostAlias(categoryProperty), newDate, new EditorialCallback.ProgressListener() {
            @Override
            public void onHideProgress() {
                EditorialUtil.hideDialog();
            }

            @Override
            public void onShowProgress() {
                EditorialUtil.showDialog("Downloading...", activity);
            }
        });
    }

    // Converts a yyyy-MMM-dd date to yyyyMMdd, or "0" when it can't be parsed
    private String getFormattedCurrentDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            SimpleDateFormat initialSdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
            Date initialDate = initialSdf.parse(date);
            return sdf.format(initialDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "0";
    }

}
