/*
 * Shares an article as a PNG screenshot of a view, falling back to text sharing when no image file
 * can be made. execute shows a progress dialog and draws the view into screenShot on the calling
 * thread. saveViewToPDF then writes that bitmap to a timestamped file through TaskRunner. The
 * completion callback hides the dialog. With a file, share obtains a link from
 * EditorialUtil.getArticleUri and sends it along with a FileProvider URI. With a null file,
 * shareArticle is called with the description converted from HTML to plain text.
 */
package com.jalvera.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.jalvera.R;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.util.DateTimeUtil;
import com.jalvera.util.EditorialUtil;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class TaskShareContent {

    private final Context context;
    private final View view;
    private final int catId;
    private final int clickedId;
    private final boolean isWebView;
    private final String jsonData;
    private final String description;
    private final String contentFileName;
    private final WindowManager windowManager;
    private Bitmap screenShot;

    public TaskShareContent(View view, int catId, int clickedId, String description, boolean isWebView, WindowManager windowManager, String jsonData) {
        this.view = view;
        this.catId = catId;
        this.clickedId = clickedId;
        this.description = description;
        // The context comes from the view, so the constructor needs a non-null view even though
        // later steps check it for null.
        context = view.getContext();
        this.windowManager = windowManager;
        this.isWebView = isWebView;
        this.jsonData = jsonData;
        // Built once per instance, so each share writes to a distinct timestamped name.
        contentFileName = "Editorial-" + DateTimeUtil.getTimeStamp();
    }

    /**
     * Sizes the bitmap to the view's current width and height. A view that is not yet measured has
     * a zero size, and Bitmap.createBitmap throws for that. The catch in execute then leaves
     * screenShot null, which leads to the text fallback.
     */
    private static Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private String getStringDesc()
    {
        return EditorialUtil.fromHtml(description).toString();
    }
    private void initDialog() throws Exception {
        EditorialUtil.showDialog("Creating file",context);
    }

    /**
     * Despite the method name, it writes a PNG. It returns null when the view or screenshot is
     * missing or any exception occurs, and onComplete treats null as the signal to share text
     * instead.
     */
    private File saveViewToPDF() {
        try {
            if (view != null && screenShot != null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Bitmap bmp = screenShot;
                String filename = contentFileName + ".png";
                File filePath = FileUtils.getFileStoreDirectory(context);
                // mkdir creates only the last directory level, so this relies on the parent
                // directory already existing.
                if (!filePath.exists())
                    filePath.mkdir();
                File file = new File(filePath, filename);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void share(File file)
    {
        EditorialUtil.getArticleUri(context, catId, clickedId, isWebView, jsonData, new EditorialCallback.Response<String>() {
            @Override
            public void onSuccess(String shareLink) {

                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws.
                String authority = context.getPackageName()+context.getString(R.string.file_provider);
                Uri pdfPath = FileProvider.getUriForFile(context, authority, file);
                EditorialUtil.share(context,pdfPath,shareLink);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only a toast is shown; the saved PNG file stays on disk.
                BaseUtil.showToast(context,"Error, please try later.");
            }
        });
    }

    public void execute() {

        try {
            initDialog();
        }catch (Exception e )
        {
            e.printStackTrace();
        }

        try {
            // The screenshot is taken here, before the background task, because drawing the view
            // belongs on the calling thread; only the file write is moved off it.
            if (view != null)
                screenShot = getScreenShot(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TaskRunner.getInstance().executeAsync(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return saveViewToPDF();
            }
        }, new TaskRunner.Callback<File>() {
            @Override
            public void onComplete(File result) {
                // The dialog is hidden before either branch, so it closes whether the image or the
                // text path is taken.
                EditorialUtil.hideDialog();
                if (result != null)
                    share(result);
                else
                    EditorialUtil.shareArticle(context, getStringDesc(), catId, clickedId, isWebView, jsonData);
            }
        });
    }
}
