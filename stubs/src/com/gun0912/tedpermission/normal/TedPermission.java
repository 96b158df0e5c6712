/*
 * Stand-in for TedPermission's builder (com.gun0912.tedpermission.normal.TedPermission, not served
 * here): TedPermission.create().setPermissionListener(..).setDeniedMessage(..).setPermissions(..).check().
 * It shows no request, rationale or denied dialog: check() reports the permissions as they stand, on
 * the main looper after the call returns - onPermissionGranted when every one is granted, otherwise
 * onPermissionDenied with those that are not. The context is the one TedPermissionProvider keeps.
 */
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {

        private PermissionListener listener;
        private String[] permissions;

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The stand-in shows no denied dialog, so the message is not kept.
         */
        public Builder setDeniedMessage(CharSequence deniedMessage) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            if (listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            }
            final Context context = TedPermissionProvider.context;
            if (context == null) {
                throw new IllegalStateException("TedPermissionProvider has not been created; declare it in the manifest");
            }
            final List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            final PermissionListener listener = this.listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied(denied);
                }
            });
        }
    }
}
