/*
 * Shows the outcome of a finished multiple-choice test. It inflates the layout supplied by
 * MCQTemplate, gets MCQResultPresenter from a ViewModelProvider, and implements MCQResult.View so
 * the presenter can push counts, pie data, time, ranking, a per-question grid and a trend line
 * into the bound views. Views must be bound before presenter.init runs. onStart rechecks login
 * every time the screen becomes visible, prompts for login at most once per instance, and syncs
 * the result once login is complete. Sharing captures three layout sections as images, wraps them
 * in HTML and hands the generated PDF to a share helper.
 */
package com.landelio.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midanix.AdsAppCompactActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.charts.PieChart
import com.helper.callback.Response
import com.helper.task.TaskRunner
import com.helper.util.BaseUtil
import com.helper.util.ShareHtmlContent
import com.helper.util.StyleUtil
import com.login.LoginSdk
import com.landelio.MCQSdk
import com.landelio.R
import com.landelio.adapter.MCQCountAdapter
import com.landelio.bean.MCQTestEntity
import com.landelio.listeners.MCQLoginCallback
import com.landelio.listeners.MCQResult
import com.landelio.presenter.MCQResultPresenter
import com.landelio.util.AdsSupportUtil
import com.landelio.util.Logger
import com.landelio.util.MCQNetworkApi
import com.landelio.util.MCQPreferences
import com.landelio.util.MCQScreenCapture
import com.landelio.util.MCQTemplate
import com.landelio.util.MCQUtil
import com.landelio.util.linechart.LineChartView
import com.landelio.util.piechart.PieChartHelper
import com.landelio.util.piechart.PieHelper

import java.io.File
import java.util.ArrayList

class MCQResultActivity : AdsAppCompactActivity(), MCQResult.View, View.OnClickListener {

    /**
     * Passed to MCQScreenCapture.takeScreenShotPDF in header, body, footer order when sharing.
     */
    private lateinit var llResultPrintHeader: View
    private lateinit var llResultPrintBody: View
    private lateinit var llResultPrintFooter: View

    private lateinit var rlAppRating: RelativeLayout

    private lateinit var pieViewBrief: PieChart
    private lateinit var pvAccuracy: PieChart
    private lateinit var pvScore: PieChart
    /**
     * Created eagerly because initViews configures all three pie charts through this single
     * helper.
     */
    private val pieChartHelper = PieChartHelper()
    /**
     * Nullable and touched only with a safe call, so a layout without ll_score_chart still works
     * in setChartScore.
     */
    private var llScoreChart: View? = null

    private lateinit var tvCorrect: TextView
    private lateinit var tvWrong: TextView
    private lateinit var tvUnattended: TextView
    private lateinit var tvTimeTaken: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvAccuracy: TextView
    private lateinit var tvScore: TextView
    private lateinit var llBottom: LinearLayout
    private lateinit var llScore: LinearLayout

    private lateinit var tvListCorrect: TextView
    private lateinit var tvListWrong: TextView
    private lateinit var tvListSkip: TextView

    private lateinit var tvScoreCount: TextView
    private lateinit var tvRankScore: TextView

    private lateinit var tvReformEffect: TextView
    private var lineChart: LineChartView? = null
    private var reformEffectView: View? = null

    private lateinit var presenter: MCQResultPresenter
    private lateinit var btnReAttempt: Button
    private lateinit var btLeaderBoard: View
    /**
     * Set true just before the login page opens and never reset. Because onStart calls
     * handleUserLogin repeatedly, this limits the automatic login prompt to once per activity
     * instance.
     */
    private var isProfiledOpen: Boolean = false
    private lateinit var vPolicy: View

