/*
 * Stand-in for TedPermission's TedPermissionProvider (com.gun0912.tedpermission, not served here): an
 * empty content provider whose only job is to keep the application context for TedPermission.create().
 * The app's manifest declares it (authority <package>.tedpermissionprovider), as the library's own
 * manifest would.
 */
package com.gun0912.tedpermission.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class TedPermissionProvider extends ContentProvider {

    public static Context context;

    @Override
    public boolean onCreate() {
        context = getContext() == null ? null : getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
