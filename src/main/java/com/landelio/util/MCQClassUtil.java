package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landelio.MCQSdk;
import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQMockHeaderCategoryActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;

/**
 * Opens the module's screens with the extras they read.
 */
public class MCQClassUtil {

    /**
     * The design set on the SDK, or defaultType when none is.
     */
    public static int getMCQDesignType(int defaultType) {
        if (MCQSdk.getInstance().getMcqTheme() != null && MCQSdk.getInstance().getMcqTheme().getDesign() != 0) {
            return MCQSdk.getInstance().getMcqTheme().getDesign();
        }
        return defaultType;
    }

    /**
     * The header design (1009) opens the screen with one tab per sub-category, the others the
     * screen with Latest, Category and Result tabs.
     */
    public static void openMockCategory(Context context, MCQCategoryProperty categoryProperty) {
        Class<?> aClass = getMCQDesignType(7) == 1009 ? MCQMockHeaderCategoryActivity.class : MCQMockCategoryActivity.class;
        Intent intent = new Intent(context, aClass);
        intent.putExtra("cat_property", categoryProperty);
        start(context, intent);
    }

    public static void openInstructionActivity(Context context, MCQTestProperty testProperty) {
        Intent intent = new Intent(context, MCQInstructionActivity.class);
        intent.putExtra("test_property", testProperty);
        start(context, intent);
    }

    public static void openMockTest(Context context, MCQTestProperty testProperty) {
        Intent intent = new Intent(context, MCQTestActivity.class);
        intent.putExtra("test_property", testProperty);
        start(context, intent);
    }

    public static void openResultActivity(Context context, MCQTestProperty testProperty) {
        Intent intent = new Intent(context, MCQResultActivity.class);
        intent.putExtra("result_property", testProperty);
        start(context, intent);
    }

    public static void openBookmarkActivity(Context context) {
        start(context, new Intent(context, MCQBookmarkListActivity.class));
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
