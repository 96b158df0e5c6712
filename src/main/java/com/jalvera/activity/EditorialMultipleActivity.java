/*
 * Shows editorial articles in a swipeable pager, with word lookup, saved points and bookmarks for
 * each article. The articles come either from the single article passed in the launching intent
 * (category id 0, viewer mode) or from the local database for a category. When the screen was
 * opened from a notification and the database has nothing, it falls back to one network download.
 * onCreate runs setupToolbar, initUtils, initView and initDataSet in that order, because data
 * loading uses the editor, network helper and views the earlier steps create. Loading ends in
 * setData, which builds the adapter; after that onPageSelected keeps the shared position field,
 * the title, the read state and the bookmark icon in step with the visible page.
 */
package com.jalvera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.adapter.EditorialAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.listeners.EditorialMode;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETEditorialProperty;
import com.jalvera.model.ETServerBean;
import com.jalvera.network.ETNetworkUtil;
import com.jalvera.tasks.TaskReadArticle;
import com.jalvera.util.ETLogger;
import com.jalvera.util.ETPreferences;
import com.jalvera.util.ETTextEditor;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.WebViewSupport;
import com.jalvera.util.database.ETDbHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Registers itself as the pager's page listener in initView and receives font-size changes from
 * the editor's font dialog through FontListener.
 */
