package com.landelio.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.BaseListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;

/**
 * Holds the category a list screen (or one of its tabs) shows, read from its extras once.
 */
public class MCQPresenter extends AndroidViewModel {

    private MCQCategoryProperty categoryProperty;
    private final MCQNetworkUtil networkUtil;

    public MCQPresenter(@NonNull Application application) {
        super(application);
        networkUtil = MCQNetworkUtil.getInstance(application);
    }

    /**
     * Reads the category from the intent extra key and lets the screen build its views; a screen
     * opened without one shows an error and closes.
     */
    public <A extends Activity & BaseListener.View> void init(A activity, Intent intent, String key) {
        if (categoryProperty == null && intent != null && intent.getSerializableExtra(key) instanceof MCQCategoryProperty) {
            categoryProperty = (MCQCategoryProperty) intent.getSerializableExtra(key);
        }
        if (categoryProperty == null) {
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "init"), "Invalid category");
            return;
        }
        activity.initUI();
    }

    /**
     * The same for a tab, from its arguments; false when they hold no category.
     */
    public boolean init(Bundle arguments, String key) {
        if (categoryProperty == null && arguments != null && arguments.getSerializable(key) instanceof MCQCategoryProperty) {
            categoryProperty = (MCQCategoryProperty) arguments.getSerializable(key);
        }
        return categoryProperty != null;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQNetworkUtil getNetworkUtil() {
        return networkUtil;
    }
}
