/*
 * Static file helpers: reading assets, text files and one private internal file, copying files,
 * collecting files by suffix through RecursiveFileFilter, taking an extension, and fetching a URL
 * into a local file. The I/O methods other than copyFile catch their own errors and print or
 * discard them, so callers get partial or default results instead of exceptions; copyFile throws.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FileUtil {
    static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 读asset目录中的文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readAsset(Context context, String fileName) {
        // Each line is followed by "\r\n", so an asset with lines "a" and "b" returns
        // "a\r\nb\r\n". On an I/O error, the text read so far, or "", is returned.
        StringBuffer buff = new StringBuffer();

        try {
            AssetManager mag = context.getAssets();
            InputStream in = mag.open(fileName);

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            try {
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    buff.append(temp).append("\r\n");
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    /**
     * 读取文本类文件
     *
     * @param file
     * @return
     */
    public static String readFileText(File file) {
        // Returns null for a missing file, but "" or partial text on a read error. Line breaks are
        // dropped, so lines "a" and "b" give "ab".
        if (!file.exists()) {
            return null;
        }

        StringBuffer buff = new StringBuffer();

        try {
            FileInputStream in = new FileInputStream(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            try {
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    buff.append(temp);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    /**
     * Copies through 32 KB buffered streams in 4 KB chunks and overwrites targetFile. The output
     * is closed before the input, and any I/O error goes to the caller.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        // 新建文件输入流并对它进行缓冲
        BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(sourceFile), 32768);
        try {
            // 新建文件输出流并对它进行缓冲
            BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(targetFile), 32768);
            try {
                // 缓冲数组
                byte[] b = new byte[4096];
                int len;
                while ((len = inBuff.read(b)) != -1) {
                    outBuff.write(b, 0, len);
                }
            } finally {
                // 关闭流
                outBuff.close();
            }
        } finally {
            inBuff.close();
        }
    }

    /**
     * list all files contains the sub folder.
     */
    public static ArrayList<File> listFilesRecursive(File root, String suffix, boolean reursive) {
        // During listFiles, the filter adds matching files to this list and rejects them. The
        // result is therefore this list, not the array that listFiles returns.
        ArrayList<File> files = new ArrayList<File>();

        // create a filter to get all custom file
        RecursiveFileFilter filter = new RecursiveFileFilter(suffix, files, reursive);
        if (filter == null) {
            return files;
        }

        // get all files
        root.listFiles(filter);

        return files;
    }

    /**
     * Returns the text from the last dot, lowercased and including the dot, or "" when there is no
     * dot. For example, "Icon.PNG" gives ".png".
     */
    public static String getFileExtension(String fileName) {
        int pos = fileName.lastIndexOf(".");
        if (pos == -1) {
            return "";
        } else {
            return fileName.substring(pos).toLowerCase();
        }
    }

    /**
     * Overwrites the private file "itcast.txt" with info in the platform default charset;
     * readInternalFile reads the same file back.
     */
    public static void writeInternalFile(Context context, String info) {
        FileOutputStream out;
        try {
            out = context.openFileOutput("itcast.txt", Context.MODE_PRIVATE);
            try {
                out.write(info.getBytes());
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when the file does not exist, null on any other failure, and otherwise the whole
     * content decoded with the default charset.
     */
    public static String readInternalFile(Context context) {
        String info = "";
        try {
            FileInputStream is = context.openFileInput("itcast.txt");
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            try {
                byte[] buff = new byte[1024];
                int len = -1;
                while ((len = is.read(buff)) != -1) {
                    bout.write(buff, 0, len);
                }
            } finally {
                is.close();
            }
            byte[] bytes = bout.toByteArray();
            info = new String(bytes);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * 严重注意: 下载文件前一定要调用系统api Environment.getExternalStorageState()判断sd卡的状态<br>
     * 只有当这个方法返回MEDIA_MOUNTED字符串为true的时候才有创建目录的必要<br>
     * Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
     *
     * @param url        参考路径: http://localhost:8080/DownLoadTest/Upload/test.txt<br>
     * @param local_file 参考路径: /sdcard/update/install/test.txt
     */
    public static void downloadFile(String url, String local_file) {

        // Creates any missing parent directories and the file, then copies the response body in 1
        // KB chunks. Every exception is swallowed and nothing is returned, so a failed fetch shows
        // only as a missing or incomplete file.
        File f = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        HttpURLConnection httpUrl = null;
        URL url_ = null;
        byte[] buf = new byte[1024];
        int size = 0;
        try {
            url_ = new URL(url);
            // 打开连接
            httpUrl = (HttpURLConnection) url_.openConnection();
            // 连接指定的资源
            httpUrl.connect();
            // 获取网络输入流
            bis = new BufferedInputStream(httpUrl.getInputStream());

            f = new File(local_file);
            if (!f.exists()) {
                // 判断要创建的文件是否存在
                if (!f.getParentFile().exists()) {
                    // 判断要创建的文件的父目录是否存在(注意: 这里一定要用方法获取文件的父目录)
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
            }
            // 建立文件
            fos = new FileOutputStream(local_file);

            // 保存文件
            while ((size = bis.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }

        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                httpUrl.disconnect();
            } catch (Exception e) {
            }
        }
    }
}