    /**
     * Bound to the main looper so the delayed presenter resume and shimmer stop run on the UI
     * thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout
    /**
     * Assigned first in initializeUi because loadProfileData passes it to MCQUtil.loadUserImage.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var mcqTemplate: MCQTemplate

    /**
     * Login counts as complete only when MCQNetworkApi holds valid details and LoginSdk also
     * reports completion. The policy view is shown only in that state.
     */
    private fun handleUserLogin() {
        val isLoginDetailsAvail = MCQNetworkApi.isValidLoginDetails()
        val isLoginComplete = isLoginDetailsAvail
                && LoginSdk.getInstance().isLoginComplete
        vPolicy.visibility = if (isLoginComplete) View.VISIBLE else View.GONE
        // When the user is not logged in and has not been prompted yet, the login page opens. On
        // success the callback re-enters this method, now takes the sync branch, and skips the
        // prompt because the flag is already set.
        if (!isLoginComplete && !isProfiledOpen) {
            isProfiledOpen = true
            MCQUtil.openLoginPage(activity, object : MCQLoginCallback.LoginSuccessful {
                override fun onLoginSuccessful(isLoginComplete: Boolean) {
                    if (isLoginComplete) {
                        handleUserLogin()
                    }
                }
            })
            MCQPreferences.setBoolean(activity, "login_open_first", true)
        }
        // Only a logged-in user with a positive total time is synced; a result with totalTimeLong
        // of 0 never reaches syncResult. The shimmer stop is posted one second ahead and does not
        // wait for the sync.
        if (isLoginComplete && presenter.totalTimeLong > 0L) {
            onStopShimmerAnimation()
            presenter.syncResult()
        }
        // Runs at the end of every pass so the name and picture match the login state just
        // checked.
        loadProfileData()
    }

