/*
 * Shows how the signed-in user compares with the topper and the average on one measure of a paid
 * mock result, as a three-bar chart plus three text lines. onCreateView inflates the layout, binds
 * the views and reads the arguments, and it starts fetching at once only when the "Category"
 * argument is true; otherwise loading waits for onRefreshFragment. fetchData posts the paper id,
 * measure type and user id to the leaderboard compare service. Its callback either stores the
 * parsed CompareBean and calls showData, or calls showNoData. compareBean is the shared state:
 * once it is set, refreshes and retry prompts do nothing more.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.config.config.ConfigManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.CompareBean;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PaidResultCompareSubFragment extends BaseFragment {

    String paperId;
    /**
     * Measure name sent as the type parameter; the value "time" in any case switches both the
     * chart and the texts to time formatting.
     */
    String type;
    /**
     * Title from the arguments, placed in the first %s of each text template.
     */
    String key;
    /**
     * Parsed server response, null until a fetch succeeds; while it is set, onRefreshFragment
     * sends no request and onRetry shows no prompt.
     */
    CompareBean compareBean;
    private Activity activity;
    RelativeLayout rlNativeAd;
    private View view;
    private BarChart chart;
    private View llNoData;
    private ImageView ivRankUser;
    private ImageView ivRankTopper;
    private TextView tvMe;
    private TextView tvTopper;
    private TextView tvAverage;
    /**
     * Non-time templates: the user and topper values fill %.2f as floats, while the average
     * arrives already formatted as text.
     */
    private String mine = "Your %s : %.2f";
    private String topper = "Topper %s : %.2f";
    private String average = "Average %s : %s";
    /**
     * Time templates take the measure title and a string built by getFormatTime.
     */
    private String mine_time = "%s by you : %s";
    private String topper_time = "%s by Topper : %s";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(
                R.layout.paid_frag_chart_no_data, container, false);
        activity = getActivity();
        initViews();
        initDataFromArgs();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        // Fetches only when nothing has been loaded and a paper id exists, so repeated refreshes
        // after a success make no network call.
        if (compareBean == null)
            if (!SupportUtil.isEmptyOrNull(paperId))
                fetchData();
    }

    /**
     * These static forwarders let the anonymous network callback reach this fragment's private
     * members through an explicit instance.
     */
    public static View getNoDataView(PaidResultCompareSubFragment fragment) {
        return fragment.llNoData;
    }

    public static void refreshNativeAds(PaidResultCompareSubFragment fragment) {
        fragment.loadNativeAds();
    }

    public static void showChartData(PaidResultCompareSubFragment fragment) {
        fragment.showData();
    }

    public static void showNoDataState(PaidResultCompareSubFragment fragment) {
        fragment.showNoData();
    }

    private void initDataFromArgs() {
        // getArguments() must be non-null here; "data" holds the PaidResult whose mock id becomes
        // the paper id.
        PaidResult paidResult = (PaidResult) getArguments().getSerializable("data");
        type = getArguments().getString("type");
        key = getArguments().getString("Title");
        if (paidResult != null) {
            // Concatenating with "" turns the mock id into the string the request map needs.
            paperId = paidResult.getMockId() + "";
            // Loading starts during view creation only when "Category" is true; otherwise paperId
            // is simply ready for a later onRefreshFragment.
            if (getArguments().getBoolean("Category", false))
                onRefreshFragment();
        }
    }

    private void initViews() {
        chart = view.findViewById(R.id.bar_chart);
        // An empty no-data text keeps the chart blank until data arrives or showNoData sets a
        // message.
        chart.setNoDataText("");
        llNoData = view.findViewById(R.id.ll_no_data);

        ivRankUser = view.findViewById(R.id.iv_rank_user);
        ivRankTopper = view.findViewById(R.id.iv_rank_topper);
        tvMe = view.findViewById(R.id.tv_you);
        tvTopper = view.findViewById(R.id.tv_topper);
        tvAverage = view.findViewById(R.id.tv_average);
        rlNativeAd = view.findViewById(R.id.rl_native_ad_1);

        try {
            // Uses the account image when one exists and otherwise falls back to the view_profile
            // drawable; any exception is printed so the rest of view setup is kept.
            if (!TextUtils.isEmpty(LoginSdk.getInstance().getUserImage()))
                SupportUtil.loadUserImage(activity, LoginSdk.getInstance().getUserImage(), ivRankUser);
            else
                SupportUtil.loadUserImage(activity, "", ivRankUser, R.drawable.view_profile);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchData() {
        // Without valid login details no request is sent; the SDK's initOperations runs instead
        // and compareBean stays null.
        if (MockerPaidSdk.isValidLoginDetails()) {
            HashMap<String, String> map = new HashMap<>(4);
            map.put("application_id", activity.getPackageName());
            map.put("paper_id", paperId);
            map.put("type", type);
            map.put("user_id", LoginSdk.getInstance().getUserId());

            // The request goes through the SDK's ConfigManager under gk_paid to the
            // get-leaderboard-compare-v2 endpoint.
            MockerPaidSdk.getInstance(activity).getConfigManager()
                    .getData(0, "gk_paid", "get-leaderboard-compare-v2", map, new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean success, String json) {
                            // A failed call, an empty body, a null parse result or malformed JSON
                            // each end in the no-data state.
                            if (success && !SupportUtil.isEmptyOrNull(json)) {
                                try {
                                    compareBean = ConfigManager.getGson().fromJson(json, CompareBean.class);

                                    if (compareBean != null) showChartData(PaidResultCompareSubFragment.this);
                                    else showNoDataState(PaidResultCompareSubFragment.this);

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoDataState(PaidResultCompareSubFragment.this);
                                }
                            } else
                                showNoDataState(PaidResultCompareSubFragment.this);
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry, Throwable error) {
                            // The retry prompt appears on the no-data view only while no result is
                            // loaded, so a late retry does not cover a drawn chart.
                            if (compareBean == null)
                                BaseUtil.showNoDataRetry(PaidResultCompareSubFragment.getNoDataView(PaidResultCompareSubFragment.this), retry);
                        }
                    });

        } else if (!MockerPaidSdk.isValidLoginDetails())
            MockerPaidSdk.getInstance(activity).initOperations();
    }

    private void showData() {
        // Hides the no-data view before drawing; the topper image falls back to view_profile.
        BaseUtil.showNoData(llNoData, View.GONE);
        SupportUtil.loadUserImage(getContext(), compareBean.getTopperImage(), ivRankTopper,
                R.drawable.view_profile);

        createChart();
        setTextData();

        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNativeAds(PaidResultCompareSubFragment.this);
            }
        }, 1500);
    }

    private void showNoData() {
        BaseUtil.showNoData(llNoData, View.VISIBLE);
        if (chart != null) {
            chart.setNoDataText("No chart data available.");
        }
    }

    private void loadNativeAds() {
    }

    /**
     * The check ignores case, so "Time" also selects time formatting; type must be non-null.
     */
    private boolean isTime() {
        return type.equalsIgnoreCase("time");
    }

    private String getFormatTime(float timeTaken) {
        // The cast happens before the division, so milliseconds are cut to whole seconds: 125999
        // ms gives 125.
        timeTaken = (int) timeTaken / 1000;

        // For example, 125 s splits into 2 min and 5 s and prints as " 2 min  5 sec", because %2d
        // pads to a width of two.
        int minute = (int) timeTaken / 60;
        int seconde = (int) timeTaken % 60;
        return String.format("%2d min %2d sec", minute, seconde);
    }

    private int getFormatTimeInSeconds(float timeTaken) {
        // Integer division by 60000 gives whole minutes for the bar height: 125000 ms becomes 2,
        // and anything under 60000 ms becomes 0.
        return (int) timeTaken / (1000 * 60);
    }

    private void setTextData() {
        if (isTime()) {
            tvMe.setText(String.format(mine_time, key, getFormatTime(compareBean.getUserVal())));
            tvTopper.setText(String.format(topper_time, key, getFormatTime(compareBean.getMaxVal())));
            // The average comes as text and must parse as a float before it is formatted.
            tvAverage.setText(String.format(average, key, getFormatTime(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            tvMe.setText(String.format(mine, key, compareBean.getUserVal()));
            tvTopper.setText(String.format(topper, key, compareBean.getMaxVal()));
            // Only the average is formatted with Locale.ENGLISH; the user and topper values use
            // the default locale's %.2f.
            tvAverage.setText(String.format(average, key, String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(compareBean.getAvgVal())) ));
        }
    }

    private void createChart() {
        chart.setVisibility(View.VISIBLE);

        // Clearing drops any earlier data set so that repeated calls do not stack bars; with touch
        // off, the chart is for display only.
        chart.clear();
        chart.setTouchEnabled(false);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Bars sit at x 0, 1 and 2 for user, topper and average; in time mode each height is the
        // minute count from getFormatTimeInSeconds.
        if (isTime()) {
            yVals1.add(new BarEntry(0f, getFormatTimeInSeconds(compareBean.getUserVal())));
            yVals1.add(new BarEntry(1f, getFormatTimeInSeconds(compareBean.getMaxVal())));
            yVals1.add(new BarEntry(2f, getFormatTimeInSeconds(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            yVals1.add(new BarEntry(0f, compareBean.getUserVal()));
            yVals1.add(new BarEntry(1f, compareBean.getMaxVal()));
            yVals1.add(new BarEntry(2f, Float.parseFloat(compareBean.getAvgVal())));
        }

        chart.getLegend().setEnabled(false);

        BarDataSet set;
        set = new BarDataSet(yVals1, type.toUpperCase());

        set.setValueTextSize(12f);
        set.setValueTextColor(ContextCompat.getColor(activity, R.color.themeTextColor));
        // Colours apply by entry index: the user bar gets the app colour, the topper green and the
        // average orange.
        set.setColors(SupportUtil.getColor(R.color.mcq_paid_color_app, activity),
                SupportUtil.getColor(R.color.mcq_paid_color_green, activity),
                SupportUtil.getColor(R.color.mcq_paid_color_orange, activity));

        BarData data = new BarData(set);
        chart.setData(data);
        chart.setFitBars(false);
        chart.invalidate();

        // The empty text set second replaces the type label, so no description is drawn.
        Description description = new Description();
        description.setText(type.toUpperCase());
        description.setText("");
        chart.setDescription(description);

        // Granularity 1 keeps axis values on the integer indices 0 to 2 that index this array;
        // axis labels are also switched off below.
        final String[] quarters = new String[]{"", "", ""};

        ValueFormatter formatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return quarters[(int) value];
            }
        };


        XAxis xAxis = chart.getXAxis();
        // getAxisRight is stored as left and disabled, which leaves only the left axis, and that
        // axis starts at zero.
        YAxis left = chart.getAxisRight();
        YAxis axisLeft = chart.getAxisLeft();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(Utils.convertDpToPixel(50));
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(formatter);
        xAxis.setDrawGridLines(false);

        left.setEnabled(false);

        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setTextColor(SupportUtil.getColor(R.color.themeTextColor, activity));
        // The bars grow from the axis over 1000 ms.
        chart.animateY(1000);
    }

}
