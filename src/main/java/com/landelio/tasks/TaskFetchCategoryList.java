/*
 * Loads the child categories of one category from the database and passes them to the callback,
 * along with two maps from category id to name and to image URL. The background callable fills the
 * fields categoryBeen, hashMapCategoryNames and hashMapCategoryImages, and onComplete reads them.
 * If dbHelper or categoryProperty is null, or the query returns no rows, the callback still runs,
 * but with null maps and a null or empty list.
 */
package com.landelio.tasks;

import android.text.TextUtils;

import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQCustomData;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class TaskFetchCategoryList {

    private final MCQDbHelper dbHelper;
    private final MCQCategoryProperty categoryProperty;
    private final MCQDbUtil.CategoryCallback categoryCallback;
    private ArrayList<MCQCategoryBean> categoryBeen;
    /**
     * Keyed by category id, these maps are created only when at least one category was loaded, so
     * they stay null otherwise.
     */
    private HashMap<Integer, String> hashMapCategoryNames;
    private HashMap<Integer, String> hashMapCategoryImages;
    /**
     * Passed to the database fetch along with the per-category image resources.
     */
    private final int image;
    /**
     * Fallback image URL, given to beans that have neither their own URL nor an image resource.
     */
    private final String imageUrl;

    public TaskFetchCategoryList(MCQDbHelper dbHelper, MCQCategoryProperty categoryProperty, int image, String imageUrl, MCQDbUtil.CategoryCallback categoryCallback) {
        this.dbHelper = dbHelper;
        this.categoryProperty = categoryProperty;
        this.image = image;
        this.imageUrl = imageUrl;
        this.categoryCallback = categoryCallback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (dbHelper != null && categoryProperty != null) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            int[] ints = null;
                            // Image resources are looked up by the parent category id, and ints
                            // stays null when the map or its entry is missing.
                            if (categoryProperty.getImageRes() != null && categoryProperty.getImageRes().get(categoryProperty.getCatId()) != null) {
                                ints = categoryProperty.getImageRes().get(categoryProperty.getCatId());
                            }
                            // The filter is a raw column condition, for example "cat_id=7" for
                            // catId 7.
                            categoryBeen = dbHelper.mockFetchCategoryData("cat_id=" + categoryProperty.getCatId(), ints, image);
                            if (categoryBeen != null && categoryBeen.size() > 0) {
                                // Custom sub-categories are appended before the maps are built, so
                                // the appended beans also get name and image entries.
                                updateCategoryListForCustomData();
                                hashMapCategoryNames = new HashMap<>(categoryBeen.size());
                                hashMapCategoryImages = new HashMap<>(categoryBeen.size());
                                for (MCQCategoryBean categoryBean : categoryBeen) {
                                    // The fallback applies only when the bean has an empty URL and
                                    // its image resource is 0, so a bean with a resource keeps its
                                    // empty URL.
                                    if (imageUrl != null && TextUtils.isEmpty(categoryBean.getImageUrl()) && categoryBean.getCategoryImage() == 0)
                                        categoryBean.setImageUrl(imageUrl);
                                    // If two beans share a category id, the later bean's name and
                                    // URL overwrite the earlier ones.
                                    hashMapCategoryNames.put(categoryBean.getCategoryId(), categoryBean.getCategoryName());
                                    hashMapCategoryImages.put(categoryBean.getCategoryId(), categoryBean.getImageUrl());
                                }
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (categoryCallback != null) {
                    // Runs whether or not anything was loaded, so the receiver has to handle null
                    // arguments.
                    categoryCallback.onCategoryLoaded(categoryBeen, hashMapCategoryNames, hashMapCategoryImages);
                }
            }
        });
    }


    private void updateCategoryListForCustomData() {
        // Appending happens only when the SDK instance exists and has mixed content in a single
        // category turned on.
        if (categoryBeen == null || MCQSdk.getInstance() == null || !MCQSdk.getInstance().isMixContentInSingleCategory())
            return;

        if (MCQCustomData.getInstance().getCatSubCatListHashMap() != null && MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()) != null &&
                MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()).size() > 0) {
            // The custom entries for this category id go after the database rows, and only when
            // that list is non-empty.
            categoryBeen.addAll(MCQCustomData.getInstance().getCatSubCatListHashMap().get(categoryProperty.getCatId()));
        }
    }
}
