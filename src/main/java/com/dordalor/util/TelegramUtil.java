package com.dordalor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dordalor.R;
import com.dordalor.model.PropertyModel;
import com.dordalor.model.TelegramModel;
import com.helper.util.GsonParser;
import com.helper.util.SocialUtil;

import java.net.URISyntaxException;

public class TelegramUtil {
    /**
     * Returns the ll_telegram view from the activity's decor view, or null if it is missing, the
     * activity is null, or an exception occurs.
     */
    public static View getTelegramLayout(Activity act) {
        View view = null;
        try {
            if (act != null) {
                if (act.getWindow().getDecorView() != null) {
                    // The model is loaded here, but its result is not used.
                    getTelegramModel(act, DataConfig.getClassName());
                    view = act.getWindow().getDecorView().findViewById(R.id.ll_telegram);
                    if (view != null) {
                        // The block is hidden and takes no layout space.
                        view.setVisibility(View.GONE);
                    }
                    return view;
                }
                return view;
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }

    /**
     * Never returns null: a null context, an empty subject, a parse that gives null, a model
     * without a telegram part, or any exception all yield a new empty TelegramModel.
     */
    public static TelegramModel getTelegramModel(Context context, String subjectName) {
        try {
            PropertyModel propertyModal;
            if (context != null) {
                if (!(TextUtils.isEmpty(subjectName) ||
                        (propertyModal = (PropertyModel) GsonParser.fromJsonAll(
                                BooksPreferences.getTelegramChannelList(context, subjectName),
                                PropertyModel.class)) == null ||
                        propertyModal.getTelegram() == null)) {
                    return propertyModal.getTelegram();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TelegramModel();
    }

    /**
     * Matching ignores case, so "TG:JOIN..." also counts.
     */
    private static boolean isUrlTelegramType(String link) {
        return link.toLowerCase().startsWith("tg://resolve?domain=") ||
                link.toLowerCase().startsWith("tg:msg_url") ||
                link.toLowerCase().startsWith("tg:join");
    }

    /**
     * Parses the link as an intent URI, and on a syntax error or a missing handler the same string
     * goes to the browser helper.
     */
    public static void openIntentUrl(Context context, String deepLink) {
        try {
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
            Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            SocialUtil.openLinkInBrowserChrome(context, deepLink);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            SocialUtil.openLinkInBrowserChrome(context, deepLink);
        }
    }

    public static void openTelegram(Context context) {
        if (context != null) {
            openTelegramByName(context, DataConfig.getClassName(), DataConfig.getTitle());
        }
    }

    /**
     * The subject is lowercased before lookup: with subject "Math" and a map holding "math", that
     * channel is used, and an empty subject, a null map or a missing key falls back to the default
     * value.
     */
    public static void openTelegramByName(Context context, String className, String subject) {
        TelegramModel telegramModel = getTelegramModel(context, className);
        if (TextUtils.isEmpty(subject) || telegramModel.getChannels() == null || !telegramModel.getChannels().containsKey(subject.toLowerCase())) {
            openTelegram(context, telegramModel.getDefaultValue());
        } else {
            openTelegram(context, (String) telegramModel.getChannels().get(subject.toLowerCase()));
        }
    }

    private static void openTelegramIntent(Context context, String telegram_id) {
        if (isUrlTelegramType(telegram_id)) {
            openIntentUrl(context, telegram_id);
        } else {
            SocialUtil.openLinkInBrowserChrome(context, telegram_id);
        }
    }

    private static void openTelegram(Context context, String telegram_id) {
        if (context != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("tg://resolve?domain=");
            if (TextUtils.isEmpty(telegram_id)) {
                telegram_id = "demo_channel";
            }
            stringBuilder.append(telegram_id);
            openTelegramIntent(context, stringBuilder.toString());
        }
    }
}
