/*
 * Copies a file byte for byte through a lazily created shared instance. Missing parent directories
 * are created first, and the outcome is returned as a boolean, with failures logged.
 */
package com.lanbetra.yyhtml5android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static FileUtils ins;

    public static FileUtils getInstance() {
        if (ins == null)
            ins = new FileUtils();
        return ins;
    }

    //复制文件，目标目录不存在时创建
    public boolean copyFile(String oldPath, String newPath) {
        File dst = new File(newPath);
        // Runs only when the target path has a parent; a bare file name has none and resolves
        // against the working directory.
        if (dst.getParentFile() != null && !dst.getParentFile().exists())
            dst.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldPath);
            out = new FileOutputStream(dst);
            // Copies in 4 KB chunks; writing len bytes rather than the whole buffer keeps the last
            // partial chunk exact.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
            // Reached only after the loop hits end of input; any open, read or write error returns
            // false instead.
            return true;
        } catch (IOException e) {
            Logger.LOGD("copyFile:" + e.getMessage());
            return false;
        } finally {
            try {
                // The streams are closed on every path, input first.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
