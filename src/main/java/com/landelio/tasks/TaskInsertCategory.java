/*
 * Parses a JSON array of categories and, if it holds at least one entry, updates the stored
 * categories under parentId on a background thread, then reports success. execute runs the static
 * parseAndInsert off the calling thread and then runs notifyCallback with its Void result.
 */
package com.landelio.tasks;

import android.util.SparseArray;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCatBean;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.lang.reflect.Type;
import java.util.List;

public class TaskInsertCategory {

    private final MCQDbHelper dbHelper;
    private final int parentId;
    private final MCQDbCallback<Boolean> callback;
    private final String jsonData;

    public TaskInsertCategory(MCQDbHelper dbHelper, int parentId, String jsonData, MCQDbCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.jsonData = jsonData;
        this.parentId = parentId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> parseAndInsert(this), this::notifyCallback);
    }

    public static Void parseAndInsert(TaskInsertCategory task) {
        try {
            Type listType = new TypeToken<List<MCQCatBean>>() {
            }.getType();
            List<MCQCatBean> beans = ConfigManager.getGson().fromJson(task.jsonData, listType);
            // Gson gives null for null or empty input and an empty list for an empty array, so in
            // those cases the database is not touched.
            if (beans != null && beans.size() > 0) {
                task.dbHelper.callDBFunction(() -> {
                    final SparseArray<String> updatedCategory = MCQSdk.getInstance().getUpdatedCategoryNames();
                    // deleteExtraCategory runs before insertCat with the same list and parentId,
                    // inside the same database call.
                    task.dbHelper.deleteExtraCategory(beans, task.parentId);
                    task.dbHelper.insertCat(task.parentId, beans, updatedCategory);
                    return null;
                });
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged, and parseAndInsert still returns normally.
            Logger.d(Logger.getClassPath(task.getClass(), "doInBackground"), e.toString());
        }
        return null;
    }

    private void notifyCallback(Void result) {
        // Sends true whether or not anything was parsed or written, so true only means the task
        // ran.
        if (callback != null) callback.onSuccess(true);
    }
}
