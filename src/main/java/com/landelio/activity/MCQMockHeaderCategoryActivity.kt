/*
 * Shows one mock-test category as a swipeable set of tabs: a "Latest" tab first, then one tab per
 * subcategory when the category has subcategories, and a "Result" tab last. onCreate gets an
 * MCQPresenter and initialises it from the intent under the "cat_property" key. Later, initUI
 * records statistics and calls updateUi, which binds views and asks presenter.networkUtil for the
 * subcategory list. A successful response builds the pager. Fragment arguments are clones of the
 * presenter's category property with their own query string. Shimmer placeholders cover loading,
 * and the no-data view covers failure or an empty subcategory list.
 */
package com.landelio.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.config.statistics.BaseStatsAdsActivity
import com.config.statistics.model.StatisticsLevel
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.helper.callback.NetworkListener
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.landelio.R
import com.landelio.adapter.MCQHeaderViewPagerAdapter
import com.landelio.bean.MCQCategoryBean
import com.landelio.fragment.MCQBaseFragment
import com.landelio.fragment.MCQMockHeaderCategoryFragment
import com.landelio.fragment.MCQResultListFragment
import com.landelio.listeners.BaseListener
import com.landelio.listeners.MCQNetworkListListener
import com.landelio.presenter.MCQPresenter
import com.landelio.util.Logger
import com.landelio.util.MCQUtil
import java.util.ArrayList

open class MCQMockHeaderCategoryActivity : BaseStatsAdsActivity(), BaseListener.View {

    /**
     * Last list handed to the pager. The network callbacks and showNoData treat a non-empty value
     * as content already on screen.
     */
    private var mList: ArrayList<MCQCategoryBean?>? = null
    private lateinit var presenter: MCQPresenter
    private lateinit var tabLayout: TabLayout
    private lateinit var adapter: MCQHeaderViewPagerAdapter
    private lateinit var mShimmerViewContainer: ShimmerFrameLayout
    private lateinit var mShimmerViewContainer2: ShimmerFrameLayout
    private var llNoData: View? = null

    /**
     * Falls back to "gk_main_host" when the presenter has no category property.
     */
    private val apiHost: String
        get() = if (presenter.categoryProperty != null)
            presenter.categoryProperty!!.host else "gk_main_host"

    /**
     * Builds arguments for the Latest tab (loadUI true) and the Result tab (loadUI false). The
     * query carries no subcategory, so catId 5 gives "cat_id=5".
     */
    private fun getMockBundle(loadUI: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("cat_property",
            presenter!!.categoryProperty!!.clone
                .setQuery(getQuery(presenter.categoryProperty!!.catId, 0))
                .setCatId(presenter.categoryProperty.catId)
                .setImageResId(presenter.categoryProperty.imageResId)
                .setTitle(presenter.categoryProperty.title)
                .setImageUrl(presenter.categoryProperty.imageUrl)
                .setLoadUI(loadUI))
        return bundle
    }

    /**
     * Per-subcategory arguments. With isUseImageResId every tab keeps the parent's image resource;
     * otherwise the bean's categoryImage is used. For catId 5 and categoryId 12 the query becomes
     * "cat_id=5 AND sub_cat_id=12".
     */
    private fun getMockBundle(bean: MCQCategoryBean): Bundle {
        val bundle = Bundle()
        val imageResId = if (presenter!!.categoryProperty!!.isUseImageResId)
            presenter.categoryProperty.imageResId else
            bean.categoryImage
        bundle.putSerializable("cat_property",
            presenter!!.categoryProperty!!.clone
                .setQuery(getQuery(presenter.categoryProperty.catId, bean.categoryId))
                .setCatId(presenter.categoryProperty.catId)
                .setSubCatId(bean.categoryId)
                .setImageResId(imageResId)
                .setTitle(bean.categoryName)
                .setImageUrl(bean.imageUrl)
                .setLoadUI(false))
        return bundle
    }

    /**
     * A subCatId of zero or below leaves out the sub_cat_id clause.
     */
    private fun getQuery(catId: Int, subCatId: Int): String {
        return "cat_id=" + catId +
                (if (subCatId > 0) " AND sub_cat_id=$subCatId" else "")
    }

