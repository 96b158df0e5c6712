package com.jalvera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.helper.callback.Response;
import com.helper.util.BaseDynamicUrlCreator;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETEditorialProperty;
import com.pelvivik.PDFViewer;
import com.pelvivik.model.PDFModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Shareable links to the app's content and the way back from them.
 * <p>
 * Every link is an https address on the web domain (string deep_link_web_domain) whose path names
 * the content: the update path (string deep_link_web_domain_update_path) for daily updates,
 * {@link #PATH_ARTICLE} for editorials and {@link #PATH_PDF} for PDFs. What the content needs to
 * open travels as JSON in the query parameter "extras", Base64 (URL safe) encoded. Editorial and
 * PDF links are shortened through Firebase Dynamic Links; update links are shared as they are.
 */
public class DynamicUrlCreator extends BaseDynamicUrlCreator {

    public static final String PATH_ARTICLE = "/editorial";
    public static final String PATH_PDF = "/pdf";
    private static final String PARAM_EXTRAS = "extras";
    private static final String PARAM_ID = "id";
    private static final String PARAM_CAT_ID = "cat_id";
    private static final String PARAM_WEB_VIEW = "web_view";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private final Context context;
    @Nullable
    private Response.Progress progressListener;

    public DynamicUrlCreator(Context context) {
        this.context = context;
    }

    /**
     * Told when a link starts being made and when it is done, whatever the outcome.
     */
    public DynamicUrlCreator addProgressListener(@Nullable Response.Progress progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * A short link to an editorial. extras is the article's ETEditorialProperty as JSON, or null when
     * the ids are enough to open it. The callback gets the short link, or the failure.
     */
    public void generateArticleUrl(Context context, int catId, int itemId, boolean isWebView, @Nullable String extras,
                                   final EditorialCallback.Response<String> callback) {
        Uri.Builder builder = getWebLink(context, PATH_ARTICLE)
                .appendQueryParameter(PARAM_ID, String.valueOf(itemId))
                .appendQueryParameter(PARAM_CAT_ID, String.valueOf(catId))
                .appendQueryParameter(PARAM_WEB_VIEW, String.valueOf(isWebView));
        if (!TextUtils.isEmpty(extras)) {
            builder.appendQueryParameter(PARAM_EXTRAS, encode(extras));
        }
        createShortLink(context, builder.build(), callback);
    }

    /**
     * Shares a daily update as a web link on the update path, with its id and category in the
     * extras. With isWhatsApp the text goes to WhatsApp, otherwise to the share chooser.
     */
    public void shareUpdatesArticleV1(Context context, int id, int categoryId, String title, boolean isWhatsApp) {
        JSONObject extras = new JSONObject();
        try {
            extras.put(PARAM_ID, id);
            extras.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String prefix = ETPreferences.getUrlPrefixUpdateSlug(context);
        Uri.Builder builder = TextUtils.isEmpty(prefix)
                ? getWebLink(context, context.getString(R.string.deep_link_web_domain_update_path))
                : Uri.parse(prefix).buildUpon();
        Uri link = builder.appendPath(String.valueOf(id))
                .appendQueryParameter(PARAM_EXTRAS, encode(extras.toString()))
                .build();
        shareText(context, title + "\n" + link, isWhatsApp);
    }

    /**
     * Shares a stored PDF through the share chooser: the file itself with a short link that opens
     * the same PDF in the app. shareType is not read; every PDF is shared the same way.
     */
    public void sharePdf(final Activity activity, final PDFModel model, final int shareType, final Uri uri) {
        PDFModel linkModel = new PDFModel();
        linkModel.setId(model.getId());
        linkModel.setTitle(model.getTitle());
        linkModel.setSubTitle(model.getSubTitle());
        linkModel.setPdf(model.getPdf());
        linkModel.setPdfUrl(model.getPdfUrl());
        Uri link = getWebLink(activity, PATH_PDF)
                .appendQueryParameter(PARAM_EXTRAS, encode(linkModel.toJson()))
                .build();
        createShortLink(activity, link, new EditorialCallback.Response<String>() {
            @Override
            public void onSuccess(String shortLink) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_TEXT, model.getTitle() + "\n" + shortLink);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startShare(activity, intent, false);
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showToast(activity, "Error, please try later.");
            }
        });
    }

    /**
     * Reads the dynamic link that opened the activity given to the constructor. The result gets the
     * link and its decoded extras (null when it has none), or the error when there is no link.
     */
    public void register(final DynamicUrlResult result) {
        final Activity activity = (Activity) context;
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, (PendingDynamicLinkData data) -> {
                    Uri deepLink = data != null ? data.getLink() : null;
                    if (deepLink != null) {
                        result.onDynamicUrlResult(deepLink, getExtras(deepLink));
                    } else {
                        result.onError(new Exception("No dynamic link"));
                    }
                })
                .addOnFailureListener(activity, result::onError);
    }

    /**
     * Opens what a link points at: a daily update (through the app's daily updates listener), a PDF
     * or an editorial. queryParams is the link's decoded extras. An editorial link whose extras are
     * not an ETEditorialProperty opens by the ids in the link.
     */
    public static void openActivity(Activity activity, Uri deepLink, @Nullable String queryParams) {
        String path = deepLink.getPath() == null ? "" : deepLink.getPath().toLowerCase();
        String updatePath = activity.getString(R.string.deep_link_web_domain_update_path).trim().toLowerCase();
        if (!TextUtils.isEmpty(updatePath) && path.startsWith(updatePath)) {
            JSONObject extras = BaseUtil.jObject(queryParams);
            if (extras.has(PARAM_ID)) {
                EditorialSdk.getInstance().openDailyUpdatesActivity(activity, extras.optInt(PARAM_ID), extras.optInt("category_id"));
            }
        } else if (path.startsWith(PATH_PDF)) {
            PDFModel model = TextUtils.isEmpty(queryParams) ? null : GsonParser.getGson().fromJson(queryParams, PDFModel.class);
            if (model != null) {
                PDFViewer.openPdfDownloadActivity(activity, model.getId(), model.getTitle(), model.getPdf(), model.getPdfUrl(),
                        model.getSubTitle(), true, EditorialUtil.getHostAlias(null));
            }
        } else {
            ETEditorialProperty property = TextUtils.isEmpty(queryParams) ? null
                    : GsonParser.getGson().fromJson(queryParams, ETEditorialProperty.class);
            if (property != null && property.getEditorial() != null && property.getCategoryProperty() != null) {
                EditorialClassUtil.openEditorialActivity(activity, property);
            } else {
                EditorialClassUtil.openEditorialActivityByDynamicLink(activity, getInt(deepLink, PARAM_ID),
                        getInt(deepLink, PARAM_CAT_ID), Boolean.parseBoolean(deepLink.getQueryParameter(PARAM_WEB_VIEW)));
            }
        }
    }

    private static Uri.Builder getWebLink(Context context, String path) {
        return new Uri.Builder()
                .scheme("https")
                .authority(context.getString(R.string.deep_link_web_domain).trim())
                .path(path);
    }

    /**
     * Shortens the link through Firebase Dynamic Links on the domain prefix url_public_short_host.
     */
    private void createShortLink(Context context, Uri link, final EditorialCallback.Response<String> callback) {
        if (progressListener != null) {
            progressListener.onStartProgressBar();
        }
        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        builder.setDomainUriPrefix(context.getString(R.string.url_public_short_host));
        builder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder(context.getPackageName()).build());
        builder.setLink(link);
        builder.buildShortDynamicLink().addOnCompleteListener(task -> {
            if (progressListener != null) {
                progressListener.onStopProgressBar();
            }
            ShortDynamicLink result = task.isSuccessful() ? task.getResult() : null;
            if (result != null && result.getShortLink() != null) {
                callback.onSuccess(result.getShortLink().toString());
            } else {
                callback.onFailure(task.getException() != null ? task.getException() : new Exception("No short link"));
            }
        });
    }

    private void shareText(Context context, String text, boolean isWhatsApp) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startShare(context, intent, isWhatsApp);
    }

    private static void startShare(Context context, Intent intent, boolean isWhatsApp) {
        if (isWhatsApp) {
            intent.setPackage(WHATSAPP_PACKAGE);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                BaseUtil.showToast(context, "WhatsApp is not installed.");
            }
        } else {
            context.startActivity(Intent.createChooser(intent, "Share With"));
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Nullable
    private static String getExtras(Uri link) {
        String extras = link.getQueryParameter(PARAM_EXTRAS);
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        try {
            return new String(Base64.decode(extras, Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int getInt(Uri link, String name) {
        try {
            return Integer.parseInt(link.getQueryParameter(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
