/*
 * Shows one solved question from a paid mock test: the question, its four or five options, the
 * solution and an optional direction passage. Each item is rendered as HTML in its own WebView, in
 * English or Hindi depending on a stored preference. The correct option is tinted green, and a
 * different chosen option is tinted red. The direction first appears as a two-line TextView ending
 * in a "View More" link; tapping it swaps in a WebView with the full text, and lifting a finger on
 * that WebView swaps back. The swap goes through two static view fields that are shared by every
 * page of this class.
 */
package gk.mokerlib.paid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midanix.AdsSDK;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportUtil;

public class QuestionSolutionFragment extends Fragment {

    private View view;
    RelativeLayout rlNativeAd;
    private Activity activity;
    /**
     * Option views in order from one to five, so an option number minus one is its index;
     * setCorrectAns depends on this order.
     */
    private WebView[] webViews;
    private PaidMockTestResult paidMockTestResult;
    private PaidQuestion currentQue;
    /**
     * Resolved in initView and used only by setCorrectAns.
     */
    int colorGreen, colorRed;
    /**
     * Static so the static expand and collapse helpers can reach them; whichever page last ran
     * initView or was last touched sets both, and that page's onDestroyView clears them.
     */
    private static WebView wvDir;
    private static TextView tvDir;
    private WebView wvQue,wvSol;
    private boolean isLangEng;
    /**
     * Filled by setLangBasedData from the current question in the chosen language, then read by
     * setQuestionData.
     */
    private String direction, que, ansOne, ansTwo, ansThree, ansFour, ansFive, solution;

    public QuestionSolutionFragment() {
        //required
    }

    /**
     * Makes the text clickable from its start through the end of the first occurrence of the
     * label, in dark grey with no underline; every click calls expandDirection. The tv, maxLine
     * and viewMore arguments are not read here.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            int maxLine, String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // whole text up to the expand label opens the full description
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QuestionSolutionFragment.expandDirection();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.DKGRAY);
            }
        }, 0, str.indexOf(spanableText) + spanableText.length()
                , 0);

        // When the label is present it gets a second, underlined blue span over the same
        // characters, so it looks like a link while the rest of the text stays grey.
        if (str.contains(spanableText)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    QuestionSolutionFragment.expandDirection();

                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#303F9F"));
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }


        return ssb;

    }


    /**
     * Static entry point for the collapse; hideFullDesc still acts on the shared static views, not
     * on views owned by the given page.
     */
    public static void collapseDirection(QuestionSolutionFragment questionSolutionFragment) {
        questionSolutionFragment.hideFullDesc();
    }

    public static SpannableStringBuilder buildExpandSpannable(Spanned body, TextView textView, int maxLine, String expandText, boolean viewMore) {
        SpannableStringBuilder spStr = addClickablePartTextViewResizable(body, textView, maxLine, expandText,
                viewMore);
        return spStr;
    }

    /**
     * Acts on whichever page last assigned wvDir and tvDir, which is why initView reassigns them
     * on every touch.
     */
    public static void expandDirection() {
        showFullDesc();
    }

