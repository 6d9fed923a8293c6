/*
 * Holds the application Context in a static field for code with no Context at hand, and writes a
 * string to a text file on shared storage. init has to run before getContext, which otherwise
 * throws. init stores getApplicationContext(), so the long-lived static does not keep an Activity
 * alive.
 */
package com.welnotec.music.player.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Utils {

    /**
     * 不能实例化该工具类
     */
    public Utils() {
        // Throwing here keeps the class static-only.
        throw new UnsupportedOperationException("you can't instantiate me...");
    }

    /**
     * 上下文对象
     */
    public static Context sContext;

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        throw new NullPointerException("you should init first");
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean saveAsFile(String data, String title) {
        String filepath = "/sdcard/InsSaver";
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For title "notes" the path is "/sdcard/InsSaver/notes.txt". FileWriter replaces an
        // existing file of that name instead of appending.
        String filename = filepath + "/" + title + ".txt";

        FileWriter fw = null;
        try {
            try {
                fw = new FileWriter(filename);
                fw.write(data);
            } catch (IOException e) {
                // A failed open or write returns false, so the caller knows nothing was saved.
                e.printStackTrace();
                return false;
            }
        } finally {
            try {
                // the writer is null when it could not be opened
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
