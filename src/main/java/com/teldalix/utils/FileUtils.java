/*
 * Builds fixed paths under an "RSC" folder on external storage and creates the folders on each
 * call. It also creates, renames, deletes and re-encodes files there. getPath and getRealFilePath
 * turn a picked Uri into a file path. Document-provider Uris are split by authority, and file or
 * content Uris are read directly, with the content resolver's DATA column as the final lookup.
 * Every failure here leads to null or to leaving the file untouched rather than to an exception.
 */
package com.teldalix.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app keeps under "RSC" on the external storage: camera and crop pictures, PDFs, the
 * guide (splash ad) pictures and the live logo; and the file path behind a picked Uri.
 */
public class FileUtils {

    private static final String ROOT = "RSC";

    private static String dir(String name) {
        // Each call checks the folder and creates it when missing. The result of mkdirs is not
        // checked.
        File d = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + name);
        if (!d.exists()) {
            d.mkdirs();
        }
        // Ends with a separator so that callers can append a file name.
        return d.getAbsolutePath() + File.separator;
    }

    /** The file at path, created with its folders when missing; null when it cannot be made. */
    public static File CreatFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                // An existing file is returned as it is, not emptied.
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Where the camera writes a photo before it is cropped. */
    public static String getBmpPath() {
        // A fixed name, so each new photo replaces the previous one.
        return dir("image") + "camera.jpg";
    }

    /** Where the crop screen writes its result. */
    public static String getBmpPath2() {
        return dir("image") + "crop.jpg";
    }

    /** Folder (ending in a separator) of the downloaded PDF documents. */
    public static String getPdfFilePath() {
        return dir("pdf");
    }

    /** Folder (ending in a separator) of the downloaded guide pictures. */
    public static String getGuidePath() {
        return dir("guide");
    }

    /** Where the live logo is downloaded to; reNameLogoImage puts it in place when complete. */
    public static String getDownLogoImagePath() {
        return dir("logo") + "logo_download.png";
    }

    /** The live logo in place (see reNameLogoImage). */
    public static String getLogoImagePath() {
        return dir("logo") + "logo.png";
    }

    /**
     * Downloads go to a separate file, so a partial download never sits at the logo path. This
     * moves it there once called.
     */
    public static void reNameLogoImage() {
        File down = new File(getDownLogoImagePath());
        if (!down.exists()) {
            return;
        }
        File logo = new File(getLogoImagePath());
        if (logo.exists()) {
            logo.delete();
        }
        // Neither the delete nor the rename is checked, so a failed rename leaves no logo and the
        // download in place.
        down.renameTo(logo);
    }

    public static boolean hasPathFile(String path) {
        // False for null or empty paths as well as for missing files.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Deletes a file, or a folder's contents and the folder itself. */
    public static void deleteAllFiles(File root) {
        if (root == null || !root.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so a file passed as root is removed by the final
        // delete.
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                } else {
                    f.delete();
                }
            }
        }
        root.delete();
    }

    /**
     * Rewrites a BMP picture in place as JPEG before it goes to the crop screen, which reads
     * compressed pictures only.
     */
    public static void saveBefore(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // The whole picture is decoded into memory before the same path is opened and truncated
        // for the JPEG, at quality 90.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // the picture stays as it was
        } finally {
            // The bitmap is recycled whether or not writing succeeded.
            bitmap.recycle();
        }
    }

    /** The file path behind a content or file Uri, including document-provider Uris. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The document id has the form volume:path. For example, "primary:DCIM/a.jpg" maps
                // to DCIM/a.jpg under external storage, and other volumes give null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // A non-numeric id that starts with "raw:" already carries the path after that
                    // prefix.
                    return docId.startsWith("raw:") ? docId.substring(4) : null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The id has the form type:rowId. For example, "image:42" queries the image
                // collection with _id=42.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        }
        return getRealFilePath(context, uri);
    }

    /** The file path of a file:// Uri, or of a content:// Uri from its DATA column. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /** getRealFilePath of a Uri given as text. */
    public static String getRealFilePath(Context context, String uri) {
        return uri == null ? null : getRealFilePath(context, Uri.parse(uri));
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. The selection and args narrow the query for media
            // documents.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // getColumnIndex gives -1 when the provider has no such column.
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // no such column or provider
        } finally {
            // The cursor is closed in every case, including after an early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
