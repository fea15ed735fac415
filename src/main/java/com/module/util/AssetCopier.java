/*
 * Copies a bundled app asset to the external storage root once and returns the copy's path, or
 * null when storage is not mounted or the copy fails. An existing file with the same name is
 * returned as is, without checking its contents. Otherwise the asset is streamed across in 1 KB
 * chunks. The directory, path and both streams are held in instance fields, so one instance should
 * not run two extractions at once.
 */
package com.module.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    private File cachedDir = null;
    private String filePath = null;
    private InputStream input;
    private OutputStream output;

    public String extractAsset(Context context, String assetName) {
        cachedDir = getStorageDir();
        if (cachedDir == null) {
            return null;
        }
        // The asset name is joined directly to the storage root. A name such as "a/b.bin"
        // therefore needs folder "a" to exist already; if it does not, FileOutputStream throws and
        // null is returned.
        filePath = cachedDir + File.separator + assetName;
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        try {

            AssetManager mngr = context.getAssets();
            input = mngr.open(assetName);
            output = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int size;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            output.close();
            input.close();
        } catch (Exception e) {
            // on copy failure the partial file is removed and no path is returned
            try { if (output != null) output.close(); } catch (Exception ignored) { }
            try { if (input != null) input.close(); } catch (Exception ignored) { }
            file.delete();
            return null;
        }
        return filePath;
    }

    private File getStorageDir() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return Environment.getExternalStorageDirectory();
        else
            return null;
    }

}