    /**
     * Returns an empty string when no question has been loaded.
     */
    private String getQueTitle() {
        if (currentQue != null) {
            if (isLangEng) {
                return currentQue.getTitleEng();
            } else {
                return currentQue.getTitleHin();
            }
        } else {
            return "";
        }
    }

    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
    }

    /**
     * Same page as the one-argument htmlData, but with a 15px font and an optional body
     * background. For example, the direction WebView passes "#e6e8e8".
     */
    private String htmlData(String longDesc, String bgColor) {
        String html = "<!DOCTYPE html>" +
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">body{" +
                "color: #000;" +
                " font-size:15px;" +
                " font-family:roboto_regular;";

        // The colour is appended inside the body rule before its closing brace, so an empty or
        // null colour simply leaves the rule without a background.
        if (!SupportUtil.isEmptyOrNull(bgColor)) {
            html = html + "background-color: " + bgColor + ";";
        }
        return html + " }" + "</style>" +
                "<head>" +
                "<body>" + longDesc + "</body>" + "</html>";
    }

    /**
     * Must run before setDataInView, because that method and hideFullDesc use the views found
     * here. It also points the shared static direction fields at this page.
     */
    private void initView(View view) {
        final TextView pageTvDir = (TextView) view.findViewById(R.id.tv_direction);
        final WebView pageWvDir = (WebView) view.findViewById(R.id.wv_direction);
        tvDir = pageTvDir;
        wvDir = pageWvDir;
        // A touch on the truncated direction points the shared fields at this page first.
        pageTvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                tvDir = pageTvDir;
                wvDir = pageWvDir;
                return false;
            }
        });
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger lift collapses the direction. Returning false lets the WebView
                // keep handling scrolling and zooming.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getId() == R.id.wv_direction) {
                        tvDir = pageTvDir;
                        wvDir = pageWvDir;
                        collapseDirection(QuestionSolutionFragment.this);
                    }

                }
                return false;
            }
        });

        wvQue = (WebView) view.findViewById(R.id.wv_que);
        wvSol = (WebView) view.findViewById(R.id.wv_sol);
        webViews = new WebView[5];
        webViews[0] = (WebView) view.findViewById(R.id.wv_ans_one);
        webViews[1] = (WebView) view.findViewById(R.id.wv_ans_two);
        webViews[2] = (WebView) view.findViewById(R.id.wv_ans_three);
        webViews[3] = (WebView) view.findViewById(R.id.wv_ans_four);
        webViews[4] = (WebView) view.findViewById(R.id.wv_ans_five);
        rlNativeAd = (RelativeLayout) view.findViewById(R.id.rl_native_ad_1);

        colorGreen = SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, getContext());
        colorRed = SupportUtil.getColor(R.color.wrong_red, getContext());
    }

    /**
     * Skipped when the ads SDK has no instance or the layout has no native ad container.
     */
    private void loadNativeAds() {
        if (AdsSDK.getInstance() != null) {
            if (rlNativeAd != null) {
                SupportUtil.loadNativeAds(getActivity(), rlNativeAd, R.layout.ads_native_unified_card,true);
            }
        }
    }

    /**
     * Shortens the text to maxLine lines plus a space and expandText, then makes the result
     * clickable. The work waits for the first layout pass, because line ends are unknown before
     * that.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
                                             final boolean viewMore) {
        // The tag keeps the first text ever set, so later calls on the same view do not overwrite
        // the original.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed on its first call, so each makeTextViewResizable call reworks the text
                // only once.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex = 0;
                text = tv.getText().toString();

                if (!SupportUtil.isEmptyOrNull(text) && tv != null) {
                    // A maxLine of 0 keeps only the first line, shortened by the label length
                    // minus one.
                    if (maxLine == 0) {
                        lineEndIndex = tv.getLayout().getLineEnd(0);
                        if (text.length() >= lineEndIndex - expandText.length() + 1) {
                            text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " +
                                    expandText;
                        }
                    } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                        // Example: with maxLine 2 and the second line ending at index 80, "View
                        // More" (9 chars) gives a cut at 72. The text becomes its first 72 chars
                        // plus " View More"; Math.max keeps the cut from going negative.
                        lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                        if (text.length() >= lineEndIndex - expandText.length() + 1) {
                            text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " +
                                    expandText;
                        }
                    } else {
                        // Text with fewer lines than maxLine is kept whole, and the label is
                        // appended after it.
                        lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        if (text.length() >= lineEndIndex) {
                            text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                        }

                    }
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The shortened string is parsed as HTML again and the spans are added. The
                    // line-end index is passed on as the maxLine argument.
                    tv.setText(
                            buildExpandSpannable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText,
                                    viewMore),
                            TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * The question and result are stored in the arguments as Serializable values, which
     * onCreateView reads back under the same keys.
     */
    public static QuestionSolutionFragment newInstance(PaidQuestion currentQue, PaidMockTestResult paidMockTestResult) {
        QuestionSolutionFragment fragment = new QuestionSolutionFragment();
        // Kept in the arguments, so a page recreated with the empty constructor has them too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", currentQue);
        bundle.putSerializable("result", paidMockTestResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getActualAns is a 1-based option number. For example, an actual answer of 3 with a status of
     * 1 makes webViews[2] green and webViews[0] red. Values outside 1 to 5 colour nothing.
     */
    private void setCorrectAns() {
        int i = paidMockTestResult.getActualAns() - 1;
        if (webViews.length > i && i >= 0) {
            webViews[i].setBackgroundColor(colorGreen);
            // A status of 20 or more, or one equal to the actual answer, adds no red option.
            if (paidMockTestResult.getStatus() < 20 && paidMockTestResult.getStatus() != paidMockTestResult.getActualAns()) {
                i = paidMockTestResult.getStatus() - 1;
                webViews[i].setBackgroundColor(colorRed);
            }
        }

    }

    private void setDataEng() {

        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
        solution = currentQue.getAnswerDescriptionEng();
    }

    private void setDataHindi() {
        direction = currentQue.getDescriptionHin();
        que = currentQue.getOptionQuestionHin();
        ansOne = currentQue.getOption1Hin();
        ansTwo = currentQue.getOption2Hin();
        ansThree = currentQue.getOption3Hin();
        ansFour = currentQue.getOption4Hin();
        ansFive = currentQue.getOption5Hin();
        solution = currentQue.getAnswerDescriptionHin();
    }

    /**
     * Order matters. The direction is collapsed first so each page starts short, the language
     * fields are filled before setQuestionData reads them, and option colours are set after the
     * content is loaded.
     */
    private void setDataInView() {
        hideFullDesc();

        setLangBasedData();

        setQuestionData();
        setCorrectAns();
        loadNativeAds();
    }

    private void setLangBasedData() {
        if (isLangEng) {
            setDataEng();
        } else {
            setDataHindi();
        }
    }

    /**
     * The direction goes to two views: a stripped TextView cut to two lines with "View More", and
     * a grey-backed WebView whose text ends in "-- View Less". An empty direction hides the
     * TextView.
     */
    private void setQuestionData() {
        if (!SupportUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            tvDir.setText(SupportUtil.fromHtml(MockerPaidSdk.getInstance(activity).getDBObject().removePadding(direction)));
            setDataWebView(wvDir, direction + " <span style='color:#303F9F;' >-- View Less </span>", "#e6e8e8");
            makeTextViewResizable(tvDir, 2, "View More", true);
        } else {
            tvDir.setVisibility(View.GONE);
        }

        // que
        setDataWebView(wvQue, que);
        setDataWebView(wvSol, "<b>Solution : </b>" + solution);

        // ans one
        setDataWebView(webViews[0], ansOne);

        // ans two
        setDataWebView(webViews[1], ansTwo);

        // ans three
        setDataWebView(webViews[2], ansThree);

        // ans four
        setDataWebView(webViews[3], ansFour);

        // Options one to four are always loaded; the fifth view is hidden when its text is empty
        // or null.
        if (!SupportUtil.isEmptyOrNull(ansFive)) {
            webViews[4].setVisibility(View.VISIBLE);
            setDataWebView(webViews[4], ansFive);
        } else {
            webViews[4].setVisibility(View.GONE);
        }
    }

    /**
     * Static so the click spans built in static helpers can call it without a page reference.
     */
    private static void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
    }

    /**
     * Any exception while reading the arguments, filling the views or loading ads is printed, and
     * the inflated view is returned as it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_fragment_que_solution, container, false);
        // initializing
        activity = getActivity();
        isLangEng = SharedPrefUtil.getBoolean(activity, "paid_lang_eng");
        try {
            currentQue = (PaidQuestion) getArguments().getSerializable("question");
            paidMockTestResult = (PaidMockTestResult) getArguments().getSerializable("result");
            initView(view);
            setDataInView();
            RelativeLayout radBannerAdTop = (RelativeLayout) view.findViewById(R.id.ll_ad);
            SupportUtil.initAds(radBannerAdTop, getActivity(), "paid_mcq_solution");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static views only when they still point at this page's direction
        // TextView. A page that has claimed them since then keeps them.
        if (view != null && tvDir != null && tvDir == view.findViewById(R.id.tv_direction)) {
            tvDir = null;
            wvDir = null;
        }
    }

    /**
     * Unlike the two-argument overload, this one leaves the WebView settings unchanged. The asset
     * base URL lets relative references in the HTML resolve to the app's assets.
     */
    public void setDataWebView(WebView wv, String data, String prefColor) {
        wv.loadDataWithBaseURL("file:///android_asset/", htmlData(data, prefColor), "text/html", "UTF-8", null);
    }

    /**
     * Turns on JavaScript and pinch zoom while hiding the on-screen zoom buttons, then loads the
     * page with the larger default font.
     */
    public void setDataWebView(WebView wv, String data) {
        // question set
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.loadDataWithBaseURL("file:///android_asset/", htmlData(data), "text/html", "UTF-8",
                null);
    }

    private String htmlData(String longDesc) {
        return "<!DOCTYPE html>" +
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">body{" +
                "color: #000;" +
                " font-size:large;" +
                " font-family:roboto_regular; }" +
                "</style>" +
                "<head>" +
                "<body>" + longDesc + "</body>" + "</html>";
    }

}
