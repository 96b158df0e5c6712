package com.norlevan.interfaces;

import com.norlevan.utility.UIModel;

/**
 * Told when a newer version is out; forceUpdate is true when the update is mandatory.
 */
public interface VersionCallback {

    void showVersionDialog(Boolean forceUpdate, UIModel uiModel);
}
