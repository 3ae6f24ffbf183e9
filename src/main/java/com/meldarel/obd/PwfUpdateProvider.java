/*
 * Exposes a single file, the pending update package returned by UpdateManager, through a content
 * URI. Every read entry point first calls checkUri to reject any URI that is not exactly the
 * expected one. openFile streams the file in read-only mode, and query reports its display name
 * and size. Writes through insert, update and delete are refused.
 */
package com.meldarel.obd;

import app.obd.ui.UpdateManager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the update APK read-only under the "<package>.pwfupdates" authority
 * at the path "/update.apk".
 */
public final class PwfUpdateProvider extends ContentProvider {
    public final void checkUri(Uri uri) {
        String authority = uri.getAuthority();
        Context context = getContext();
        // The match is exact: a different path, a trailing slash, or any query string, even an
        // empty one, fails with IllegalArgumentException.
        if (!(context.getPackageName() + ".pwfupdates").equals(authority)
                || !"/update.apk".equals(uri.getPath()) || uri.getQuery() != null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "application/vnd.android.package-archive";
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        checkUri(uri);
        // Only the exact mode "r" is accepted; "w", "rw" and "rwt" are all rejected before the
        // file is opened.
        if (!mode.equals("r")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(UpdateManager.getUpdateFile(getContext()),
                ParcelFileDescriptor.MODE_READ_ONLY);
        return pfd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] args, String sortOrder) {
        checkUri(uri);
        // projection, selection and sort order are ignored. The single row carries a fixed display
        // name and the current file length, which File.length reports as 0 if the file does not
        // exist.
        File f = UpdateManager.getUpdateFile(getContext());
        MatrixCursor c = new MatrixCursor(new String[]{"_display_name", "_size"});
        c.addRow(new Object[]{"CarMate-update.apk", f.length()});
        return c;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public android.net.Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }
}
