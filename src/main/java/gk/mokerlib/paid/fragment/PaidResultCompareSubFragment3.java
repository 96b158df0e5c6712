/*
 * Shows the same user, topper and average comparison for one measure of a paid mock result,
 * choosing the measure from the parallel TYPE and TYPE_TITLE arrays. onCreateView binds the views,
 * then reads the PaidResult argument and calls updateUI(0), which selects score and starts a fetch
 * at once. fetchData posts to the get-leaderboard-compare endpoint. On success the parsed
 * CompareBean drives createChart, setTextData and a native ad load; otherwise the no-data view is
 * shown. compareBean is the shared state: once it is set, onRefreshFragment and the retry callback
 * do nothing.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanix.AdsSDK;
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

public class PaidResultCompareSubFragment3 extends BaseFragment {

    String paperId;
    String type;
    String key;
    CompareBean compareBean;
    private Activity activity;
    RelativeLayout rlNativeAd;
    /**
     * Holds three references to one decoded refresh icon, added in initViews.
     */
    ArrayList<Bitmap> imageList = new ArrayList<>();
    /**
     * TYPE and TYPE_TITLE match by index: position 5 gives type "time" with title "Time Taken",
     * the only entry that turns on time formatting.
     */
    private final String[] TYPE = new String[]{"score", "accuracy", "correct", "attempt", "incorrect", "time"};
    private final String[] TYPE_TITLE = new String[]{"Score", "Accuracy", "Correct Answer",
            "Attempted Question", "Incorrect Answer", "Time Taken"};
    private View view;
    private View llNoData;
    private TextView tvMe;
    private TextView tvTopper;
    private TextView tvAverage;
    /**
     * Kept so that updateUI can check that the arguments supplied a result before changing the
     * measure.
     */
    private PaidResult paidResult;
    /**
     * The user and topper values fill %.2f as floats, while the average is passed in as text that
     * is already formatted.
     */
    private String mine = "Your %s - %.2f.";
    private String topper = "Topper %s - %.2f.";
    private String average = "Average %s - %s.";
    private String mine_time = "%s by you - %s.";
    private String topper_time = "%s by Topper - %s.";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(
                R.layout.paid_frag_chart_no_data, container, false);
        activity = getActivity();
        initViews();
        setRecyclerView();
        initDataFromArgs();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        // Sends a request only while no result is held and a paper id exists, so after a success
        // further refreshes are silent.
        if (compareBean == null)
            if (!SupportUtil.isEmptyOrNull(paperId))
                fetchData();

    }

    /**
     * These static forwarders give the anonymous network callback access to this instance's
     * private state.
     */
    public static View getNoDataView(PaidResultCompareSubFragment3 fragment) {
        return fragment.llNoData;
    }

    public static void showChartData(PaidResultCompareSubFragment3 fragment) {
        fragment.showData();
    }

    public static void showNoDataState(PaidResultCompareSubFragment3 fragment) {
        fragment.showNoData();
    }

    private void initDataFromArgs() {
        // getArguments() must be non-null; if "data" is null, paperId stays unset and nothing is
        // fetched.
        paidResult = (PaidResult) getArguments().getSerializable("data");
        if (paidResult != null) {
            paperId = paidResult.getMockId() + "";
            // Position 0 selects type score with title Score and starts the first fetch.
            updateUI(0);
        }
    }

    private void initViews() {
        llNoData = view.findViewById(R.id.ll_no_data);
        tvMe = view.findViewById(R.id.tv_you);
        tvTopper = view.findViewById(R.id.tv_topper);
        tvAverage = view.findViewById(R.id.tv_average);
        rlNativeAd = view.findViewById(R.id.rl_native_ad_1);

        // The icon is decoded once from resources and then added three times.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mock_refresh);
        imageList.add(icon);
        imageList.add(icon);
        imageList.add(icon);
    }

    private void setRecyclerView() {
    }

    private void updateUI(int position) {
        if (paidResult != null) {
            // position must be 0 to 5 or the array access throws; a later call with another
            // position changes type and key but fetches only while compareBean is still null.
            type = TYPE[position];
            key = TYPE_TITLE[position];
            onRefreshFragment();
        }
    }


    private void fetchData() {
        // Without valid login details the SDK's initOperations runs instead of a request, and
        // compareBean stays null.
        if (MockerPaidSdk.isValidLoginDetails()) {
            HashMap<String, String> map = new HashMap<>(4);
            map.put("application_id", activity.getPackageName());
            map.put("paper_id", paperId);
            map.put("type", type);
            map.put("user_id", LoginSdk.getInstance().getUserId());

            // The request map carries the package name, paper id, selected type and user id.
            MockerPaidSdk.getInstance(activity).getConfigManager()
                    .getData(0, "gk_paid", "get-leaderboard-compare", map, new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean success, String json) {
                            // A failed call, an empty body, a null parse result or malformed JSON
                            // each lead to the no-data state.
                            if (success && !SupportUtil.isEmptyOrNull(json)) {
                                try {
                                    compareBean = ConfigManager.getGson().fromJson(json, CompareBean.class);

                                    if (compareBean != null)
                                        showChartData(PaidResultCompareSubFragment3.this);
                                    else
                                        showNoDataState(PaidResultCompareSubFragment3.this);

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoDataState(PaidResultCompareSubFragment3.this);
                                }
                            } else
                                showNoDataState(PaidResultCompareSubFragment3.this);
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry, Throwable error) {
                            // The retry prompt is shown only while nothing is loaded, so a drawn
                            // chart is not replaced.
                            if (compareBean == null) {
                                BaseUtil.showNoDataRetry(PaidResultCompareSubFragment3.getNoDataView(PaidResultCompareSubFragment3.this), retry);
                            }
                        }
                    });

        } else if (!MockerPaidSdk.isValidLoginDetails())
            MockerPaidSdk.getInstance(activity).initOperations();


    }

    private void showData() {
        // Hides the no-data view, draws the chart, writes the texts and then asks for a native ad,
        // all in the same pass.
        BaseUtil.showNoData(llNoData, View.GONE);

        createChart();
        setTextData();
        loadNativeAds();
    }


    private void showNoData() {
        BaseUtil.showNoData(llNoData, View.VISIBLE);
    }

    private boolean isTime() {
        // The comparison ignores case and needs a non-null type.
        return type.equalsIgnoreCase("time");
    }

    private String getFormatTime(float timeTaken) {
        // The cast precedes the division, so 125999 ms becomes 125 s and then prints as " 2 min  5
        // sec".
        timeTaken = (int) timeTaken / 1000;

        int minute = (int) timeTaken / 60;
        int seconde = (int) timeTaken % 60;
        return String.format("%2d min %2d sec", minute, seconde);
    }


    private int getFormatTimeInSeconds(float timeTaken) {
        // Cuts milliseconds down to whole seconds for the bar height: 125999 ms gives 125, and
        // anything under 1000 ms gives 0.
        timeTaken = (int) timeTaken / 1000;
        return (int) timeTaken;
    }

    private void setTextData() {
        if (isTime()) {
            // In time mode all three lines show minutes and seconds; the average text must parse
            // as a float first.
            tvMe.setText(String.format(mine_time, key, getFormatTime(compareBean.getUserVal())));
            tvTopper.setText(String.format(topper_time, key, getFormatTime(compareBean.getMaxVal())));
            tvAverage.setText(String.format(average, key, getFormatTime(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            tvMe.setText(String.format(mine, key, compareBean.getUserVal()));
            tvTopper.setText(String.format(topper, key, compareBean.getMaxVal()));
            // Only the average is formatted with Locale.ENGLISH; the other two values use the
            // default locale.
            tvAverage.setText(String.format(average, key, String.format(Locale.ENGLISH, "%.2f",
                    Float.parseFloat(compareBean.getAvgVal()))));
        }
    }


    private void loadNativeAds() {
        // An ad loads into rlNativeAd with the unified card layout only when the ads SDK has an
        // instance and the container was found.
        if (AdsSDK.getInstance() != null && rlNativeAd != null)
            SupportUtil.loadNativeAds(activity, rlNativeAd, R.layout.
                    ads_native_unified_card, true);


    }

    private void showRankChart() {
        com.github.mikephil.charting.charts.BarChart mChart = (com.github.mikephil.charting.charts.BarChart) view.findViewById(R.id.bar_chart);
        mChart.setVisibility(View.VISIBLE);

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry((float) compareBean.getMaxVal(), 1));
        barEntries.add(new BarEntry(Float.parseFloat(compareBean.getAvgVal()), 2));

        BarDataSet barDataSet;


        barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColors(SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, activity),
                SupportUtil.getColor(R.color.colorPrimary, activity), SupportUtil.getColor(R.color.paid_mcq_graph_yellow, activity));

        final ArrayList<String> xAXES = new ArrayList<>();
        xAXES.add("Me");
        xAXES.add("Topper");
        xAXES.add("Average");


        BarData data = new BarData(barDataSet);
        mChart.setData(data);
    }

    private void createChart() {
        // The chart is looked up by id on each call, and clearing it first stops bars from
        // stacking on repeat calls.
        BarChart mChart = view.findViewById(R.id.bar_chart);
        mChart.setVisibility(View.VISIBLE);

        mChart.clear();

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Bars sit at x 0, 1 and 2 for user, topper and average; in time mode the heights are
        // whole seconds.
        if (isTime()) {
            yVals1.add(new BarEntry(0f, getFormatTimeInSeconds(compareBean.getUserVal())));
            yVals1.add(new BarEntry(1f, getFormatTimeInSeconds(compareBean.getMaxVal())));
            yVals1.add(new BarEntry(2f, getFormatTimeInSeconds(Float.parseFloat(compareBean.getAvgVal()))));
        } else {
            yVals1.add(new BarEntry(0f, compareBean.getUserVal()));
            yVals1.add(new BarEntry(1f, compareBean.getMaxVal()));
            yVals1.add(new BarEntry(2f, Float.parseFloat(compareBean.getAvgVal())));
        }

        mChart.getLegend().setEnabled(false);

        BarDataSet set;
        set = new BarDataSet(yVals1, type.toUpperCase());

        set.setValueTextSize(12f);
        // Value labels are drawn in white, and colours apply by index: green for the user, primary
        // for the topper, yellow for the average.
        set.setValueTextColor(Color.WHITE);

        set.setColors(SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, activity), SupportUtil.getColor(R.color.colorPrimary, activity), SupportUtil.getColor(R.color.paid_mcq_graph_yellow, activity));

        BarData data = new BarData(set);
        mChart.setData(data);
        mChart.setFitBars(false);
        mChart.invalidate();

        Description description = new Description();
        description.setText(type.toUpperCase());
        // The later empty text replaces the type label, so no description is drawn.
        description.setText("");
        mChart.setDescription(description);

        // With granularity 1 the formatter only receives indices 0 to 2, which index this array of
        // blank labels.
        final String[] quarters = new String[]{"", "", ""};

        ValueFormatter formatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return quarters[(int) value];
            }
        };


        XAxis xAxis = mChart.getXAxis();
        // The right axis is disabled and the left axis starts at zero; touch and animation are not
        // set here, so the library's defaults apply.
        YAxis left = mChart.getAxisRight();
        YAxis axisLeft = mChart.getAxisLeft();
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
    }

}
