/*
 * Loads editorial categories and single articles, reading a local database and refreshing it from
 * the server. A category request runs DataFromDB against the cache and reports any rows found,
 * then calls handleCat. On the first pass, handleCat downloads the list and starts a second
 * DataFromDB that stores it and reports again. The isFirstHitCategory flag is shared by both
 * passes. It decides whether the server is hit and whether an empty cache counts as a failure. The
 * class also builds the client for the translator endpoints.
 */
package com.jalvera.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.config.config.ConfigManager;
import com.config.config.RetrofitGenerator;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.jalvera.EditorialSdk;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCatBean;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETServerBean;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance must outlive both passes of a category request, because the inner DataFromDB tasks
 * read and change its flag.
 */
public class ETNetworkUtil {
    private final Context context;
    private final ETDbHelper dbHelper;
    // Set on each category request; the server is queried only once per request.
    private boolean isFirstHitCategory = true;

    public ETNetworkUtil(Context context) {
        this.context = context;
        this.dbHelper = EditorialSdk.getInstance().getDBObject(context);
    }

    public void fetchCategoryListFragment(final ETCategoryProperty categoryProperty, final int catId, final int image, final EditorialCallback.CategoryCallback listener) {
        // Resetting the flag lets this request make one server fetch, and it keeps the cache pass
        // from reporting "No data" when the local table is still empty.
        isFirstHitCategory = true;
        // A null catBeans means this pass only reads cached categories and inserts nothing.
        new DataFromDB(categoryProperty, null, catId, image, listener).execute();
    }

