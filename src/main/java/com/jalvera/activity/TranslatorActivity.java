/*
 * Shows the dictionary page for the word passed in the "trans_word" extra inside a WebView, under
 * a custom toolbar with its own back view. A missing extra shows an error toast and closes the
 * screen.
 */
package com.jalvera.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.R;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.WebViewSupport;

public class TranslatorActivity extends PageAdsAppCompactActivity {

    private WebViewSupport webViewSupport;
    private String mWord;

    private void initArguments() {
        if (getIntent().getStringExtra("trans_word") != null) {
            mWord = getIntent().getStringExtra("trans_word");
            loadDictionary(mWord);
        } else {
            EditorialUtil.showToastCentre(this, "Something went wrong, Please try later.");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_translator);
        setupToolbar();
        // initView must run before initArguments, because loadDictionary uses the webViewSupport
        // created there.
        initView();
        initArguments();
    }

    private void initView() {
        WebView webView = findViewById(R.id.webView);
        webViewSupport = new WebViewSupport(webView);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The stock title and up arrow are turned off; tv_title shows a two-line heading, and
            // iv_back calls onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        View back = findViewById(R.id.iv_back);
        tvTitle.setText("Vocabulary\n(Saved Word)");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The word is URL-encoded and appended after the base path, so "apple" loads the base address
     * followed by "apple", and "ice cream" by "ice%20cream".
     */
    private void loadDictionary(String mWord) {
        String URL_DICTIONARY = "https://www.dictionary.com/browse/";
        String word = URL_DICTIONARY + Uri.encode(mWord);
        webViewSupport.loadUrl(word);
    }


}