public class EditorialMultipleActivity extends BasePageAdsAppCompactActivity
        implements ViewPager.OnPageChangeListener, EditorialCallback.FontListener {

    /**
     * Backs the pager: fetchDescData fills it in place from the database, or it holds just the
     * passed article in viewer mode, and position indexes into it for every per-article action.
     */
    private final ArrayList<ETEditorialBean> mEditorial = new ArrayList<>();
    private View contentMain;
    private ViewPager viewPager;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout layoutBottomSheet;
    private View layoutBottomSheetBorder;
    private TextView tvTranslatedWord;
    /**
     * clickedId is the article the screen was opened for, catId 0 selects viewer mode, and
     * position is the current page, first set by the database query and later by onPageSelected.
     */
    private int clickedId, catId, position;
    /**
     * The last translated pair; while mWord is null the bottom sheet refuses to open, and
     * addWordInDatabase needs both values set.
     */
    private String mWord, mMeaning;
    private ETDbHelper dbHelper;
    private EditorialAdapter pagerAdapter;
    private MenuItem menuMenu, menuCancel, menuAddPoint, menuShare, menuBookmark, menuDelete;
    private LinearLayout bottomSheetHeader;
    private Typeface typeface;
    private View llNoData;
    private ETEditorialBean mItem;
    /**
     * True only when catId is 0; it makes the menu show delete instead of bookmark.
     */
    private boolean isViewerMode;
    private String query = "";
    /**
     * isNotification turns on the config broadcast receiver and the download fallback, and isFirst
     * lets that fallback run only once per screen.
     */
    private boolean isNotification = false, isFirst = true, isShowTitle = true, isDate = true;
    private String imageUrl = "";
    /**
     * Read from the SDK flag once, when the activity is constructed; it gates updateAdapter and is
     * handed to the adapter.
     */
    private boolean isShowMoreArticles = EditorialSdk.isShowMoreArticles;
    private ETEditorialProperty editorialProperty;
    /**
     * True from registration in initReceiver until the receiver unregisters itself, so onDestroy
     * only unregisters a receiver that is still registered.
     */
    private boolean isBroadcastReceiver = false;
    private SparseArray<String> hashMapCategoryNames;
    private ETCategoryProperty categoryProperty;
    private ShimmerFrameLayout placeholder;
    private View llSwipeUpMessage;
    private ImageView btnSpeaker;
    private ProgressBar pbMeaning;
    /**
     * Handles the broadcast sent once the SDK config has loaded; if no articles are shown yet, it
     * retries the download, which needs that config, and then unregisters itself so later
     * broadcasts are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mEditorial.isEmpty()) downloadArticle();
            try {
                unregisterReceiver(broadcastReceiver);
                isBroadcastReceiver = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ETNetworkUtil etNetworkUtil;
    private ETTextEditor editor;
    /**
     * Once set, it is never cleared, so the "select a word" toast appears at most once per
     * activity instance.
     */
    private boolean isMessageVisible = false;
    private WebView webView;
    private WebViewSupport webViewSupport;
    /**
     * Comes from the category; it hides the bottom sheet and the more menu, and routes cancel and
     * add point through the web view's own selection.
     */
    private boolean isWebView = false;
    private EditorialMode mode = EditorialMode.NORMAL;
    /**
     * Given to the adapter; a word tap first shows the word with a blank meaning, and the result
     * callback then fills in the meaning, the dictionary page and speech.
     */
    private EditorialCallback.WordListener wordListener = new EditorialCallback.WordListener() {
        @Override
        public void onWordClicked(String word) {
            showBottomBarFields();
            String text = word + " = ";
            tvTranslatedWord.setText(text);
        }

        @Override
        public void onTranslate(String word, String meaning) {
            mWord = word;
            mMeaning = meaning;
            // For a Hindi word the lookup uses the meaning instead of the word, so the dictionary
            // page receives the other side of the pair.
            String wordToSearch = EditorialUtil.isWordInHindiLanguage(mWord) ? mMeaning : mWord;
            loadDictionary(wordToSearch);
            speakMeaning(meaning);
            String text = word + " = " + meaning;
            tvTranslatedWord.setText(text);
        }

        @Override
        public void onProgressUpdate(int visibility) {
            // The argument is a View visibility constant and is passed straight to the meaning
            // progress bar.
            pbMeaning.setVisibility(visibility);
        }

        @Override
        public void onError(Exception e) {

        }

    };
    /**
     * Shared by the adapter's pages and by the menu handlers, so both routes of adding a point end
     * in addNewNoteInDatabase.
     */
    private EditorialCallback.SelectionCallback textSelectionCallback = new EditorialCallback.SelectionCallback() {
        @Override
        public void enableEditorMode() {
            // Puts the adapter and the menu into note-taking mode, as the take-note menu item
            // does.
            updateMenuItemsAndData(EditorialMode.TAKE_NOTE);
            EditorialUtil.showDialog(EditorialMultipleActivity.this, "Add Point", "Point selection mode is enabled");
        }

        @Override
        public void onCopyClick(CharSequence selectedText) {
            ETTextEditor.copyToClipBoard(EditorialMultipleActivity.this, selectedText);
            Toast.makeText(EditorialMultipleActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAddPointClick(CharSequence selectedText) {
            addNewNoteInDatabase(selectedText);
        }

        @Override
        public void onCreateActionMode(ActionMode mActionMode) {
            // The editor keeps the action mode so that it can close it later, for example when
            // cancel is chosen in web view mode.
            editor.mActionMode = mActionMode;
        }
    };

    /**
     * A null or empty selection shows a toast and starts no task. Otherwise the insert runs
     * through TaskRunner, with the current article read from mEditorial at that moment together
     * with the opening article and category, and the success toast appears on completion.
     */
    private void addNewNoteInDatabase(final CharSequence selectedText) {
        if (TextUtils.isEmpty(selectedText)) {
            EditorialUtil.showToastCentre(this, "Please select points");
            return;
        }
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Fetches the helper from the SDK again before inserting, which replaces the field
                // set in initDataSet.
                dbHelper = EditorialSdk.getInstance().getDBObject(EditorialMultipleActivity.this);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.insertPoint(mItem,
                                mEditorial.get(position),
                                selectedText,
                                catId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                EditorialUtil.showToastCentre(
                        EditorialMultipleActivity.this,
                        "Point added successful.");
            }
        });
    }

    /**
     * Does nothing without a category property, because the saved-articles screen receives it as
     * an extra.
     */
    private void openBookmarkedList() {
        if (categoryProperty == null) return;
        final Intent intent = new Intent(this, ETSavedArticleActivity.class);
        intent.putExtra("cat_property", categoryProperty);
        startActivity(intent);
    }

    /**
     * Must run before initView, which applies the typeface, and before initDataSet, which uses the
     * editor and the network helper.
     */
    private void initUtils() {
        editor = new ETTextEditor(this);
        etNetworkUtil = new ETNetworkUtil(this);
        typeface = EditorialSdk.getInstance().getTypeface(this);
    }

    /**
     * Binds views and wires the bottom sheet and its buttons. The shimmer placeholder started at
     * the end stays visible until setData stops it, so it remains if no data ever loads.
     */
    private void initView() {
        placeholder = findViewById(R.id.shimmer_card_detail);
        contentMain = findViewById(R.id.content_main);
        viewPager = findViewById(R.id.vp_detail);
        viewPager.addOnPageChangeListener(this);

        tvTranslatedWord = findViewById(R.id.tv_translated_word);
        tvTranslatedWord.setTypeface(typeface);

        llNoData = findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.GONE);

        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        layoutBottomSheetBorder = findViewById(R.id.bottom_sheet_border);
        bottomSheetHeader = findViewById(R.id.bottom_sheet_header);
        Button btnSaveWord = findViewById(R.id.btn_save_word);

        llSwipeUpMessage = findViewById(R.id.ll_swipe_up_message);
        btnSpeaker = findViewById(R.id.iv_more_speaker);
        pbMeaning = findViewById(R.id.pb_meaning);
        webView = findViewById(R.id.webView);
        webViewSupport = new WebViewSupport(webView);

        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // Tapping the header toggles between expanded and collapsed, but before any word has been
        // translated it only shows the hint toast.
        bottomSheetHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWord == null) {
                    showSliderErrorMessage();
                    return;
                }
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // With no word yet, a drag is snapped back to collapsed; the hint is requested on
                // every state change, though it shows only once.
                if (mWord == null) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING)
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    showSliderErrorMessage();
                }
            }
        };
        // Replaces every registered callback with this one
        sheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        btnSaveWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWordInDatabase();
            }
        });

        // Sets the icon from the stored preference before the first toggle.
        updateSpeakerIcon();
        btnSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored speaker preference, which speakMeaning checks before each
                // translated meaning is spoken.
                ETPreferences.setSpeakerEnabled(EditorialMultipleActivity.this,
                        !ETPreferences.isSpeakerEnabled(EditorialMultipleActivity.this));
                updateSpeakerIcon();
            }
        });

        startLoading(placeholder);
    }

    /**
     * Registers only for notification launches; isNotification is set in initDataSet, so this must
     * be called after it, as onCreate does.
     */
    private void initReceiver() {
        if (isNotification) {
            final IntentFilter intentFilter = new IntentFilter(getPackageName() + "_config_loaded");
            registerReceiver(broadcastReceiver, intentFilter);
            isBroadcastReceiver = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_editorial_multiple);
        setupToolbar();
        initUtils();
        initView();
        initDataSet();

        // Being offline only shows a toast; loading from the database still goes ahead.
        if (!EditorialUtil.isConnected(this)) EditorialUtil.showToastInternet(this);
        initReceiver();
        EditorialUtil.initAds(findViewById(R.id.rlBannerAds), this, "default");
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            updateTitle("Editorial");
        }
    }

    /**
     * Without the editorial_property extra nothing loads and the placeholder keeps shimmering.
     * Otherwise it copies the category flags into fields and chooses between viewer mode and a
     * database load.
     */
    private void initDataSet() {
        dbHelper = EditorialSdk.getInstance().getDBObject(this);
        if (getIntent().getSerializableExtra("editorial_property") != null) {
            final ETEditorialProperty editorialProperty = (ETEditorialProperty) getIntent()
                    .getSerializableExtra("editorial_property");
            this.editorialProperty = editorialProperty;
            if (this.editorialProperty != null) {
                this.categoryProperty = editorialProperty.getCategoryProperty();
                if (editor != null) {
                    editor.setCategoryProperty(this.categoryProperty);
                    // The editor receives the category property and the value returned by
                    // getClone, not the field itself.
                    editor.setEditorialProperty(this.editorialProperty.getClone());
                }
                mItem = this.editorialProperty.getEditorial();
                if (this.categoryProperty != null) {
                    isDate = this.categoryProperty.isDate();
                    isWebView = this.categoryProperty.isWebView();
                    // Web view categories have no word lookup, so the sheet and its border are
                    // hidden.
                    if (isWebView && layoutBottomSheet != null && layoutBottomSheetBorder != null) {
                        layoutBottomSheet.setVisibility(View.GONE);
                        layoutBottomSheetBorder.setVisibility(View.GONE);
                    }
                    query = this.categoryProperty.getQuery();
                    catId = this.categoryProperty.getCatId();
                    isNotification = this.categoryProperty.isNotification();
                    isShowTitle = this.categoryProperty.isShowTitle();
                }
                // This id is later used to find the starting page in the database result and to
                // download the article.
                clickedId = mItem.getId();
                contentMain.setBackgroundColor(EditorialUtil.getColorResource(this, R.color.themeWindowBackground));
                initCategoryNames();

                // For example, catId 0 gives a one-item list holding mItem with position still 0,
                // so the pager opens on that article and no query runs.
                if (catId == 0) {
                    isViewerMode = true;
                    mEditorial.add(mItem);
                    loadUi();
                } else {
                    isViewerMode = false;
                    downloadDataFromDB();
                }
            }
        }
    }

    private void initCategoryNames() {
        // Category names arrive asynchronously. If they come before the adapter exists, they are
        // stored and passed to its constructor. If they come after, they are pushed in, the
        // pager is refreshed and the title shows the current article's category.
        etNetworkUtil.fetchCategoryListFragment(categoryProperty, catId, 0, new EditorialCallback.CategoryCallback() {
            @Override
            public void onCategoryLoaded(ArrayList<ETCategoryBean> categoryList,
                                         SparseArray<String> hashMapCategoryNames,
                                         SparseArray<String> hashMapCategorySlugName) {
                EditorialMultipleActivity.this.hashMapCategoryNames = hashMapCategoryNames;
                if (pagerAdapter != null) {
                    pagerAdapter.setCategoryData(EditorialMultipleActivity.this.hashMapCategoryNames);
                    pagerAdapter.notifyDataSetChanged();
                    updateTitle(pagerAdapter.getCategoryName(mEditorial.get(position)));
                }
            }

            @Override
            public void onFailure(Exception e) {
                ETLogger.e(e.toString());
            }
        });
    }

    /**
     * Builds the adapter with whatever category names have arrived so far, possibly none, since
     * initCategoryNames pushes them in later. DynamicMove lets a page jump the pager to another
     * index, and failures there are only logged.
     */
    private void setData() {
        pagerAdapter =
                new EditorialAdapter(EditorialMultipleActivity.this, mEditorial,
                        editor, hashMapCategoryNames, wordListener, textSelectionCallback,
                        isWebView, isShowTitle, imageUrl, isDate, catId,
                        new EditorialAdapter.DynamicMove() {
                            @Override
                            public void onPositionChangedTo(int position) {
                                try {
                                    viewPager.setCurrentItem(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        pagerAdapter.setIsShowMoreArticles(isShowMoreArticles);
        viewPager.setAdapter(pagerAdapter);
        // Read state, bookmark icon and title for the opening page are then set by direct calls
        // instead of waiting for a page-change callback.
        viewPager.setCurrentItem(position);
        checkRead();
        checkFav();
        updateTitle(pagerAdapter.getCategoryName(mEditorial.get(position)));
        // Resetting to normal mode needs pagerAdapter, which is why it comes only after the
        // adapter is created.
        updateMenuItemsAndData(EditorialMode.NORMAL);
        stopLoading(placeholder);
    }

    private void updatePager() {
        try {
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAdapter() {
        updateAdapter(position);
    }

    private void updateAdapter(int index) {
        // This runs only when the "more articles" list is shown. It marks the given article read
        // so the adapter can draw it that way.
        if (!isShowMoreArticles) return;
        // Changes the article object in the list, so the adapter sees the new flags once it is
        // notified.
        final ETEditorialBean editorialBean1 = mEditorial.get(index);
        editorialBean1.setRead(true);
        editorialBean1.setTrue(true);
        mEditorial.set(index, editorialBean1);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Searches by id instead of using position, because the user may have swiped away while the
     * read task ran; a null id or no match changes nothing.
     */
    private void onReadCompleted(Integer id) {
        for (int i = 0; i < mEditorial.size(); i++) {
            if (id != null && id.equals(mEditorial.get(i).getId())) {
                updateAdapter(i);
                return;
            }
        }
    }

    private void checkFav() {
        // Called for each page selection; the icon is updated only if the menu has already been
        // created.
        final boolean isFav = mEditorial.get(position).isFav();
        if (menuBookmark != null) {
            menuBookmark.setIcon(isFav ? R.drawable.ic_bookmark_fill_dark :
                    R.drawable.ic_bookmark_not_fill_dark);
        }
    }

    /**
     * Articles already marked read are skipped. The completion callback ignores its argument and
     * uses the captured articleId, so the right row is found even after the page changes.
     */
    private void checkRead() {
        if (mEditorial.get(position).isRead()) return;
        final int articleId = mEditorial.get(position).getId();
        final TaskReadArticle taskReadArticle = new TaskReadArticle(this, position,
                catId, articleId,
                id -> onReadCompleted(articleId));
        taskReadArticle.execute();
    }

    /**
     * Caches the menu items for later visibility changes. The menu may be created after setData,
     * which is why updateMenuItems checks each item for null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.et_menu_editorial, menu);
        menuCancel = menu.findItem(R.id.action_cancel);
        menuAddPoint = menu.findItem(R.id.action_add_point);
        menuShare = menu.findItem(R.id.action_share);
        menuMenu = menu.findItem(R.id.action_more);
        menuBookmark = menu.findItem(R.id.action_bookmark);
        menuDelete = menu.findItem(R.id.action_delete);
        // In web view mode the more menu is hidden here, and updateMenuItems keeps it hidden in
        // normal mode.
        if (isWebView) hideMenuButton(menuMenu);
        return true;
    }

    /**
     * Returns silently when offline. The request is sent only once the SDK config has loaded;
     * otherwise the config broadcast receiver calls this again when the config arrives.
     */
    private void downloadArticle() {
        if (!EditorialUtil.isConnected(this)) return;
        try {
            llNoData.setVisibility(View.VISIBLE);
            EditorialUtil.showDialog("Downloading...", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean isConfigLoaded = EditorialSdk.getInstance().getConfigManager().isConfigLoaded();
        if (isConfigLoaded)
            etNetworkUtil.downloadArticle(categoryProperty, clickedId + "", catId, new EditorialCallback.OnArticleResponse() {
                @Override
                public void onCustomResponse(boolean status, ETServerBean body) {
                    llNoData.setVisibility(View.GONE);
                    EditorialUtil.hideDialog();
                    // Success reloads from the database, which should now hold the article, and
                    // failure closes the screen.
                    if (status) {
                        downloadDataFromDB();
                    } else finish();
                }
            });
    }

    /**
     * fetchDescData fills mEditorial and returns the index of the clicked article, which becomes
     * position. An empty result either triggers the one-time download or shows an error toast.
     */
    private void downloadDataFromDB() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        position = dbHelper.fetchDescData(mEditorial, query, clickedId, catId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (mEditorial != null && mEditorial.size() > 0) loadUi();
                else {
                    if (isNotification && isFirst) {
                        // Example: a notification launch finds no rows, so it downloads and
                        // reloads; if that reload is empty too, isFirst is already false and the
                        // error toast shows instead.
                        isFirst = !isFirst;
                        downloadArticle();
                    } else showErrorMessage();
                }
            }
        });
    }

    /**
     * Posts setData with a 400 ms delay on a Handler bound to the calling thread's looper.
     */
    private void loadUi() {
        if (mEditorial != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            }, 400);
        }
    }

    private void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    /**
     * NORMAL shows share, more and bookmark and hides cancel and add point; any other mode does
     * the reverse. Viewer mode then overrides the result, hiding bookmark and showing delete.
     */
    private void updateMenuItems(EditorialMode editorialMode) {
        if (editorialMode == EditorialMode.NORMAL) {
            if (menuCancel != null) menuCancel.setVisible(false);
            if (menuAddPoint != null) menuAddPoint.setVisible(false);
            if (menuShare != null) menuShare.setVisible(true);
            if (menuMenu != null && !isWebView) menuMenu.setVisible(true);
            if (menuBookmark != null) menuBookmark.setVisible(true);
        } else {
            if (menuCancel != null) menuCancel.setVisible(true);
            if (menuAddPoint != null) menuAddPoint.setVisible(true);
            if (menuShare != null) menuShare.setVisible(false);
            if (menuMenu != null) menuMenu.setVisible(false);
            if (menuBookmark != null) menuBookmark.setVisible(false);
        }
        if (isViewerMode) {
            if (menuBookmark != null) menuBookmark.setVisible(false);
            if (menuDelete != null) menuDelete.setVisible(true);
        } else {
            if (menuDelete != null) menuDelete.setVisible(false);
        }
    }

    /**
     * Does nothing until the adapter exists. Otherwise it records the mode, passes it to the
     * adapter, sets the menu and redraws the pages.
     */
    private void updateMenuItemsAndData(EditorialMode editorialMode) {
        if (pagerAdapter == null) return;
        this.mode = editorialMode;
        pagerAdapter.setEditorialMode(editorialMode);
        updateMenuItems(editorialMode);
        updatePager();
    }

    private void hideMenuButton(MenuItem menuItem) {
        if (menuItem != null) menuItem.setVisible(false);
    }

    /**
     * Every branch also falls through to the superclass handler, except home, which returns right
     * after the back handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (i == R.id.action_cancel) {
            // In web view mode the selection belongs to the system action mode, so cancel closes
            // it and changes only the menu, not the adapter mode.
            if (isWebView) {
                updateMenuItems(EditorialMode.NORMAL);
                editor.closeActionMode();
            } else updateMenuItemsAndData(EditorialMode.NORMAL);
        } else if (i == R.id.action_bookmark_list) openBookmarkedList();
        else if (i == R.id.action_add_point) {
            // A web view selection is read asynchronously and returned through the callback's
            // onAddPointClick, while a text view selection is read directly.
            if (isWebView) editor.getSelectedTextFromWebView(getCurrentWebView(),
                    textSelectionCallback);
            else addNewNoteInDatabase(getCurrentTextViewText());
        } else if (i == R.id.action_share && pagerAdapter != null) pagerAdapter.share(position, catId, getWindowManager());
        else if (i == R.id.action_bookmark) updateFavStatus();
        else if (i == R.id.action_take_note) updateMenuItemsAndData(EditorialMode.TAKE_NOTE);
        else if (i == R.id.action_read) readEditorial(getCurrentTextView());
        else if (i == R.id.action_text_size) editor.openFontDialog(this);
        else if (i == R.id.action_delete) editor.deletePoint(this, mEditorial.get(position));
        return super.onOptionsItemSelected(item);
    }

    public void onContextualMenuItemClicked(MenuItem menuItem) {
        editor.onContextualMenuItemClicked(getCurrentWebView(), menuItem, textSelectionCallback);
    }

    /**
     * Pages are found by the tag "pager_item" plus their index. The result is null when the
     * current page has no view yet or its tv_desc is not a TextView.
     */
    private TextView getCurrentTextView() {
        TextView text = null;
        final String tag = "pager_item" + position;
        final View v = viewPager.findViewWithTag(tag);
        if (v != null && v.findViewById(R.id.tv_desc) != null
                && v.findViewById(R.id.tv_desc) instanceof TextView)
            text = v.findViewById(R.id.tv_desc);
        return text;
    }

    /**
     * Same tag lookup as above, for pages that show their text in a WebView.
     */
    private WebView getCurrentWebView() {
        WebView webView = null;
        final String tag = "pager_item" + position;
        final View v = viewPager.findViewWithTag(tag);
        if (v != null && v.findViewById(R.id.wv_desc) != null
                && v.findViewById(R.id.wv_desc) instanceof WebView)
            webView = v.findViewById(R.id.wv_desc);
        return webView;
    }

    /**
     * Besides returning the selected text, it clears focus from the text view, which ends the
     * selection.
     */
    private CharSequence getCurrentTextViewText() {
        CharSequence text = null;
        final String tag = "pager_item" + position;
        final View v = viewPager.findViewWithTag(tag);
        if (v != null && v.findViewById(R.id.tv_desc) != null
                && v.findViewById(R.id.tv_desc) instanceof TextView) {
            final TextView tvDesc = v.findViewById(R.id.tv_desc);
            text = ETTextEditor.getSelectedText(tvDesc);
            tvDesc.clearFocus();
        }
        return text;
    }

    /**
     * Speaks the whole page text with the SDK's text-to-speech; a null view does nothing.
     */
    public void readEditorial(TextView tvDesc) {
        if (tvDesc == null) return;
        final String description = tvDesc.getText().toString();
        EditorialSdk.getInstance().getTextSpeech(this).speakText(description);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updated first, because each call below reads mEditorial at this index.
        this.position = position;
        checkRead();
        checkFav();
        updateTitle(pagerAdapter.getCategoryName(mEditorial.get(position)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet and only leaves the screen when the sheet is not
        // expanded.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior
                    .setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only a receiver that is still registered, and exceptions are only logged.
        if (isBroadcastReceiver) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onIncreaseFontSize() {
        // Both font callbacks move the stored size by one and go through handleFontSize.
        final int fontSize = ETPreferences.getFontSize(this);
        final int newFontSize = fontSize - 1;
        handleFontSize(newFontSize);
    }

    @Override
    public void onDecreaseFontSize() {
        final int fontSize = ETPreferences.getFontSize(this);
        final int newFontSize = fontSize + 1;
        handleFontSize(newFontSize);
    }

    /**
     * Stores the size and then refreshes the pager, so the pages are redrawn.
     */
    private void handleFontSize(int newFontSize) {
        ETPreferences.setFontSize(this, newFontSize);
        updatePager();
    }

    /**
     * Returns early until the helper and the articles exist. It flips the icon and the in-memory
     * flag first, then writes the new value; for example, a bookmarked article gets the empty icon
     * and a 0 in the fav column.
     */
    public void updateFavStatus() {
        if (dbHelper == null || mEditorial.isEmpty()) return;
        final boolean isFav = mEditorial.get(position).isFav();
        menuBookmark.setIcon(isFav ? R.drawable.ic_bookmark_not_fill_dark :
                R.drawable.ic_bookmark_fill_dark);
        mEditorial.get(position).setFav(!isFav);
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.updateArticle(mEditorial.get(position).getId(),
                        ETDbHelper.COLUMN_FAV, isFav ? 0 : 1, catId);
                return null;
            }
        });
    }

    /**
     * Uri.encode percent-escapes spaces and non-ASCII characters in the word, and the previous
     * page is cleared before the new one loads.
     */
    private void loadDictionary(String text) {
        final String encodedWord = "https://www.dictionary.com/browse/" + Uri.encode(text);
        webViewSupport.getWebView().setBackgroundColor(ContextCompat.getColor(this,
                R.color.themeWindowBackground));
        webViewSupport.clearView();
        webViewSupport.loadUrl(encodedWord);
    }

    /**
     * Guarded by isMessageVisible, so repeated taps or drags show the toast only once.
     */
    private void showSliderErrorMessage() {
        if (!isMessageVisible) {
            EditorialUtil.showToastCentre(this, "Please select any word.");
            isMessageVisible = true;
        }
    }

    /**
     * Does nothing unless the speaker preference is on.
     */
    private void speakMeaning(String text) {
        if (ETPreferences.isSpeakerEnabled(this))
            EditorialSdk.getInstance().getTextSpeech(this).speakText(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        speakMeaning(" ");
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // In web view mode the text selection opens the system action mode, so the menu switches
        // to note-taking and the mode is handed to the editor; the adapter mode is left unchanged.
        if (isWebView) {
            updateMenuItems(EditorialMode.TAKE_NOTE);
            editor.onActivityActionMenuStarted(mode);
        }
        super.onActionModeStarted(mode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any speech when the screen leaves the foreground.
        stopSpeaker();
    }

    private void stopSpeaker() {
        EditorialSdk.getInstance().getTextSpeech(this).stop();
    }

    /**
     * Called on each word tap; it shows the swipe hint, speaker button and border, and colours the
     * header.
     */
    private void showBottomBarFields() {
        llSwipeUpMessage.setVisibility(View.VISIBLE);
        btnSpeaker.setVisibility(View.VISIBLE);
        layoutBottomSheetBorder.setVisibility(View.VISIBLE);
        bottomSheetHeader.setGravity(Gravity.CENTER);
        bottomSheetHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void addWordInDatabase() {
        // Needs both halves of the pair; the completion toast reads mWord when it runs, so a newer
        // word tapped in between would be named.
        if (mWord == null || mMeaning == null) return;
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper = EditorialSdk.getInstance().getDBObject(EditorialMultipleActivity.this);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.insertWord(mWord, mMeaning);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                EditorialUtil.showToastCentre(
                        EditorialMultipleActivity.this,
                        mWord + " added in vocabulary.");
            }
        });
    }

    private void updateSpeakerIcon() {
        final int backgroundId = ETPreferences.isSpeakerEnabled(this) ?
                R.drawable.ic_word_speaker : R.drawable.ic_speaker_disable;
        btnSpeaker.setImageResource(backgroundId);
    }

    /**
     * A null or empty title falls back to "Editorial", for example before the category names have
     * loaded.
     */
    private void updateTitle(String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (TextUtils.isEmpty(title)) title = "Editorial";
        actionBar.setTitle(title);
    }

    /**
     * Both placeholder helpers accept null and then do nothing.
     */
    private void startLoading(ShimmerFrameLayout placeholder) {
        if (placeholder != null) {
            placeholder.setVisibility(View.VISIBLE);
            placeholder.startShimmer();
        }
    }

    private void stopLoading(ShimmerFrameLayout placeholder) {
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
            placeholder.stopShimmer();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each time the activity restarts, it is locked to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