    private fun hideNoData() {
        BaseUtil.showNoData(llNoData, View.GONE)
    }

    /**
     * Resets every tab to the normal view, then gives the selected tab the selected view. Clearing
     * the custom view first replaces the old view rather than stacking on it.
     */
    private fun highLightCurrentTab(tabIndex: Int) {
        for (i in 0 until tabLayout!!.getTabCount()) {
            val tab = tabLayout.getTabAt(i)
            tab!!.setCustomView(null)
            tab.setCustomView(adapter.getTabView(i))
        }
        val tab = tabLayout!!.getTabAt(tabIndex)
        tab!!.setCustomView(null)
        tab.setCustomView(adapter.getSelectedTabView(tabIndex))
        refreshFragment(tabIndex)
    }

    private val isLatest: Boolean
        get() = true

    /**
     * Only MCQBaseFragment pages are told to refresh; other fragment types are left alone.
     */
    private fun refreshFragment(pos: Int) {
        val fragment = adapter.getItem(pos)
        if (fragment != null && fragment is MCQBaseFragment) {
            fragment.onRefreshFragment()
        }
    }

    /**
     * Binds the shimmer containers and tabs before startShimmerAnimation, since those lateinit
     * fields are read there.
     */
    private fun setupViewPager() {
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        mShimmerViewContainer2 = findViewById(R.id.shimmer_view_body)
        tabLayout = findViewById(R.id.tabs)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val query = "cat_id=" + presenter.categoryProperty.catId
        startShimmerAnimation()
        presenter.networkUtil.fetchMockCategoryList(presenter.categoryProperty, presenter.categoryProperty.catId,
            presenter.categoryProperty.imageResId, query, apiHost,
            presenter.categoryProperty.imageUrl,
            object : MCQNetworkListListener<MCQCategoryBean?> {
                override fun onSuccess(list: ArrayList<MCQCategoryBean?>) {
                    if (list.size > 0) {
                        // A list the same size as the one already shown does not rebuild the
                        // pager. Because mList is non-empty here, showNoData only hides the
                        // no-data view.
                        if (mList != null && mList!!.size == list.size) {
                            showNoData()
                        } else {
                            hideNoData()
                            setupViewPager(viewPager, list)
                        }
                    } else if (!presenter.categoryProperty.isSubCat) {
                        setupViewPager(viewPager, list)
                    } else {
                        stopShimmerAnimation()
                        showNoData()
                    }
                }

                override fun onFailure(e: Exception) {
                    Logger.e(e.message)
                    stopShimmerAnimation()
                    showNoData()
                }

                override fun onRetry(retry: NetworkListener.Retry?) {
                    // Retry is offered only while nothing is shown yet. The retry's progress
                    // callbacks drive the shimmer instead of a progress bar.
                    if (mList != null && mList!!.size > 0) {
                        return
                    }
                    BaseUtil.showNoDataRetry(llNoData, retry, object : Response.Progress {
                        override fun onStartProgressBar() {
                            startShimmerAnimation()
                        }

                        override fun onStopProgressBar() {
                            stopShimmerAnimation()
                        }
                    })
                }

                override fun onDataRefresh(isRefresh: Boolean) {}
            })
        findViewById<View>(R.id.iv_action_back).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                OnBackPressedCustom()
            }
        })
    }

    /**
     * Show no data if mList is null or empty else hide no data if not empty!
     */
    private fun showNoData() {
        // Depends on mList, so a failed refresh after a successful load keeps the existing pages
        // visible.
        if (mList != null && mList!!.size > 0) {
            hideNoData()
        } else {
            BaseUtil.showNoData(llNoData, View.VISIBLE)
        }
    }

    private fun startShimmerAnimation() {
        mShimmerViewContainer!!.startShimmer()
        mShimmerViewContainer!!.setVisibility(View.VISIBLE)
        mShimmerViewContainer2!!.startShimmer()
        mShimmerViewContainer2!!.setVisibility(View.VISIBLE)
        // The no-data view is hidden while the placeholders run, so the two never show together.
        BaseUtil.showNoData(llNoData, View.GONE)
    }

    private fun stopShimmerAnimation() {
        mShimmerViewContainer!!.stopShimmer()
        mShimmerViewContainer!!.setVisibility(View.GONE)
        mShimmerViewContainer2!!.stopShimmer()
        mShimmerViewContainer2!!.setVisibility(View.GONE)
    }

    private fun updateUi() {
        // llNoData is bound before setupViewPager starts the request, because the callbacks pass
        // it to BaseUtil.
        llNoData = findViewById(R.id.ll_no_data)
        val player_progressbar = findViewById<View?>(R.id.player_progressbar)
        if (player_progressbar != null) {
            player_progressbar.setVisibility(View.GONE)
        }
        setupViewPager()
        MCQUtil.initAds(findViewById<RelativeLayout>(R.id.ll_ad), this, "mcq_list")
    }

    /**
     * Rebuilds the adapter each time. isLatest always returns true, so Latest is always index 0
     * and Result is always the last page.
     */
    private fun setupViewPager(viewPager: ViewPager, list: ArrayList<MCQCategoryBean?>) {
        mList = list
        adapter = MCQHeaderViewPagerAdapter(
            supportFragmentManager,
            this
        )
        var fragment: Fragment? = null
        if (isLatest) {
            fragment = MCQMockHeaderCategoryFragment()

            (fragment as MCQMockHeaderCategoryFragment).setArguments(getMockBundle(true))

            adapter.addFragment(
                fragment, "Latest", presenter.categoryProperty.imageResId,
                presenter.categoryProperty.imageUrl, presenter.categoryProperty.isUseImageResId
            )
        }
        // Subcategory tabs are added only when isSubCat is set; otherwise the list contents are
        // ignored apart from sizing.
        val subList: List<MCQCategoryBean?> = list as List<MCQCategoryBean?>
        if (presenter.categoryProperty.isSubCat) {
            for (bean in subList) {
                fragment = MCQMockHeaderCategoryFragment()
                (fragment as MCQMockHeaderCategoryFragment).setArguments(getMockBundle(bean!!))
                val imageResId = if (presenter!!.categoryProperty!!.isUseImageResId)
                    presenter.categoryProperty.imageResId else bean!!.categoryImage
                adapter.addFragment(
                    fragment, bean!!.categoryName, imageResId,
                    bean.imageUrl, presenter.categoryProperty.isUseImageResId
                )
            }
        }
        fragment = MCQResultListFragment()
        fragment.setArguments(getMockBundle(false))
        adapter.addFragment(
            fragment, "Result", presenter.categoryProperty.imageResId,
            presenter.categoryProperty.imageUrl, presenter.categoryProperty.isUseImageResId
        )
        viewPager.setAdapter(adapter)
        // The limit counts the list plus Latest and Result, so pages stay alive. For example, 3
        // subcategories give 5 pages and a limit of 5.
        viewPager.setOffscreenPageLimit(list.size + 2)
        // Clears listeners from an earlier build so a rebuilt pager does not call
        // highLightCurrentTab twice per page change.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                highLightCurrentTab(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views are
        // applied after it by highlighting tab 0.
        tabLayout!!.setupWithViewPager(viewPager)
        highLightCurrentTab(0)
        // The shimmer stops only once the pager is filled.
        stopShimmerAnimation()
    }

    override fun initUI() {
        // Statistics are recorded only when a category property exists; updateUi runs either way.
        if (presenter != null && presenter.categoryProperty != null) {
            addStatistics(StatisticsLevel(presenter.categoryProperty.catId, presenter.categoryProperty.title))
        }
        updateUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MCQUtil.setTranslucentStatus(getWindow())
        setContentView(R.layout.mcq_activity_mock_header_category)
        // ViewModelProvider ties the presenter to this activity, so it survives configuration
        // changes. It must be initialised before initUI, which reads categoryProperty.
        presenter = ViewModelProvider(this).get(MCQPresenter::class.java)
        presenter.init(this, intent, "cat_property")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the activity, and the item is still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
