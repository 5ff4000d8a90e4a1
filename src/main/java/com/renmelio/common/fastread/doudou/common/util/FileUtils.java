package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.util.Base64;

import com.renmelio.common.fastread.doudou.app.Xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Where a downloaded hot-fix patch is kept.
     */
    public static File getPatchFile() {
        return new File(Xutils.getContext().getFilesDir(), "patch.apk");
    }

    /**
     * Folder for the user's photos (avatar shots and crops), ending with "/".
     */
    public static String getUserImagePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The file's bytes in Base64, or "" when it cannot be read.
     */
    public static String getImageStr(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
