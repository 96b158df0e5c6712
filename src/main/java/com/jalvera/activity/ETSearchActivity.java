/*
 * Searches stored articles by title as the user types, optionally restricted to the category
 * passed in the "cat_property" extra, and lists the matches in a RecyclerView. onCreate reads the
 * extra, builds category name and image maps, then creates the adapter over the shared homeBeen
 * list, which is later refilled in place so the adapter keeps the same reference. Each text change
 * rebuilds the WHERE clause in query and starts a background fetch. Tapping a row either opens the
 * article or flips its favourite flag, first in memory and then in the database.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.adapter.ETCategoryAdapter;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ETSearchActivity extends PageAdsAppCompactActivity implements ETCategoryAdapter.OnClick , SearchView.OnQueryTextListener {
    private ETDbHelper dbHelper;
    private ETCategoryAdapter mAdapter;
    private ArrayList<ETEditorialBean> homeBeen = new ArrayList<>();
    /**
     * Empty unless a category came in; otherwise it holds a clause such as the cat-id column
     * followed by "=5", and every search is prefixed with it.
     */
    private String catQuery = "";
    private ETCategoryProperty categoryProperty = null;
    /**
     * Latest WHERE clause; requestDataFromDB compares a finished task's copy against it to drop
     * stale results.
     */
    private String query;
    SparseArray<String> hashMapCategoryNames = null;
    SparseArray<String> hashMapCategoryImages = null;
    int catID = 0;
    private int image;

    private void initData() {
        dbHelper = EditorialSdk.getInstance().getDBObject(this);
        // The class must match exactly, so a subclass of ETCategoryProperty is ignored and the
        // screen searches all categories with catID 0 and an empty catQuery.
        if (getIntent().getSerializableExtra("cat_property") != null && getIntent().getSerializableExtra("cat_property").getClass() == ETCategoryProperty.class) {
            ETCategoryProperty property = (ETCategoryProperty) getIntent().getSerializableExtra("cat_property");
            if (property != null) {
                categoryProperty = property;
                catID = property.getCatId();
                image = property.getImageResId();
                catQuery = ETDbHelper.COLUMN_CAT_ID + "=" + catID;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_search);
        // initData must run first, because catID, image and categoryProperty feed both
        // initCategoryNames and the adapter built in setupList.
        initData();
        setupToolbar();
        initCategoryNames();
        setupList();
        EditorialUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad),this,0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.et_menu_search_act, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView handle submit itself; results already follow each
        // keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text leaves query and the shown results unchanged. With catID 5 and the
        // text "it's", query becomes the cat-id clause "=5 AND " followed by the title column and
        // "LIKE '%it''s%'".
        if (!EditorialUtil.isEmptyOrNull(newText)) {
            query = "";
            if (!EditorialUtil.isEmptyOrNull(catQuery))
                query += catQuery + " AND ";
            // quotes are doubled so the text stays inside the SQL literal
            query += ETDbHelper.COLUMN_TITLE + " LIKE '%" + newText.replace("'", "''") + "%'";
            requestDataFromDB();
        }
        return false;
    }

    /**
     * Results are fetched off the main thread into a separate list. homeBeen is refilled and the
     * adapter is told only in the completion callback.
     */
    private void requestDataFromDB() {
        // The query is copied so the callback can tell whether newer input arrived: typing "ab"
        // then "abc" starts two fetches, and if the "ab" fetch finishes last, its taskQuery no
        // longer equals query and its rows are dropped.
        final String taskQuery = query;
        final ArrayList<ETEditorialBean> results = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.fetchHomeData(results, taskQuery, catID, true);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (!taskQuery.equals(query)) {
                    return;
                }
                homeBeen.clear();
                homeBeen.addAll(results);
                mAdapter.notifyDataSetChanged();
                if (homeBeen.size() == 0) {
                    Toast.makeText(ETSearchActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomItemClick(int position, String category, int imageType) {
        // imageType 0 means the row itself was tapped; any other value toggles the favourite. The
        // article is opened with a WHERE clause on its id, such as the id column followed by
        // "=42".
        if (imageType == 0) {
            ETEditorialBean item = homeBeen.get(position);
            item.setCategory(category);
            EditorialClassUtil.openEditorialActivity(this, item, catID, ETDbHelper.COLUMN_ID + "=" + homeBeen.get(position).getId());
        } else {
            updateFavStatus(position);
        }
    }

    private void initCategoryNames() {
        if (dbHelper != null) {
            dbHelper.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The maps are passed to the adapter in setupList, which onCreate calls after
                    // this method; when the list is null or empty they stay null and the adapter
                    // receives null.
                    ArrayList<ETCategoryBean> list = dbHelper.MockFetchCategoryData(ETDbHelper.COLUMN_CAT_ID + "=" + catID,
                            categoryProperty != null ? categoryProperty.getImageRes(catID) : null, image);
                    if (list != null && list.size() > 0) {
                        hashMapCategoryNames = new SparseArray<>();
                        hashMapCategoryImages = new SparseArray<>();
                        for (ETCategoryBean model : list) {
                            hashMapCategoryNames.put(model.getCategoryId(), model.getCategoryName());
                            hashMapCategoryImages.put(model.getCategoryId(), model.getImageUrl());
                        }
                    }
                    return null;
                }
            });
        }
    }

    private void setupList() {
        RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ETCategoryAdapter(homeBeen, this, null, null, this, hashMapCategoryNames, hashMapCategoryImages);
        mAdapter.setImageRes(image);
        mAdapter.setCategoryProperty(categoryProperty);
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Search");
        }
    }

    private void updateFavStatus(int position) {
        // status is read before the flip, so the stored value is the new state: a favourite row
        // (true) shows " Removed " and writes 0 to is_fav. The list is redrawn before the database
        // write, which goes through callDBFunction.
        final boolean status = homeBeen.get(position).isFav();
        homeBeen.get(position).setFav(!status);
        mAdapter.notifyDataSetChanged();
        EditorialUtil.showToastCentre(this, status ? " Removed " : " Saved ");
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.updateArticle(homeBeen.get(position).getId(), "is_fav", status ? 0 : 1, catID);
                return null;
            }
        });
    }
}
