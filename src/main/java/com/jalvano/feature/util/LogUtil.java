/*
 * Routes tagged log messages to Android's Log at one of five levels, and can also append
 * timestamped lines to a text file on external storage. Every output path first checks the static
 * ENABLE_LOG flag, which starts false, so nothing is written until a caller sets it. The static d,
 * e, i, v and w methods all funnel into out, which picks the Log method. The instance methods
 * forward to them with the tag given to the constructor. File logging goes through makeDirectory,
 * makeFile and writeFile in that order, each step passing its result to the next.
 */
package com.jalvano.feature.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Level codes only select a branch in out; VERBOSE_LEVEL has no case of its own and is reached
     * through the default branch.
     */
    private static final int ERROR_LEVEL = 0;
    private static final int DEBUG_LEVEL = 1;
    private static final int INFO_LEVEL = 2;
    private static final int WARN_LEVEL = 3;
    private static final int VERBOSE_LEVEL = 4;

    public static boolean ENABLE_LOG;

    /**
     * Substituted whenever the tag passed in is null or empty.
     */
    private static final String DEF_TAG = "THEME_SDK";

    /**
     * Tag used by the instance methods; it may be null, in which case out falls back to DEF_TAG.
     */
    private String TAG;

    public LogUtil(String TAG) {
        this.TAG = TAG;
    }

    public static void d(String tag, String msg) {
        out(DEBUG_LEVEL, tag, msg);
    }

    public static void e(String tag, String msg) {
        out(ERROR_LEVEL, tag, msg);
    }

    public static void f(String TAG, String msg) {
        if (ENABLE_LOG) {
            try {
                // The directory is created first because makeFile only creates the file when the
                // directory exists as a directory; otherwise it returns null and writeFile skips
                // the write.
                final File myDirPath = makeDirectory(Environment.getExternalStorageDirectory() + File.separator + "com.obdevan.keyboard" + File.separator + "log" + File.separator);
                final File myFile = makeFile(myDirPath, Environment.getExternalStorageDirectory() + File.separator + "com.obdevan.keyboard" + File.separator + "log" + File.separator + "log" + ".txt");
                // Each line is a timestamp in month-day hour:minute:second.millis form, a space,
                // the tag (or DEF_TAG), a space and the message.
                DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                StringBuilder sb = new StringBuilder();
                sb.append(dateFormat.format(new Date()));
                sb.append(" ");
                sb.append(TextUtils.isEmpty(TAG) ? DEF_TAG : TAG);
                sb.append(" ");
                sb.append(msg);

                writeFile(myFile, sb.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String msg) {
        out(INFO_LEVEL, tag, msg);
    }

    private static File makeDirectory(String dir_path) {
        File dir = new File(dir_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private static File makeFile(File dir, String file_path) {
        File file = null;
        if (dir.isDirectory()) {
            file = new File(file_path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }

        return file;

    }

    private static void out(int logLevel, String tag, String msg) {
        if (ENABLE_LOG) {
            String TAG = TextUtils.isEmpty(tag) ? DEF_TAG : tag;
            switch (logLevel) {
                case ERROR_LEVEL:
                    Log.e(TAG, msg);
                    break;
                case DEBUG_LEVEL:
                    Log.d(TAG, msg);
                    break;
                case INFO_LEVEL:
                    Log.i(TAG, msg);
                    break;
                case WARN_LEVEL:
                    Log.w(TAG, msg);
                    break;
                default:
                    Log.v(TAG, msg);
                    break;
            }
        }
    }

    public static void printStackTrace(Throwable e){
        try{
            if ( ENABLE_LOG && e != null ){
                e.printStackTrace();
            }
        }
        catch( Exception ex ){
            ;
        }
    }

    public static void v(String tag, String msg) {
        out(VERBOSE_LEVEL, tag, msg);
    }

    public static void w(String tag, String msg) {
        out(WARN_LEVEL, tag, msg);
    }

    private static boolean writeFile(File file, byte[] data) {
        boolean isSuccess = true;

        // Returns false without writing when the file could not be created.
        if (file == null || !file.exists() || data == null) {
            isSuccess = false;
            return isSuccess;
        }

        try {
            // Opens in append mode, so each call adds one newline-terminated line after the
            // earlier ones.
            FileWriter fWriter = new FileWriter(file, true);
            try {
                fWriter.write(new String(data) + "\n");
                fWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public void d(String str) {
        d(TAG, str);
    }

    public void e(String str) {
        e(TAG, str);
    }

    public void i(String str) {
        i(TAG, str);
    }

    public void v(String str) {
        v(TAG, str);
    }

    public void w(String str) {
        w(TAG, str);
    }
}
