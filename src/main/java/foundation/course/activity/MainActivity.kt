/*
 * Runs the app's main screen: a toolbar, a navigation drawer with a profile header and a
 * night-mode switch, bottom navigation with an unread-count badge, a disclaimer banner and an MCQ
 * practice entry. onCreate wires the views and hands most click handling to listener objects that
 * receive this activity. onStart fills the drawer header and toolbar title from the exam board and
 * login state, while onResume and reload refresh the badge through an asynchronous notification
 * count. The banner's visibility lives in a shared CourseStateHolder created once under a lock.
 * onNewIntent sends incoming links either to the update-link path or to the dynamic-link handler.
 */
package foundation.course.activity

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.dordalor.updates.BaseConfigAdsFragment
import com.dordalor.history.HistoryManager
import com.dordalor.util.BooksUtil
import com.config.network.ConnectivityListener
import com.config.util.ConfigNetworkCallback
import com.config.util.ConfigUtil
import com.config.statistics.LastStats
import com.jalvera.util.DynamicUrlCreator
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.helper.util.BaseDynamicUrlCreator
import com.helper.util.BaseUtil
import com.helper.util.DayNightPreference
import com.login.prime.LibPrimeUtil
import com.login.util.LoginUtil
import com.norlevan.utility.ReviewApi
import com.study.StudySdk
import com.study.fragment.StudyListFragment
import com.study.fragment.StudyListSelfStudyFragment
import com.study.util.StudyUtil

import app.login.listener.BottomNavItemSelectListener

import foundation.course.AppApplication
import foundation.course.R
import foundation.course.listeners.BottomNavSelectRunnable
import foundation.course.listeners.NightModeSwitchListener
import foundation.course.listeners.NotificationClickListener
import foundation.course.listeners.ProfileClickListener
import foundation.course.listeners.SearchQueryListener
import foundation.course.listeners.ShareClickListener
import foundation.course.listeners.StartupActivity
import foundation.course.listeners.ThemeToggleListener
import foundation.course.util.CourseStateHolder
import foundation.course.util.DisclaimerClickListener
import foundation.course.util.DynamicLinkHandler
import foundation.course.util.ImmersiveModeUtil
import foundation.course.util.Reloadable
import foundation.course.util.SearchViewToggle
import foundation.course.util.SupportUtil

import gk.mokerlib.paid.MockerPaidSdk
import gk.mokerlib.paid.bean.AdvanceMCQProperty
import gk.mokerlib.paid.util.AdMCQHomePageType

import tasks.DelayedTask

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Locale

// MainActivity - handles drawer, bottom nav, shared headers
class MainActivity : StartupActivity(), NavigationView.OnNavigationItemSelectedListener, ConnectivityListener, Reloadable {
    /**
     * The header views are looked up in onCreate and can stay null if the layout lacks them, so
     * updateDrawerHeader and onStart check them before writing.
     */
    var userNameView: TextView? = null
    var examBoardView: TextView? = null
    var userImageView: ImageView? = null
    var drawerLayout: DrawerLayout? = null
    /**
     * The drawer's nav_home item; updateDrawerHeader retitles it as Login or Profile and
     * dereferences it with !!, so onCreate must have set it first.
     */
    var profileMenuItem: MenuItem? = null

    var toolbar: Toolbar? = null
    var toolbarTitle: TextView? = null

    /**
     * Assigned in onCreate; onNavigationItemSelected also switches tabs through it.
     */
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var searchHelper: SearchViewToggle
    /**
     * Stays null when no badge tab is found, which turns the updates in refreshUnreadBadge into
     * no-ops.
     */
    var unreadBadge: TextView? = null

    @JvmField
    var studyFragment: BaseConfigAdsFragment? = null
    @JvmField
    var isActive = true
    var pendingCount = 0

    /**
     * Set by the first back press and cleared by a runnable two seconds later; a second press
     * inside that window exits.
     */
    var backPressedOnce = false

