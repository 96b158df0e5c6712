package com.norlevan.utility;

import com.norlevan.feature.VersionUpdate;

/**
 * Remote settings of the version flow: the newest version code, how to notify about it
 * (VersionUpdate.NOTIFICATION_*) and the dialog texts.
 */
public class Version {

    private int versionCode;
    private int notificationType = VersionUpdate.NOTIFICATION_NONE;
    private UIModel uiModel;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public UIModel getUiModel() {
        return uiModel;
    }

    public void setUiModel(UIModel uiModel) {
        this.uiModel = uiModel;
    }
}
