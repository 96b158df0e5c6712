/*
 * Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission, not served here): told
 * whether every asked permission is granted, or which ones are not.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
