/*
 * Turns a Uri from a file picker into a filesystem path, or returns null when none is found.
 * Document Uris are resolved by provider: external storage ids map under the storage root,
 * download ids are raw paths or numeric rows, and media ids are looked up by _ID. Other content
 * Uris are queried for the data column directly, and file Uris return their path.
 */
package com.zenvobex.mobile.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriUtil {

    /**
     * 根据选择文件返回的Uri取文件的绝对路径，取不到时返回null
     */
    public static String getImageAbsolutePath(Context ctx, Uri uri) {
        if (uri == null)
            return null;
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // An id such as "primary:DCIM/a.jpg" splits into the type "primary" and the relative
            // path "DCIM/a.jpg".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is resolved. Other volumes, and ids without a path part,
                // give null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw" id already holds the full path after its prefix.
                if ("raw".equals(split[0]) && split.length > 1)
                    return split[1];
                try {
                    // A non-numeric id throws in parseLong and is turned into null.
                    return getDataColumn(ctx, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(ctx, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(ctx, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A document Uri from another provider, or a media id without a path part, ends up here.
        return null;
    }

    private static String getDataColumn(Context ctx, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row is read. A null cursor, no rows or any exception gives null, and
            // the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