    /**
     * Chooses the exam id resource and parent id by flavour: self-study gives
     * electronics_ncert_ids and parent 1413, any other gives electronics_gk_ids and parent 0. The
     * parent id is set on the SDK singleton before open is called.
     */
    fun openMcqPractice(isSelfStudy: Boolean) {
        val targetId =
            if (isSelfStudy) R.integer.electronics_ncert_ids else R.integer.electronics_gk_ids

        val parentId = if (isSelfStudy) 1413 else 0

        val examIds = ArrayList<Int>()
        // getInteger reads one integer resource, so the exam list always holds exactly one id.
        val ids = resources.getInteger(targetId)
        examIds.add(ids)

        // The properties disable exam choice, restrict the module to that id and start it on the
        // category home page.
        val advProps = AdvanceMCQProperty()
        advProps.setExamDisable(true)
        advProps.setExamIds(examIds)
        advProps.setAdMCQHomePageType(AdMCQHomePageType.CATEGORY)

        MockerPaidSdk.getInstance().setParentId(this, parentId)
        MockerPaidSdk.getInstance().open(advProps)
    }

    /**
     * Title comes from profileText, the icon only for apps that are neither self-study nor NCERT,
     * the name from the login SDK when logged in or the sign-in string otherwise.
     */
    fun updateDrawerHeader(loginMenuIcon: Int, profileText: String, isLogin: Boolean) {
        profileMenuItem!!.title = profileText
        if (!SupportUtil.isAppSelfStudyOrNcert(this)) {
            profileMenuItem!!.setIcon(loginMenuIcon)
        }
        val name = if (isLogin)
            // Needs a non-null login SDK when isLogin is true; onStart only calls this after
            // checking it.
            AppApplication.instance.getLoginSdk()!!.userName
        else
            getString(R.string.login_sign_in)

        // An empty or null name leaves the existing text in place.
        if (!BaseUtil.isEmptyOrNull(name) && userNameView != null) {
            userNameView?.text = name
        }

        if (userImageView != null) {
            // Logged in loads the user's picture with user_def_profile as its default; logged out
            // shows the launcher icon.
            if (isLogin) {
                LoginUtil.loadUserImage(
                    AppApplication.instance.getLoginSdk()!!.userImage,
                    userImageView,
                    R.drawable.user_def_profile
                )
            } else {
                userImageView?.setImageResource(R.mipmap.ic_launcher)
            }
        }
    }