    /**
     * Fetches one article by id from the host chosen for the category, stores it under catId and
     * reports it. Every failure path reports (false, null), and a null callback is checked for
     * before each use.
     */
    public void downloadArticle(ETCategoryProperty categoryProperty, String articleId,
                                final int catId, final EditorialCallback.OnArticleResponse onCustomResponse) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("id", articleId);
        EditorialSdk.getInstance().getConfigManager().getData(0,
                EditorialUtil.getHostAlias(categoryProperty), "get-content-by-id-old-format",
                map, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean isPositive, String response) {
                        // A failed call and an empty body are treated the same as a missing
                        // article.
                        if (!isPositive || EditorialUtil.isEmptyOrNull(response)) {
                            if (onCustomResponse != null)
                                onCustomResponse.onCustomResponse(false, null);
                        } else {
                            try {
                                final ETServerBean serverBean = ConfigManager.getGson().fromJson(response, ETServerBean.class);
                                if (serverBean != null) {
                                    // insertEditorial takes a list, so the single bean is wrapped
                                    // in a one-item list.
                                    final List<ETServerBean> serverBeen = new ArrayList<>(1);
                                    serverBeen.add(serverBean);
                                    final ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(getContext(ETNetworkUtil.this));
                                    dbHelper.callDBFunction(new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {
                                            // Success is reported inside the same database call
                                            // and after the insert line, so the row is written
                                            // before the caller hears about it.
                                            dbHelper.insertEditorial(serverBeen, catId, false);
                                            if (onCustomResponse != null)
                                                onCustomResponse.onCustomResponse(true, serverBean);
                                            return null;
                                        }
                                    });
                                } else if (onCustomResponse != null)
                                    onCustomResponse.onCustomResponse(false, null);
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is logged and reported as a failure instead of
                                // escaping the network callback.
                                if (onCustomResponse != null)
                                    onCustomResponse.onCustomResponse(false, null);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * These static accessors let the anonymous inner callbacks reach the outer instance's private
     * state through an explicit reference.
     */
    public static Context getContext(ETNetworkUtil util) {
        return util.context;
    }

    public static ETDbHelper getDbHelper(ETNetworkUtil util) {
        return util.dbHelper;
    }

    public static boolean isFirstHitCategory(ETNetworkUtil util) {
        return util.isFirstHitCategory;
    }

    public static void invokeHandleCat(ETNetworkUtil util, ETCategoryProperty categoryProperty, int catId, int image, EditorialCallback.CategoryCallback listener) {
        util.handleCat(categoryProperty, catId, image, listener);
    }

    /**
     * Builds a Retrofit client for the translator host from the app's security code and an
     * encrypted device UUID, then returns an ApiEndpointInterface proxy made from it.
     */
    public static ApiEndpointInterface getTranslatorApiEndpointInterface(Context context) {
        return RetrofitGenerator.getClient(EditorialSdk.HOST_EDITORIAL_TRANSLATOR,
                ConfigUtil.getSecurityCode(context),
                CryptoUtil.getUuidEncrypt(context)).create(ApiEndpointInterface.class);
    }

    /**
     * One load of the category list: it inserts server rows if it was given any, reads the
     * categories for catId back from the database, indexes them by id, reports to the listener and
     * then hands off to handleCat.
     */
    public class DataFromDB {
        private final int catId;
        private final EditorialCallback.CategoryCallback listener;
        private final ETCategoryProperty categoryProperty;
        /**
         * This is null on the cache-only pass and holds the downloaded list on the refresh pass.
         */
        private List<ETCatBean> catBeans;
        private final int image;
        /**
         * This stays null unless the database returned at least one category, and onComplete uses
         * it to decide whether anything was loaded.
         */
        private ArrayList<ETCategoryBean> categoryBeen;
        /**
         * Both arrays are keyed by category id and sized to the number of rows read.
         */
        private SparseArray<String> hashMapCategoryNames;
        private SparseArray<String> hashMapCategoryImages;

        public DataFromDB(ETCategoryProperty categoryProperty, List<ETCatBean> catBeans, int catId, int image, EditorialCallback.CategoryCallback listener) {
            this.categoryProperty = categoryProperty;
            this.catBeans = catBeans;
            this.catId = catId;
            this.image = image;
            this.listener = listener;
        }

        /**
         * The anonymous callables in execute read and write this state through these static
         * accessors.
         */
        public static List getCatBeans(DataFromDB db) {
            return db.catBeans;
        }

        public static int getCatId(DataFromDB db) {
            return db.catId;
        }

        public static ArrayList getCategoryBeen(DataFromDB db) {
            return db.categoryBeen;
        }

        public static ETCategoryProperty getCategoryProperty(DataFromDB db) {
            return db.categoryProperty;
        }

        public static SparseArray getHashMapCategoryImages(DataFromDB db) {
            return db.hashMapCategoryImages;
        }

        public static SparseArray getHashMapCategoryNames(DataFromDB db) {
            return db.hashMapCategoryNames;
        }

        public static int getImage(DataFromDB db) {
            return db.image;
        }

        public static EditorialCallback.CategoryCallback getListener(DataFromDB db) {
            return db.listener;
        }

        public static void setCategoryBeen(DataFromDB db, ArrayList categoryBeen) {
            db.categoryBeen = categoryBeen;
        }

        public static void setHashMapCategoryImages(DataFromDB db, SparseArray hashMapCategoryImages) {
            db.hashMapCategoryImages = hashMapCategoryImages;
        }

        public static void setHashMapCategoryNames(DataFromDB db, SparseArray hashMapCategoryNames) {
            db.hashMapCategoryNames = hashMapCategoryNames;
        }

        public void execute() {
            // The database work runs through TaskRunner and its result is read in the Callback.
            // The outcome therefore travels through the fields set inside call(), not through the
            // Void return.
            TaskRunner.getInstance().executeAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    getDbHelper(ETNetworkUtil.this).callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Inserting first makes the read below include the server rows.
                            if (getCatBeans(DataFromDB.this) != null && getCatBeans(DataFromDB.this).size() > 0) {
                                getDbHelper(ETNetworkUtil.this).insertCat(getCatBeans(DataFromDB.this));
                            }

                            // The read runs on every pass, so the listener always receives the
                            // database contents, never the raw server list.
                            ArrayList<ETCategoryBean> cats = getDbHelper(ETNetworkUtil.this).
                                    fetchCategoryData(getCatId(DataFromDB.this), getCategoryProperty(DataFromDB.this).getImageRes(getCatId(DataFromDB.this)), getImage(DataFromDB.this));
                            if (cats != null && cats.size() > 0) {
                                setCategoryBeen(DataFromDB.this, cats);
                                setHashMapCategoryNames(DataFromDB.this, new SparseArray<String>(getCategoryBeen(DataFromDB.this).size()));
                                setHashMapCategoryImages(DataFromDB.this, new SparseArray<String>(getCategoryBeen(DataFromDB.this).size()));
                                for (ETCategoryBean bean : cats) {
                                    getHashMapCategoryNames(DataFromDB.this).put(bean.getCategoryId(), bean.getCategoryName());
                                    // Categories without an image URL get a name entry but no
                                    // image entry. For example, three rows with two URLs give
                                    // three names and two images.
                                    if (!TextUtils.isEmpty(bean.getImageUrl()))
                                        getHashMapCategoryImages(DataFromDB.this).put(bean.getCategoryId(), bean.getImageUrl());
                                }
                            }
                            return null;
                        }
                    });
                    return null;
                }
            }, new TaskRunner.Callback<Void>() {
                @Override
                public void onComplete(Void result) {
                    // A non-empty cache is reported at once, so on a refresh the listener can get
                    // onCategoryLoaded twice: once from the cache and once after the server rows
                    // are stored. An empty result counts as a failure only on the second pass. On
                    // the first pass the flag is still true, and handleCat reports the outcome
                    // instead.
                    if (getCategoryBeen(DataFromDB.this) != null && getCategoryBeen(DataFromDB.this).size() > 0) {
                        getListener(DataFromDB.this).onCategoryLoaded(getCategoryBeen(DataFromDB.this),
                                getHashMapCategoryNames(DataFromDB.this), getHashMapCategoryImages(DataFromDB.this));
                    } else if (!isFirstHitCategory(ETNetworkUtil.this))
                        getListener(DataFromDB.this).onFailure(new Exception("No data"));
                    // handleCat runs after every pass. After the first pass it finds the flag
                    // false and returns, which ends the chain.
                    invokeHandleCat(ETNetworkUtil.this, getCategoryProperty(DataFromDB.this), getCatId(DataFromDB.this), getImage(DataFromDB.this), getListener(DataFromDB.this));
                }
            });
        }
    }

    // Fetches the category list from the server once, stores it and reloads it from the database.
    private void handleCat(final ETCategoryProperty categoryProperty, final int catId, final int image, final EditorialCallback.CategoryCallback listener) {
        // Clearing the flag before the request makes the nested DataFromDB pass, which calls back
        // here, stop instead of looping.
        if (isFirstHitCategory) {
            isFirstHitCategory = false;
            HashMap<String, String> map = new HashMap<>(2);
            map.put("id", context.getPackageName());
            // id is the app's package name, and parent_id is catId as text; for example, 12
            // becomes "12".
            map.put("parent_id", catId + "");
            EditorialSdk.getInstance().getConfigManager().getData(0,
                    EditorialUtil.getHostAlias(categoryProperty), "get-home-data", map,
                    new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean isPositive, String response) {
                            // A failed call, an empty body, an empty list and malformed JSON all
                            // reach the listener as the same "No data" exception.
                            if (isPositive && !EditorialUtil.isEmptyOrNull(response)) {
                                try {
                                    // A TypeToken carries the List element type to Gson, which a
                                    // plain class literal cannot do.
                                    final List<ETCatBean> list = ConfigManager.getGson().fromJson(response, new TypeToken<List<ETCatBean>>() {
                                    }.getType());
                                    if (list != null && list.size() > 0) {
                                        getDbHelper(ETNetworkUtil.this).callDBFunction(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                // The refresh pass inserts the downloaded list,
                                                // rereads the table and reports through the same
                                                // listener.
                                                new DataFromDB(categoryProperty, list, catId, image, listener).execute();
                                                return null;
                                            }
                                        });

                                    } else
                                        listener.onFailure(new Exception("No data"));
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    listener.onFailure(new Exception("No data"));
                                }
                            } else
                                listener.onFailure(new Exception("No data"));
                        }
                    });
        }
    }
}
