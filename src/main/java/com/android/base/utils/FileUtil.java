/*
 * Static file helpers: quiet stream closing, parent-path lookup, directory creation and
 * byte-for-byte file copying. IO errors are logged rather than thrown.
 */
package com.android.base.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.e("FileUtil", e);
            }
        }
    }

    /**
     * 文件所在目录，没有上级目录时返回 ""
     */
    public static String getFilePath(String fileName) {
        String parent = new File(fileName).getParent();
        // For example, "a/b.txt" gives "a", while a bare "b.txt" has no parent and gives "".
        return parent == null ? "" : parent;
    }

    /**
     * 目录不存在时创建，返回目录是否存在
     */
    public static boolean createDir(String dir) {
        File file = new File(dir);
        // An existing directory returns true without calling mkdirs; if the path is an existing
        // regular file, mkdirs fails and false is returned.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean copyFile(File src, File dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // The finally block still closes both streams after this return.
            return true;
        } catch (IOException e) {
            Logger.e("FileUtil", e);
            return false;
        } finally {
            closeStream(is);
            closeStream(os);
        }
    }

    private FileUtil() {
    }
}