    /**
     * Tints the toolbar navigation icon for self-study and NCERT apps
     */
    fun tintNavigationIcon() {
        if (!SupportUtil.isAppSelfStudyOrNcert(this)) return
        val navigationIcon = toolbar?.navigationIcon
        val white = ContextCompat.getColor(this, R.color.mker_whiteColor)

        // From API 29 a BlendModeColorFilter is used, below it the PorterDuff overload; both use
        // SRC_ATOP, which keeps the icon's shape and replaces its colour.
        navigationIcon?.let { icon ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                icon.colorFilter = BlendModeColorFilter(white, BlendMode.SRC_ATOP)
            } else {
                icon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * A reload only refreshes the unread badge.
     */
    override fun reload() {
        refreshUnreadBadge()
    }

    override fun onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed()
            finish()
        } else {
            backPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            // The reset is posted for 2000 ms later, the length of the double-press window.
            Handler().postDelayed(object : Runnable {
                public override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive setting is applied with the current day/night preference before
        // super.onCreate and setContentView run.
        ImmersiveModeUtil.setImmersive(this, DayNightPreference.isDayMode())
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        searchHelper = SearchViewToggle(this)
        // Track activity
        AppApplication.instance.callbacks!!.add(this)

        // Toolbar setup
        toolbar = findViewById<Toolbar>(R.id.app_header)
        toolbarTitle = toolbar!!.findViewById<TextView>(R.id.toolbar_title)
        // The share and notification icons are optional in the layout; a listener is attached only
        // when the view exists.
        val shareButton = toolbar!!.findViewById<View?>(R.id.header_share_icon)
        val notificationIcon = toolbar!!.findViewById<View?>(R.id.header_subscription_icon)
        if (shareButton != null) {
            shareButton.setOnClickListener(ShareClickListener(this))
        }
        if (notificationIcon != null) {
            notificationIcon.setOnClickListener(NotificationClickListener(this))
        }
        if (toolbar != null) {
            val toolbar = toolbar
            toolbar!!.setNavigationIcon(R.drawable.vector_menu)

            // Night mode white drawer icon
            if (DayNightPreference.isNightModeEnabled(this) && !SupportUtil.isAppSelfStudyOrNcert(
                    this
                )
            ) {
                val navigationIcon = this.toolbar!!.navigationIcon
                val white = Color.WHITE
                if (navigationIcon != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        navigationIcon.colorFilter = BlendModeColorFilter(white, BlendMode.SRC_ATOP)
                    } else {
                        navigationIcon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }

            // As the action bar, the toolbar's navigation icon reports android.R.id.home to
            // onOptionsItemSelected, which opens the drawer; the built-in title is hidden because
            // toolbar_title shows it.
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
        }

        // Drawer setup
        drawerLayout = findViewById(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nv_navigation)
        // This activity receives every drawer item click in onNavigationItemSelected.
        navView.setNavigationItemSelectedListener(this)

        if (!SupportUtil.isAppSelfStudyOrNcert(this)) {
            // A null tint keeps the icons' own colours; self-study and NCERT apps keep the view's
            // default tint.
            navView.setItemIconTintList(null)
        }

        profileMenuItem = navView.getMenu().findItem(R.id.nav_home)

        // Header 0 is the first drawer header; tapping its profile container goes to
        // ProfileClickListener.
        val headerView = navView.getHeaderView(0)
        val profileContainer = headerView.findViewById<View?>(R.id.toolbar_logo_container)
        profileContainer.setOnClickListener(ProfileClickListener(this))
        userNameView = profileContainer.findViewById<TextView?>(R.id.tv_user_name)
        userImageView = profileContainer.findViewById<ImageView?>(R.id.read_logo)
        examBoardView = profileContainer.findViewById<TextView?>(R.id.tv_exam_board)

        // --- Night mode Switch setup ---
        val menuItem = navView.getMenu().findItem(R.id.nav_night_mode)
        // The action view must be a Switch, otherwise the cast throws.
        val nightSwitch = (menuItem.actionView as Switch?)!!
        // The initial state is set before the listener is attached, so showing the stored mode
        // does not fire NightModeSwitchListener.
        nightSwitch.setChecked(DayNightPreference.isNightModeEnabled(this))
        // Its state comes from the preference: a state restored from an older instance would store
        // and apply a stale choice, and the recreations it sets off would go on without end.
        nightSwitch.isSaveEnabled = false
        nightSwitch.setOnCheckedChangeListener(NightModeSwitchListener(this))

        if (toolbar != null) {
            val themeToggleButton = toolbar!!.findViewById<View?>(R.id.header_mode_icon)
            if (themeToggleButton != null) {
                // The toolbar button gets the same switch, so both controls change the mode
                // through one listener.
                themeToggleButton.setOnClickListener(ThemeToggleListener(this, nightSwitch))
            }
        }

        // Search view
        val queryListener = SearchQueryListener(this)
        val searchView = searchHelper.searchView
        // The helper's search view may be null, in which case no query listener is set.
        searchView?.setOnQueryTextListener(queryListener)

        // Posted 100 ms later on the main looper, so it runs after onCreate has finished wiring
        // the bottom navigation.
        Handler().postDelayed(BottomNavSelectRunnable(this), 100)

        bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Hidden entirely for state-board apps.
        bottomNavigation.setVisibility(if (StudyUtil.isAppStateBoard(this)) View.GONE else View.VISIBLE)

        bottomNavigation.setItemIconTintList(null)
        bottomNavigation.setOnItemSelectedListener(BottomNavItemSelectListener(this))

        // Add unread badge to the fourth bottom navigation tab, or the fifth if there is no fourth
        try {
            // The first child of the BottomNavigationView is its menu view; a failed cast is
            // caught below, leaving unreadBadge null.
            val menuView = bottomNavigation.getChildAt(0) as BottomNavigationMenuView
            var badgeTab = menuView.getChildAt(3) as BottomNavigationItemView?
            if (badgeTab == null) {
                badgeTab = menuView.getChildAt(4) as BottomNavigationItemView?
            }
            if (badgeTab != null) {
                val badgeView = LayoutInflater.from(this)
                    .inflate(R.layout.menu_item_with_badge, bottomNavigation, false)
                unreadBadge = badgeView.findViewById(R.id.badge_text_view)
                badgeTab.addView(badgeView)
                // Fills the new badge at once instead of waiting for onResume.
                refreshUnreadBadge()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        BooksUtil.initAds(findViewById<RelativeLayout>(R.id.root_content), this, "home_page")

        val runnable: Runnable =
            DelayedTask(
                this,
                6
            )
        // The DelayedTask built with this activity and 6 runs one second after onCreate.
        Handler().postDelayed(runnable, 1000L)
        LibPrimeUtil(this)
        // The permission request's result callback does nothing.
        AppApplication.instance.getConfigNotificationManager()!!.askNotificationPermission(
            this
        ) { }

        // Lazily create the shared CourseStateHolder instance
        var courseStateHolder = CourseStateHolder.instance
        if (courseStateHolder == null) {
            synchronized(CourseStateHolder.Companion) {
                courseStateHolder = CourseStateHolder.instance
                if (courseStateHolder == null) {
                    val holder = CourseStateHolder()
                    holder.showDisclaimerBanner = true
                    CourseStateHolder.instance = holder
                    courseStateHolder = holder
                }
            }
        }
        val disclaimerLayout: RelativeLayout? = findViewById(R.id.course_disclaimer_root)

        // Without the banner layout the failure is only logged and nothing else is wired.
        if (disclaimerLayout == null) {
            Log.e("DisclaimerBannerManager", "Disclaimer layout not found")
        } else {
            val othersIcon: ImageView? = disclaimerLayout.findViewById(R.id.course_disclaimer_others_icon)
            val closeBtn: ImageView? = disclaimerLayout.findViewById(R.id.course_disclaimer_close)
            val txtDisclaimer: TextView? = disclaimerLayout.findViewById(R.id.txt_disclaimer)

            if (othersIcon != null && closeBtn != null && txtDisclaimer != null) {
                val disclaimerText = "Disclaimer: This app is not affiliated with or represents any government entity."
                txtDisclaimer.text = disclaimerText

                // Visibility follows the holder's flag, so a banner closed earlier stays hidden.
                if (courseStateHolder!!.showDisclaimerBanner) {
                    disclaimerLayout.visibility = View.VISIBLE
                } else {
                    disclaimerLayout.visibility = View.GONE
                }

                // Set listener for the other icon
                othersIcon.setOnClickListener(DisclaimerClickListener(courseStateHolder!!, this))

                // Set listener for the close button: it clears the holder's flag and hides the
                // banner together, so the two stay in step.
                closeBtn.setOnClickListener {
                    courseStateHolder!!.showDisclaimerBanner = false
                    disclaimerLayout.visibility = View.GONE
                }
            } else {
                Log.e("DisclaimerBannerManager", "One or more views in the disclaimer layout not found")
            }
        }

        // Self-study apps hide the practice card; the listener below is still attached but cannot
        // be tapped while hidden.
        if (BooksUtil.isAppSelfStudy(this)) {
            val mcqPractiseView =
                this.findViewById<View>(R.id.course_library_mcq_practise)
            mcqPractiseView.visibility = View.GONE
        }
        // The MCQ practice card opens the paid module's practice for the app's exam.
        findViewById<View?>(R.id.course_library_mcq_practise)?.setOnClickListener {
            openMcqPractice(SupportUtil.isAppSelfStudyOrNcert(this))
        }
    }

    /**
     * Network state changes are ignored here.
     */
    override fun onNetworkStateChanged(isConnected: Boolean, isMetered: Boolean) {
    }

    /**
     * The drawer's destinations. Each closes the drawer; the night-mode item flips its switch,
     * whose listener stores the mode.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Closes the drawer on the same edge value that onOptionsItemSelected opens.
        drawerLayout?.closeDrawer(8388611)
        when (item.itemId) {
            R.id.nav_home -> UserProfileActivity.open(this)
            R.id.nav_exam -> startActivity(Intent(this, ExamSelectionActivity::class.java))
            // Changing the selected tab triggers BottomNavItemSelectListener as a user tap would.
            R.id.nav_updates -> bottomNavigation.selectedItemId = R.id.action_updates
            R.id.nav_mock_test -> AppApplication.instance.openAdvancedMcq()
            R.id.nav_mcq_practice -> openMcqPractice(SupportUtil.isAppSelfStudyOrNcert(this))
            R.id.nav_bookmark -> AppApplication.instance.getMcqSdk()!!.openBookmarkActivity(this)
            R.id.nav_history -> HistoryManager.openActivity(this)
            R.id.nav_notification -> startActivity(Intent(this, NotificationActivity::class.java))
            R.id.nav_setting -> startActivity(Intent(this, SettingActivity::class.java))
            R.id.nav_share -> ConfigUtil.share(this, "")
            R.id.nav_rate -> ReviewApi(this).requestReviewFlowAPI()
            R.id.nav_night_mode -> {
                val nightSwitch = item.actionView as Switch
                nightSwitch.isChecked = !nightSwitch.isChecked
            }
        }
        // Returning false means the drawer does not mark the tapped item as selected.
        return false
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the getIntent calls below see the new intent rather than the launching
        // one.
        setIntent(intent)

        if (AppApplication.instance.isReady) {
            val currentIntent = getIntent()
            if (currentIntent != null) {
                val data = currentIntent.getData()
                if (data != null) {
                    // Deep link to the update path of the web domain over https
                    var isUpdateLink = false
                    try {
                        // Domain and path resources are trimmed and lowercased; a link counts only
                        // with scheme https, a host equal to the domain and a lowercased path
                        // starting with the update path, so an http link to the same path fails.
                        val webDomain = getString(com.jalvera.R.string.deep_link_web_domain)
                        val domain = webDomain.trim().lowercase(Locale.ROOT)
                        val webUpdatePath = getString(com.jalvera.R.string.deep_link_web_domain_update_path)
                        val updatePath = webUpdatePath.trim().lowercase(Locale.ROOT)

                        val isHttps = data.getScheme() == "https"
                        val isDomain = data.getHost() == domain
                        val path = data.getPath()
                        var isUpdatePath = false
                        if (path != null) {
                            if (path.lowercase(Locale.ROOT).startsWith(updatePath, false)) {
                                isUpdatePath = true
                            }
                        }
                        isUpdateLink = isHttps && isDomain && isUpdatePath
                    } catch (e: Exception) {
                        isUpdateLink = false
                    }
                    if (isUpdateLink) {
                        val linkIntent = getIntent()
                        if (linkIntent != null) {
                            val linkData = linkIntent.getData()
                            if (linkData != null) {
                                // The extras parameter is Base64-decoded into a UTF-8 string; if
                                // decoding fails the raw value is passed on unchanged.
                                var queryParameter = linkData.getQueryParameter("extras")
                                if (queryParameter != null) {
                                    try {
                                        val bytes = Base64.decode(queryParameter, 8)
                                        val forName: Charset = Charset.forName("UTF-8")
                                        queryParameter = String(bytes, forName)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                DynamicUrlCreator.openActivity(this@MainActivity, linkData, queryParameter)
                            }
                        }
                        AppApplication.instance.isReady = true
                        // An update link is handled here only; the dynamic-link registration below
                        // is skipped.
                        return
                    }
                }
            }
            // Other intents that BaseDynamicUrlCreator accepts register DynamicLinkHandler to
            // receive the resolved link.
            if (AppApplication.instance.isReady && BaseDynamicUrlCreator.isValidIntent(this)) {
                val dynamicUrlCreator = DynamicUrlCreator(this)
                dynamicUrlCreator.register(DynamicLinkHandler(this))
            }
            AppApplication.instance.isReady = true
        }
        // Every path through this method leaves isReady true; links are only acted on when it was
        // already true on entry.
        AppApplication.instance.isReady = true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            // The toolbar's home button opens the drawer from the same edge it closes on.
            drawerLayout!!.openDrawer(8388611)
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    public override fun onPause() {
        super.onPause()
        val searchView = searchHelper.searchView
        if (searchView != null) {
            // Hides the soft keyboard when the screen is paused, if a search view exists.
            BaseUtil.hideKeyboard(searchView)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Refreshes the badge on each resume, so counts changed on other screens show when
        // returning.
        refreshUnreadBadge()
        LastStats.clear(this)
    }

    public override fun onStart() {
        super.onStart()
        // With board "Board" and class "10" the text is "Board-10", shown in the drawer header and
        // the toolbar title; an empty board name leaves both untouched.
        if (!TextUtils.isEmpty(StudySdk.getExamBoardName())) {
            val boardAndClass: String =
                (StudySdk.getExamBoardName() + "-") + StudySdk.getExamClassName()
            if (examBoardView != null) {
                examBoardView!!.setText(boardAndClass)
            }
            if (toolbarTitle != null) {
                toolbarTitle!!.setText(boardAndClass)
            }
        }
        // Incomplete registration, or a missing profile item, picks the Login header; otherwise
        // Profile. The registration flag decides the name and picture in both cases.
        if (AppApplication.instance.getLoginSdk() != null) {
            val regComplete = AppApplication.instance.getLoginSdk()!!.isRegComplete
            if (!regComplete || profileMenuItem == null) {
                updateDrawerHeader(
                    R.drawable.vector_drawer_login,
                    "Login",
                    regComplete
                )
            } else {
                updateDrawerHeader(
                    R.drawable.vector_drawer_profile,
                    "Profile",
                    regComplete
                )
            }
        }
    }

    /**
     * The count of unread notifications from the last 7 days arrives asynchronously; a null result
     * counts as 0.
     */
    fun refreshUnreadBadge() {
        val configNotificationUtil =
            AppApplication.instance.getConfigNotificationManager()!!.getConfigNotificationUtil()
        configNotificationUtil.getUnreadCountLast7Days(object : ConfigNetworkCallback<Int?> {
            override fun onSuccess(result: Int?) {
                // The badge shows the count of unread notifications, and hides when there are
                // none.
                val count = result ?: 0
                unreadBadge?.text = count.toString()
                unreadBadge?.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Replaces whatever fragment is in nav_host_fragment; commitAllowingStateLoss does not throw
     * after state is saved, but such a commit can be lost on restore. The fragment must not be
     * null.
     */
    fun showFragment(fragment: Fragment?) {
        val fragmentManager = getSupportFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment, fragment!!, null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Created once per activity and cached; the self-study or standard list is chosen on first
     * call only.
     */
    fun getStudyFragment(): Fragment? {
        if (studyFragment == null) {
            studyFragment = if (SupportUtil.isAppSelfStudyOrNcert(this)) {
                StudyListSelfStudyFragment.newInstance()
            } else {
                StudyListFragment.newInstance()
            }
        }
        return studyFragment
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
