/*
 * Shows the instructions for an MCQ test in a WebView drawn in the theme's text and background
 * colours, and lets the user start the test or close the screen. onCreate sets the status bar
 * colour, inflates the instruction layout chosen by the active template and gets the presenter
 * from the ViewModelProvider. It then initialises the presenter from the intent's "test_property"
 * extra. initUI builds the toolbar and the view, then records two statistics levels: first the
 * category, then the test.
 */
package com.landelio.activity

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.config.statistics.BaseStatsActivity
import com.config.statistics.model.StatisticsLevel
import com.landelio.R
import com.landelio.listeners.MCQInstruction
import com.landelio.presenter.MCQInstructionPresenter
import com.landelio.util.MCQTemplate
import com.landelio.util.MCQUtil
import com.landelio.util.WebViewUtil

open class MCQInstructionActivity : BaseStatsActivity(), MCQInstruction.View {

    /**
     * Assigned in onCreate. initView and initUI read it without a check, so they must not run
     * before onCreate.
     */
    private lateinit var presenter: MCQInstructionPresenter

    private fun initView() {
        try {
            // When the layout has no web_view, all view setup is skipped. That layout then gets no
            // start, cancel or back listeners.
            if (findViewById<View>(R.id.web_view) != null) {
                val webView = findViewById<WebView>(R.id.web_view)
                // The transparent background lets the themed window show behind the HTML. The
                // resolved colours go to WebViewUtil together with the instruction text.
                webView.setBackgroundColor(Color.TRANSPARENT)
                val textColor = MCQUtil.getColor(this, R.color.themeTextColor)
                val bgColor = MCQUtil.getColor(this, R.color.themeWindowBackground)

                WebViewUtil.setDataWebView(webView, presenter.instruction, textColor, bgColor)

                // statistics is read when the button is clicked, not when the listener is set.
                // Levels that initUI adds after initView are therefore included.
                findViewById<View>(R.id.tv_start).setOnClickListener { presenter.openMcq(statistics) }

                // Cancel and back buttons exist only in some template layouts, hence the null
                // checks. Both just close the screen.
                if (findViewById<View?>(R.id.cancel_button) != null) findViewById<View>(R.id.cancel_button).setOnClickListener { finish() }
                if (findViewById<View?>(R.id.iv_back) != null) findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
            }
        } catch (e: Resources.NotFoundException) {
            Toast.makeText(this, "Error, please try later.", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    private fun setupToolbar() {
        // Themes other than self-study must have a toolbar in their layout, because the lookup
        // result is used without a null check.
        if (!MCQTemplate.isSelfStudyTheme()) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(MCQTemplate.get().getActionBarColor(this))
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setTitle("Instruction")
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun initUI() {
        setupToolbar()
        initView()
        // Runs only when testProperty is set. The category title falls back to
        // categoryProperty.title when catName is empty: catName "" with title "Physics" records
        // (subCatId, "Physics").
        presenter?.takeIf { it.testProperty != null }?.apply {
            val catTitle = if (TextUtils.isEmpty(testProperty.catName)) categoryProperty.title
            else testProperty.catName
            addStatistics(StatisticsLevel(categoryProperty.subCatId, catTitle))
            // The test level is tagged "category" when the test is itself a category, otherwise
            // "content".
            addStatistics(
                StatisticsLevel(testProperty.testId, testProperty.testTitle),
                if (testProperty.isTestCategory) "category" else "content"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MCQTemplate.get().setStatusBarColor(this)
        super.onCreate(savedInstanceState)
        // The layout comes from the active template, so each theme may inflate a different
        // instruction layout. The null checks in initView cover ids that a layout lacks.
        setContentView(MCQTemplate.get().activityLayoutInstruction)
        presenter = ViewModelProvider(this)[MCQInstructionPresenter::class.java]
        presenter.init(this, intent, "test_property")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes the screen and consumes the event.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
