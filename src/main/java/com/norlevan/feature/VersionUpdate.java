package com.norlevan.feature;

import com.norlevan.utility.UIModel;
import com.norlevan.utility.Version;

/**
 * Compares the running version code with the remote one and tells the listener when a newer
 * version is out, unless the notification type is NOTIFICATION_NONE.
 */
public class VersionUpdate {

    public static final int NOTIFICATION_NONE = 0;
    public static final int NOTIFICATION_OPTIONAL = 1;
    public static final int NOTIFICATION_MANDATORY = 2;

    public interface VersionListener {
        void onNewVersion(boolean isMandatory, UIModel uiModel);
    }

    private final int appVersionCode;
    private final Version version;
    private int notificationType = NOTIFICATION_NONE;
    private VersionListener listener;

    private VersionUpdate(int appVersionCode, Version version) {
        this.appVersionCode = appVersionCode;
        this.version = version;
    }

    public static VersionUpdate newInstance(int appVersionCode, Version version) {
        return new VersionUpdate(appVersionCode, version);
    }

    public VersionUpdate setNotificationType(int notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public VersionUpdate setListener(VersionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener runs at once, and only when the remote version code is greater than the
     * running one.
     */
    public void init() {
        if (version == null || listener == null || notificationType == NOTIFICATION_NONE) return;
        if (appVersionCode < version.getVersionCode()) {
            listener.onNewVersion(notificationType == NOTIFICATION_MANDATORY, version.getUiModel());
        }
    }
}
