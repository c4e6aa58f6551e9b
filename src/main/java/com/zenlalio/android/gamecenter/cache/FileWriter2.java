package com.zenlalio.android.gamecenter.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a text file in UTF-8, creating its folder if needed.
 */
public class FileWriter2 {

    /** Replaces the file's content with the text; returns false on an IO error. */
    public static boolean write(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(text == null ? "" : text);
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // already failed
                }
            }
        }
    }
}
