/*
 * Turns a content, document or file Uri into a file-system path. getPath picks a case by Uri kind
 * and authority. Document Uris and plain content Uris end in getDataColumn, which reads the DATA
 * column of the first matching row. A document Uri whose authority is none of the three handled
 * ones yields null.
 */
package util.Upload;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 4.4(KitKat) 以后相册返回的是 document 类型的 Uri，这里把它换成文件路径，裁剪时再用 Uri.fromFile 传出去
 */
public class CheckAndroidINK {

    /**
     * 由 Uri 取得文件的绝对路径；取不到时返回 null
     */
    public static String getPath(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // 外部存储："primary:DCIM/xx.jpg"
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume is mapped. Other volume names, or an ID without a path
                // part, fall through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // 下载目录
                String id = DocumentsContract.getDocumentId(uri);
                // A raw: ID already carries the path after its four-character prefix.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric ID, and that is
                    // turned into null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // 媒体库："image:1234"
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown media type, or an ID with no part after the colon, gives null.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                // The row number is bound to _id=? as a selection argument rather than joined into
                // the query text.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null when there is no
     * cursor or no row. getColumnIndexOrThrow throws IllegalArgumentException if the provider
     * lacks the column, and that propagates to the caller.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            // Closing in finally releases the cursor both on return and on exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
