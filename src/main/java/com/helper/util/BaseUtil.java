package com.helper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.helper.R;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.widget.PopupProgress;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common checks and UI helpers. The no-data helpers work on a container that may hold a
 * tv_no_data text and a player_progressbar (a TextView container is its own text).
 */
public class BaseUtil {

    private static final String[] SERVER_DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static AlertDialog dialog;
    private static PopupProgress popupProgress;

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null");
    }

    /**
     * Whether the text is an http(s) web address.
     */
    public static boolean isValidUrl(String url) {
        if (isEmptyOrNull(url)) {
            return false;
        }
        String value = url.trim();
        return URLUtil.isNetworkUrl(value) && Patterns.WEB_URL.matcher(value).matches();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastCentre(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Shows or hides the no-data view. Shown, it gives its own message, or "No Internet
     * Connection" when offline.
     */
    public static void showNoData(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
        view.setOnClickListener(null);
        view.setClickable(false);
        if (visibility == View.VISIBLE) {
            setProgressVisible(view, false);
            setMessage(view, isConnected(view.getContext()) ? null : "No Internet Connection");
        }
    }

    /**
     * Shows the no-data view as a retry button: a tap shows its progress and calls the retry.
     */
    public static void showNoDataRetry(View view, NetworkListener.Retry retry) {
        if (view == null) {
            return;
        }
        showRetry(view, retry, v -> {
            showNoDataProgress(view);
            retry.onRetry();
        });
    }

    /**
     * As showNoDataRetry, but the caller shows the progress: it is stopped when the retry view
     * shows, and started (with the view hidden) when the retry is tapped.
     */
    public static void showNoDataRetry(View view, NetworkListener.Retry retry, Response.Progress progress) {
        if (view == null) {
            return;
        }
        if (progress != null) {
            progress.onStopProgressBar();
        }
        showRetry(view, retry, v -> {
            showNoData(view, View.GONE);
            if (progress != null) {
                progress.onStartProgressBar();
            }
            retry.onRetry();
        });
    }

    private static void showRetry(View view, NetworkListener.Retry retry, View.OnClickListener onRetryClick) {
        if (retry == null) {
            showNoData(view, View.VISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        setProgressVisible(view, false);
        setMessage(view, isConnected(view.getContext())
                ? "Something went wrong. Tap to retry."
                : "No Internet Connection. Tap to retry.");
        view.setOnClickListener(onRetryClick);
    }

    /**
     * Shows the no-data view in its loading state: progress on, message off.
     */
    public static void showNoDataProgress(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        view.setClickable(false);
        setProgressVisible(view, true);
        TextView message = getMessageView(view);
        if (message != null && message != view) {
            message.setVisibility(View.GONE);
        }
    }

    private static void setProgressVisible(View view, boolean visible) {
        View progress = view.findViewById(R.id.player_progressbar);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static TextView getMessageView(View view) {
        View message = view.findViewById(R.id.tv_no_data);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * Sets the message, keeping the layout's own text (in a tag) to put back when message is null.
     */
    private static void setMessage(View view, String message) {
        TextView textView = getMessageView(view);
        if (textView == null) {
            return;
        }
        Object original = textView.getTag(R.id.tv_no_data);
        if (original == null) {
            original = textView.getText() == null ? "" : textView.getText().toString();
            textView.setTag(R.id.tv_no_data, original);
        }
        textView.setText(message != null ? message : (String) original);
        textView.setVisibility(View.VISIBLE);
    }

    public static void openLinkInBrowserChrome(Context context, String url) {
        SocialUtil.openLinkInBrowserChrome(context, url);
    }

    public static void openLinkInAppBrowser(Context context, String title, String url) {
        SocialUtil.openLinkInBrowserApp(context, title, url);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Shows a progress dialog; while one shows, only its message changes.
     */
    public static void showDialog(Context context, String message, boolean cancelable) {
        if (dialog != null && dialog.isShowing() && popupProgress != null) {
            popupProgress.updateMessage(message);
            return;
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            popupProgress = PopupProgress.newInstance(context, message).setCancelable(cancelable);
            dialog = popupProgress.show();
        } catch (Exception e) {
            popupProgress = null;
            dialog = null;
        }
    }

    public static void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
            // The window may already be gone with its activity.
        }
        dialog = null;
        popupProgress = null;
    }

    /**
     * The colour resource as "#AARRGGBB", for Color.parseColor.
     */
    public static String getColorValue(Context context, int colorRes) {
        return String.format("#%08X", ContextCompat.getColor(context, colorRes));
    }

    /**
     * The current time as yyyyMMdd_HHmmss, for file names.
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * A server date (yyyy-MM-dd HH:mm:ss, ISO yyyy-MM-ddTHH:mm:ss... or yyyy-MM-dd) in the given
     * format; anything else is returned as it is.
     */
    public static String getTimeInReadableFormat(String serverTime, String format) {
        if (isEmptyOrNull(serverTime)) {
            return serverTime;
        }
        for (String pattern : SERVER_DATE_FORMATS) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(serverTime.trim());
                if (date != null) {
                    return new SimpleDateFormat(format, Locale.getDefault()).format(date);
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return serverTime;
    }

    /**
     * The JSON object in the text, or an empty one when it is not an object.
     */
    public static JSONObject jObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
