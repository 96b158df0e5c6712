/*
 * Renders views to bitmaps and saves them as images in the device MediaStore, returning their
 * URIs. takeScreenShotPDF draws a header, a body and a footer view on a TaskRunner background
 * task, and saves each one with a timestamped title from getFileName. It hands the callback the
 * three URIs in that order. If any insert returns null or an exception is thrown, the callback
 * gets null instead.
 */
package com.landelio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.util.StyleUtil;

import java.util.concurrent.Callable;

public class MCQScreenCapture {

    public static Bitmap getBitmapFromView(View v, int width, int height) {
        // The bitmap takes the caller's size, so whatever the view draws outside width by height
        // is cut off.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable bgDrawable =v.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return b;
    }

    /**
     * Spaces become underscores and a timestamp is appended. Example: "Mock Test_header" gives
     * "Mock_Test_header_" followed by the timestamp, while an empty name gives just the timestamp.
     */
    private static String getFileName(String fileName) {
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(fileName)) {
            builder.append(fileName.replaceAll(" ", "_"));
            builder.append('_');
            builder.append(BaseUtil.getTimeStamp());
            return builder.toString();
        }
        else {
            builder.append(BaseUtil.getTimeStamp());
            return builder.toString();
        }
    }

    public static void takeScreenShotPDF(String hintText, View vHeader, View vBody, View vFooter, TaskRunner.Callback<Uri[]> callback) {

        TaskRunner.getInstance().executeAsync(new Callable<Uri[]>() {
            @Override
            public Uri[] call() throws Exception {
                try {
                    // Heights are fixed at 490 dp for the header and 600 dp for the body and
                    // footer, all converted with the header's context. Widths come from each
                    // view's last measure, so a zero width makes createBitmap throw, and the
                    // result is null.
                    Bitmap bitmap1 = getBitmapFromView(vHeader, vHeader.getMeasuredWidth(), (int) StyleUtil.dpToPx(vHeader.getContext(), 490));
                    Bitmap bitmap2 = getBitmapFromView(vBody, vBody.getMeasuredWidth(), (int) StyleUtil.dpToPx(vHeader.getContext(), 600));
                    Bitmap bitmap3 = getBitmapFromView(vFooter, vFooter.getMeasuredWidth(), (int) StyleUtil.dpToPx(vHeader.getContext(), 600));

                    String headerUrl = MediaStore.Images.Media.insertImage(vHeader.getContext().getContentResolver(), bitmap1, getFileName(hintText + "_header"), null);
                    String bodyUrl = MediaStore.Images.Media.insertImage(vHeader.getContext().getContentResolver(), bitmap2, getFileName(hintText + "_body"), null);
                    String footerUrl = MediaStore.Images.Media.insertImage(vHeader.getContext().getContentResolver(), bitmap3, getFileName(hintText + "_footer"), null);

                    // A result needs all three inserts to succeed; otherwise null is returned,
                    // even though some images may already be saved.
                    if (headerUrl != null && bodyUrl != null && footerUrl != null) {
                        return new Uri[]{Uri.parse(headerUrl), Uri.parse(bodyUrl), Uri.parse(footerUrl)};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, callback);
    }
}