    /**
     * Runs on every return to this screen, including after the login page closes, so login state
     * is re-evaluated each time.
     */
    override fun onStart() {
        super.onStart()
        handleUserLogin()
        // presenter.onResume is posted 100 ms later on the main looper instead of being called
        // inside onStart.
        val deviceDelayInMilSec = 100
        handler?.postDelayed({
            presenter.onResume()
        }, deviceDelayInMilSec.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The template must be read before setContentView because it supplies the layout id.
        mcqTemplate = MCQTemplate.get()
        setContentView(mcqTemplate.activityLayoutResult)
        // ViewModelProvider requires a ViewModel, so the presenter outlives configuration changes.
        // load(this) runs before initializeUi, which later calls presenter.init.
        presenter = ViewModelProvider(this).get(MCQResultPresenter::class.java)
        presenter.load(this)
        initializeUi()
    }

    /**
     * Binds every lateinit view field. It must run before any presenter callback, otherwise those
     * callbacks hit uninitialized properties.
     */
    private fun initViews() {
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        llResultPrintHeader = findViewById(R.id.result_print_header)
        llResultPrintBody = findViewById(R.id.result_print_body)
        llResultPrintFooter = findViewById(R.id.result_print_footer)
        rlAppRating = findViewById(R.id.rl_app_rating)
        llScore = findViewById(R.id.ll_score)

        /*pie view charts*/
        pieViewBrief = findViewById(R.id.pie_view_brief)
        pvAccuracy = findViewById(R.id.pie_view_accuracy)
        pvScore = findViewById(R.id.pie_view_score)

        // The brief chart uses the one-argument title (larger, no subtitle). Accuracy and score
        // start with an empty subtitle line that setChartAccuracy and setChartScore fill later.
        pieChartHelper.initPiChart(pieViewBrief, getSpannableTitle("Brief"))
        pieChartHelper.initPiChart(pvAccuracy, getSpannableTitle("Accuracy", null))
        pieChartHelper.initPiChart(pvScore, getSpannableTitle("Score", null))

        llScoreChart = findViewById(R.id.ll_score_chart)
        /*Normal textview*/
        tvCorrect = findViewById(R.id.tv_correct)
        tvWrong = findViewById(R.id.tv_wrong)
        tvTitle = findViewById(R.id.item_tv_title)
        tvTimeTaken = findViewById(R.id.item_tv_time_taken)
        tvUnattended = findViewById(R.id.tv_unattended)
        tvAccuracy = findViewById(R.id.tv_accuracy)
        tvScore = findViewById(R.id.tv_score)

        /*Lists*/
        tvListCorrect = findViewById(R.id.tv_list_correct)
        tvListWrong = findViewById(R.id.tv_list_wrong)
        tvListSkip = findViewById(R.id.tv_list_skip)

        /*Score*/
        tvRankScore = findViewById(R.id.tv_score_rank)
        tvScoreCount = findViewById(R.id.tv_score_rank_count)
        btnReAttempt = findViewById(R.id.btnReAttempt)
        llBottom = findViewById(R.id.ll_bottom)

        /*On click listeners*/
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        // Both share buttons are looked up and null-checked first, so a layout lacking either one
        // still binds without crashing.
        if (findViewById<View?>(R.id.iv_update_whatsapp) != null)
            findViewById<View>(R.id.iv_update_whatsapp).setOnClickListener(this)
        if (findViewById<View?>(R.id.iv_update_share) != null)
            findViewById<View>(R.id.iv_update_share).setOnClickListener(this)
        btnReAttempt.setOnClickListener(this)
        findViewById<View>(R.id.btnSolution).setOnClickListener(this)
        vPolicy = findViewById(R.id.iv_privacy_policy)
        vPolicy.setOnClickListener(this)
        btLeaderBoard = findViewById(R.id.bt_leader_board)
        btLeaderBoard.setOnClickListener(this)

        /*Charts*/
        tvReformEffect = findViewById(R.id.tv_reform_effect)
        reformEffectView = findViewById(R.id.ll_reform_effect)
        // Built around reformEffectView with !!, so the layout must contain ll_reform_effect or
        // this throws a NullPointerException.
        lineChart = LineChartView(reformEffectView!!)
        // The app-rating container is handed to MCQSdk, which decides what it shows.
        MCQSdk.getInstance().setUserRating(rlAppRating)
    }

    /**
     * The order matters: activity is set, the profile header is filled, views are bound, and only
     * then can presenter.init send data into them.
     */
    private fun initializeUi() {
        activity = this
        loadProfileData()
        initViews()
        presenter.init(this, intent, "result_property")
        AdsSupportUtil.loadNativeAds(this, findViewById(R.id.rl_native_ad_1), R.layout.ads_native_unified_card, true)
        // Runs after initViews because it needs btLeaderBoard bound.
        updateLoginVisibility()
    }

    /**
     * Looks up both views on each call and repeats the same two-part login test as
     * handleUserLogin. A logged-out user sees the not-logged-in string instead of a name.
     */
    private fun loadProfileData() {
        val tvUserName: TextView = findViewById(R.id.tvUserName)
        val ivProfilePic: AppCompatImageView = findViewById(R.id.ivProfilePic)
        if (MCQNetworkApi.isValidLoginDetails() && LoginSdk.getInstance().isLoginComplete) {
            val mUserName: String? = LoginSdk.getInstance().userName
            val mUserImage: String? = LoginSdk.getInstance().userImage
            MCQUtil.loadUserImage(activity, mUserImage, ivProfilePic)
            tvUserName.text = mUserName
        } else {
            tvUserName.text = getString(R.string.you_are_not_login)
        }
    }

    /**
     * Each branch returns after dispatching. A null view or an id not listed here falls through
     * and does nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_privacy_policy) {
            MCQUtil.openPolicy(this)
            return
        } else if (v?.id == R.id.bt_leader_board) {
            MCQSdk.getInstance().openLeaderBoard(this)
            return
        } else if (v?.id == R.id.iv_close) {
            OnBackPressedCustom()
            return
        } else if (v?.id == R.id.btnReAttempt) {
            // Passes false and true to openMCQ; the button label itself is switched between resume
            // and re-attempt by isResumeAvailable.
            presenter.openMCQ(false, true)
            return
        } else if (v?.id == R.id.btnSolution) {
            presenter.openSolution()
            return
        } else if (v?.id == R.id.iv_update_whatsapp) {
            shareResult(true)
            return
        } else if (v?.id == R.id.iv_update_share) {
            shareResult(false)
            return
        }
    }

    /**
     * Builds the HTML that gets turned into the shared PDF. It is a download card linking to this
     * package's store page, followed by one image per non-null URI and a closing heading that
     * repeats the link.
     */
    private fun getResultHtmlData(filesUri: Array<Uri?>?): String {
        val url = "https://play.google.com/store/apps/details?id=" + packageName
        var htmlContent: String =
            "<style>.container{height:150px;width:100%;border-radius:16px;box-shadow:0 4px 8px 0 rgba(0,0,0,.2),0 6px 20px 0 rgba(0,0,0,.1);padding:5px;margin-bottom:16}#itemLogo{width:100px;height:100px;margin-left:16}#downloadBtn{background:#8bc34a;color:#fff;border-radius:10px;padding:16px;font-size:35px;text-align:center;margin-right:30;text-decoration:none;float:right}" +
                    ".message{text-align:left;font-size:80px}a:link{text-decoration:none}a:visited{text-decoration:none}a:hover{text-decoration:none}a:active{text-decoration:none}</style><a href=\"" + url +
                    "\"><table class=\"container\"><tr>" +
                    "<td><img src=\"file:///android_res/mipmap/ic_launcher.png\" class=\"cardItem\" id=\"itemLogo\"></td>" +
                    "<td class=\"message\"><span font-size: 100px;>" +
                    getString(R.string.app_name) + "</span></td>" +
                    "<td><div id=\"downloadBtn\">Download</div></td>" + "</tr></table></a>"
        // A null array yields only the card and the heading.
        if (filesUri != null) {
            for (i in filesUri.indices) {
                val fileUri: Uri? = filesUri[i]
                if (fileUri == null) continue
                val uri = fileUri.toString()
                // Index 0 gets height 1347 and later indexes get 1650. Null entries are skipped
                // but still use up an index. For example, [a, null, c] gives a at 1347 and c at
                // 1650, while [null, b] gives b at 1650.
                if (i == 0)
                    htmlContent += "<img width=\"1080\" height=\"1347\" src=\"$uri\">"
                else
                    htmlContent += "<img width=\"1080\" height=\"1650\" src=\"$uri\">"
            }
        }

        htmlContent = htmlContent + """<h1 style="font-size:300%; padding-top: 20px; padding-right: 20px; padding-bottom: 20px; padding-left: 20px"> Download """ +
                getString(R.string.app_name) + " app. <br>" +
                "Link:<a href=\"" + url + "\">" + url + "</a> </h1>"
        return htmlContent
    }

    /**
     * Capture finishes first, then ShareHtmlContent converts the HTML with a progress dialog, and
     * the PDF callback hides the dialog and passes the file to MCQUtil.shareResultScreenShot. The
     * flag picks the target app.
     */
    private fun shareResult(isWhatsAppShare: Boolean) {
        MCQScreenCapture.takeScreenShotPDF("Result", llResultPrintHeader, llResultPrintBody, llResultPrintFooter, object : TaskRunner.Callback<Array<Uri?>> {
            override fun onComplete(imagesUri: Array<Uri?>) {
                var shareHtmlContent = ShareHtmlContent(this@MCQResultActivity, object : Response.Progress {
                    override fun onStartProgressBar() {
                        BaseUtil.showDialog(this@MCQResultActivity, "Processing, Please wait...", true)
                    }

                    override fun onStopProgressBar() {
                        BaseUtil.hideDialog()
                    }
                }).setResponseCallback(object : ShareHtmlContent.Callback {
                    override fun onPDFGenerated(context: Context, file: File) {
                        BaseUtil.hideDialog()
                        MCQUtil.shareResultScreenShot(context, file, isWhatsAppShare)
                    }
                })

                // setDeletePreviousFile returns the object to use next, so the result is
                // reassigned before calling share.
                shareHtmlContent = shareHtmlContent.setDeletePreviousFile(true)
                // The file name comes from the current title text plus " Result". It is the value
                // set by setDataInViews, or the layout's text if that never ran.
                shareHtmlContent.share(ShareHtmlContent.getFileName(tvTitle.text.toString() + " Result"), getResultHtmlData(imagesUri))
            }
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the score block's space, so the page does not jump when it
     * appears.
     */
    override fun onStartShimmerAnimation() {
        mShimmerViewContainer.startShimmer()
        mShimmerViewContainer.visibility = View.VISIBLE
        llScore.visibility = View.INVISIBLE
    }

    /**
     * The hide is posted one second later. Both handleUserLogin and onHandleRanking can post it,
     * and running it twice just reapplies the same visibility.
     */
    override fun onStopShimmerAnimation() {
        handler?.postDelayed({
            mShimmerViewContainer.stopShimmer()
            mShimmerViewContainer.visibility = View.GONE
            llScore.visibility = View.VISIBLE
        }, 1000)
    }


    /**
     * Only acts when login support is disabled. In that case the score board gets wrap-content
     * LinearLayout params with zero margins, and the profile and leaderboard are hidden. The score
     * board's parent must therefore accept LinearLayout.LayoutParams.
     */
    private fun updateLoginVisibility() {
        if (MCQSdk.getInstance().isDisableLoginSupport()) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, 0, 0, 0)
            findViewById<View>(R.id.ll_score_board).layoutParams = lp
            findViewById<View>(R.id.ll_profile).visibility = View.GONE
            btLeaderBoard.visibility = View.GONE
        }
    }

    /**
     * Hides the leaderboard as well as the bottom bar, whereas onHideBottomButtons hides only the
     * bar.
     */
    override fun onPlayingMode() {
        llBottom.visibility = View.GONE
        btLeaderBoard.visibility = View.GONE
    }

    override fun onHideBottomButtons() {
        llBottom.visibility = View.GONE
    }

    override fun isResumeAvailable(isResumeAvailable: Boolean) {
        // Any exception while setting the label is logged through Logger rather than crashing the
        // screen.
        try {
            //handling re-attempt button text
            if (isResumeAvailable) {
                btnReAttempt.text = getString(R.string.resume);
            } else {
                btnReAttempt.text = getString(R.string.re_attempt);
            }
        } catch (ex: Exception) {
            Logger.d(Logger.getClassPath(javaClass, "isResumeAvailable"), ex.toString())
        }
    }

    /**
     * The rank holder stays hidden until the presenter reports a ranking, and that report also
     * ends the shimmer.
     */
    override fun onHandleRanking(rank: String, totalNoOfCandidates: String) {
        findViewById<View>(R.id.ll_rank_holder).visibility = View.VISIBLE
        val tvRank: TextView = findViewById(R.id.tv_rank)
        val tvTotal: TextView = findViewById(R.id.tv_rank_total)
        tvRank.text = rank
        tvTotal.text = totalNoOfCandidates
        /*Stopping shimmering once ranking is loaded*/
        onStopShimmerAnimation()
    }

    override fun setChartBrief(list: ArrayList<PieHelper>) {
        pieChartHelper.setPieData(pieViewBrief, list, null)
    }

    /**
     * The same accuracy string is the chart subtitle and the plain text value.
     */
    override fun setChartAccuracy(list: ArrayList<PieHelper>, accuracy: String) {
        pieChartHelper.setPieData(pvAccuracy, list, getSpannableTitle("Accuracy", accuracy))
        tvAccuracy.text = accuracy
    }

    /**
     * When showChart is false, the chart, the text and its container are all hidden, and nothing
     * in this class shows them again.
     */
    override fun setChartScore(showChart: Boolean, list: ArrayList<PieHelper>, score: String) {
        if (showChart) {
            pieChartHelper.setPieData(pvScore, list, getSpannableTitle("Score", score))
            tvScore.text = score
        } else {
            pvScore.visibility = View.GONE
            tvScore.visibility = View.GONE
            llScoreChart?.visibility = View.GONE
        }
    }

    /**
     * Counts replace the text of the summary views. The three list views instead get the count
     * appended to their current text; a view holding "A" with correct "7" becomes "A7".
     */
    override fun setDataInViews(
        title: String, correct: String, wrong: String, unattended: String, scoreCount: String, rankScore: String
    ) {
        tvTitle.text = title
        tvCorrect.text = correct
        tvWrong.text = wrong
        tvUnattended.text = unattended

        tvListCorrect.text = getValidString(tvListCorrect.text.toString() + correct)
        tvListWrong.text = getValidString(tvListWrong.text.toString() + wrong)
        tvListSkip.text = getValidString(tvListSkip.text.toString() + unattended)

        tvScoreCount.text = scoreCount
        tvRankScore.text = rankScore
    }


    /**
     * With the GK theme, StyleUtil bolds the time part inside the full "Time Taken : " line.
     * Otherwise the line is plain.
     */
    override fun setTime(time: String) {
        tvTimeTaken.visibility = View.VISIBLE
        if (mcqTemplate.isGKThemeSelected) {
            tvTimeTaken.text = StyleUtil.spannableTextBold(getValidString("Time Taken : " + time), time)
        } else {
            tvTimeTaken.text = getValidString("Time Taken : " + time)
        }
    }

    /**
     * Shows the question-analysis block in a five-column grid. The adapter gets the list size plus
     * one and the list size, and tapping an item opens the solution for the value it reports.
     */
    override fun handleQueData(queList: ArrayList<Int>) {
        findViewById<View>(R.id.ll_holder_que_analysis).visibility = View.VISIBLE
        val rvList: RecyclerView = findViewById(R.id.rv_list)
        val mRvManager = GridLayoutManager(this, 5)
        rvList.layoutManager = mRvManager
        val mRvAdapter = MCQCountAdapter(this, queList.size + 1, queList.size, object : MCQCountAdapter.OnItemClick {
            override fun onItemClick(value: Int) {
                presenter.openSolution(value)
            }
        }, queList, true, true)
        rvList.adapter = mRvAdapter
    }

    /**
     * Only the first entity is plotted. A null list, an empty list, or a null first element hides
     * the section, and so does any exception while filling the chart.
     */
    override fun setReformEffect(list: List<MCQTestEntity>?) {
        try {
            lateinit var mcqReportEntity: MCQTestEntity
            if (list == null || list.size <= 0) {
                reformEffectView!!.visibility = View.GONE
                return
            }
            if (list.get(0) != null) {
                mcqReportEntity = list.get(0)
            } else {
                //no data available
                reformEffectView!!.visibility = View.GONE
                return
            }
            tvReformEffect.text = getString(R.string.mcq_performance_title_reform_effect, "Test")
            lineChart!!.clearChart()
            // The bottom caption is formatted with the entity's average percentage and its point
            // count. The same average then becomes the chart's upper limit line.
            val info = getString(
                R.string.mcq_performance_title_reform_effect_bottom,
                mcqReportEntity.percentageAverage,
                mcqReportEntity.list.size
            )

            lineChart!!.setChartData(mcqReportEntity.list, info)
            lineChart!!.setUpperLimit(mcqReportEntity.percentageAverage)
            lineChart!!.chart.visibility = View.VISIBLE
            reformEffectView!!.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
            reformEffectView!!.visibility = View.GONE
        }
    }


    /**
     * The whole text is enlarged 1.6 times and tinted with one fixed color.
     */
    private fun getSpannableTitle(title: String): SpannableString {
        val spannableTitle = SpannableString(title)
        spannableTitle.setSpan(RelativeSizeSpan(1.6f), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(ForegroundColorSpan(Color.parseColor("#3C4852")), 0, spannableTitle.length, 0)
        return spannableTitle
    }

    /**
     * The title part is scaled to 0.8, and the rest, from the newline onward, is scaled to 1.2 and
     * bolded. For "Accuracy" and "72%", the text is "Accuracy\n72%": spans 0–8 are the title and
     * 8–12 the subtitle. A null subtitle leaves only the newline.
     */
    private fun getSpannableTitle(title: String, subTitle: String?): SpannableString {
        val spannableTitle = SpannableString(title + "\n" + (subTitle ?: ""))
        spannableTitle.setSpan(RelativeSizeSpan(0.8f), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(RelativeSizeSpan(1.2f), title.length, spannableTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), title.length, spannableTitle.length, 0)
        spannableTitle.setSpan(ForegroundColorSpan(Color.parseColor("#3C4852")), 0, spannableTitle.length, 0)
        return spannableTitle;
    }

    /**
     * Returns its argument as given, so callers show exactly the string they concatenated.
     */
    private fun getValidString(data: String): String {
        return data
    }
}
