/*
 * Shows a mock-test category as a tabbed ViewPager of two or three list fragments, with a toolbar
 * titled with the category and a banner ad. onCreate styles the status bar, inflates the
 * template's category layout and initialises an MCQPresenter from the intent's "cat_property"
 * extra. initUI then builds the toolbar, the pager and the ad, in that order. Each tab gets its
 * own argument bundle built from getClone of the presenter's category. Selecting a page asks that
 * page's fragment to refresh if it is an MCQBaseFragment.
 */
package com.landelio.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.midanix.PageAdsAppCompactActivity
import com.google.android.material.tabs.TabLayout
import com.landelio.R
import com.landelio.adapter.MCQViewPagerAdapter
import com.landelio.fragment.MCQBaseFragment
import com.landelio.fragment.MCQMockCategoryFragment
import com.landelio.fragment.MCQMockCategoryListFragment
import com.landelio.fragment.MCQResultListFragment
import com.landelio.listeners.BaseListener
import com.landelio.presenter.MCQPresenter
import com.landelio.util.MCQNetworkApi
import com.landelio.util.MCQTemplate

open class MCQMockCategoryActivity : PageAdsAppCompactActivity(), ViewPager.OnPageChangeListener, BaseListener.View {

    /**
     * Set in onCreate. getCategoryBundle and setupToolbar both read its categoryProperty, so init
     * must not run before onCreate.
     */
    private lateinit var presenter: MCQPresenter
    /**
     * Nullable so that onDestroy can drop it. After that, onPageSelected finds no fragment and
     * does nothing.
     */
    private var adapter: MCQViewPagerAdapter? = null

    /**
     * Always true, so the Latest tab is always added.
     */
    private val isLatest: Boolean
        get() = true

    /**
     * Sets the query to "cat_id=" plus the category id: catId 42 gives "cat_id=42". Also sets the
     * id, the image fields and the loadUI flag. Only the Latest tab passes true for loadUI.
     */
    private fun getCategoryBundle(isLatest: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("cat_property",
            presenter.categoryProperty.getClone()
                .setQuery("cat_id=" + presenter.categoryProperty.catId)
                .setCatId(presenter.categoryProperty.catId)
                .setImageResId(presenter.categoryProperty.imageResId)
                .setImageUrl(presenter.categoryProperty.imageUrl)
                .setLoadUI(isLatest)
        )
        return bundle
    }

    private fun init() {
        setupToolbar()
        setupViewPager()
        setupCollapsingToolbar()
        // The banner is placed in the ll_ad container under the "mcq_list" key.
        MCQNetworkApi.setSmartBannerAdsOnViewForChild(findViewById<RelativeLayout>(R.id.ll_ad), this, "mcq_list")
    }

    private fun setupCollapsingToolbar() {
    }

    private fun setupToolbar() {
        // Set ToolBar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setTitle(presenter.categoryProperty.title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.addOnPageChangeListener(this)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Only the GK theme recolours the tab indicator. It also replaces the pager's layout
        // params with match-parent params that have 10-pixel margins on every side.
        if (MCQTemplate.isGKTheme()) {
            tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    this,
                    R.color.mcq_color_tab_indicator_color_gk
                )
            )
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.setMargins(10, 10, 10, 10)
            viewPager.layoutParams = layoutParams
        }
        // The adapter is attached in setupViewPager(viewPager) above, so the tabs are built from
        // pages that are already in place.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun initUI() {
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = window
        // Clearing the translucent flag and enabling system bar background drawing lets the
        // statusBarColor below take effect. The fullscreen layout flag lets content draw behind
        // the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.mcq_gk_color_primary)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(MCQTemplate.get().activityLayoutCategory)
        presenter = ViewModelProvider(this).get(MCQPresenter::class.java)
        presenter.init(this, intent, "cat_property")
    }

    override fun onDestroy() {
        adapter = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up arrow finishes the screen, but the event is still passed to super rather than
            // marked as consumed here.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Pages whose fragment is not an MCQBaseFragment are ignored.
        val fragment = adapter?.getItem(position)
        if (fragment is MCQBaseFragment) {
            fragment.onRefreshFragment()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Tab order is Latest, then Category, then Result. Category is added only when the category
     * has subcategories, so the pager has two pages when isSubCat is false and three when it is
     * true.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        adapter = MCQViewPagerAdapter(supportFragmentManager)
        val mcqMockCategoryListFragment = MCQMockCategoryListFragment()
        val mcqResultListFragment = MCQResultListFragment()
        // latest
        if (isLatest) {
            val fragment = MCQMockCategoryFragment()
            fragment.arguments = getCategoryBundle(true)
            adapter?.addFrag(fragment, "Latest")
        }
        // category
        if (presenter.categoryProperty.isSubCat) {
            mcqMockCategoryListFragment.arguments = getCategoryBundle(false)
            adapter?.addFrag(mcqMockCategoryListFragment, "Category")
        }
        // result
        mcqResultListFragment.arguments = getCategoryBundle(false)
        adapter?.addFrag(mcqResultListFragment, "Result")

        viewPager.adapter = adapter
        // A limit of 3 retains every page, since there are at most three, so pages are not
        // recreated on swipe.
        viewPager.offscreenPageLimit = 3
    }
}
