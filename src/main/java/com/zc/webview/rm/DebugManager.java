/*
 * Debug-only logging that appends text to a per-day file under a relative log directory; println
 * and catchLogError do nothing unless the static bDebug flag is true. println echoes tag and
 * message to standard output and to the file. catchLogError dumps AndroidRuntime error lines from
 * logcat and keeps them only if they mention an exception and this app's package. It then clears
 * the log buffer and writes the result. writeDebug is synchronized so concurrent writes do not
 * interleave in the file, and it swallows all exceptions.
 */
package com.zc.webview.rm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DebugManager {
    /**
     * Checked at the top of println and catchLogError; writeDebug itself does not check it.
     */
    public static boolean bDebug = false;

    /**
     * Relative path, so File resolves it against the process's current working directory.
     */
    private final static String LOG_FILE_PATH = "log/";

    /**
     * These formatters are not thread-safe; they are only used inside the synchronized writeDebug,
     * and the yyyyMMdd pattern gives each calendar day its own file.
     */
    private static final SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat mSdfLog = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.S");

    public static void println(String tag, String word) {
        if (bDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(" ").append(word);
            System.out.println(sb.toString());
            writeDebug(sb.toString(), false);
        }
    }

    /**
     * Opens the day's file in append mode, writes one line and closes it on each call.
     */
    private static synchronized void writeDebug(String word, boolean showTime) {
        OutputStream os = null;
        long t1 = System.currentTimeMillis();
        try {
            File dir = new File(LOG_FILE_PATH);
            if (!dir.exists() || !dir.isDirectory()) {
                // The mkdirs result is ignored; if it fails, opening the stream below throws and
                // the catch discards the line.
                dir.mkdirs();
            }
            StringBuilder sbPath = new StringBuilder();
            sbPath.append(dir.getAbsolutePath()).append(File.separator)
                    .append(mSdf.format(t1)).append(".txt");
            File file = new File(sbPath.toString());
            os = new FileOutputStream(file, true);
            StringBuilder sb = new StringBuilder();
            // Both callers in this class pass false, so they never add the timestamp prefix.
            if (showTime) {
                sb.append(mSdfLog.format(t1)).append(" ");
            }
            sb.append(word).append("\n");
            // Bytes are encoded as GBK, not the platform default, so the file must be read with
            // that charset.
            os.write(sb.toString().getBytes("GBK"));
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void catchLogError(Context context) {
        if (bDebug) {
            // Stays empty unless the filter below accepts the dump; even then an empty line is
            // still written at the end.
            String error = ""; // error msg
            Process process = null;
            try {
                String packageName = context.getPackageName();
                String log = "";
                boolean ifOurs = false;
                boolean ifException = false;
                // read error msg from logcat
                ArrayList<String> commandLine = new ArrayList<String>();
                commandLine.add("logcat");
                // -d dumps the current buffer and exits, so the read loop ends; -v time adds
                // timestamps; -s with AndroidRuntime:E keeps only error lines of that tag.
                commandLine.add("-d");
                commandLine.add("-v");
                commandLine.add("time");
                commandLine.add("-s");
                commandLine.add("AndroidRuntime:E");
                process = Runtime.getRuntime().exec(
                        commandLine.toArray(new String[commandLine.size()]));
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()), 1024);
                for (String line = bufferedReader.readLine(); line != null; line = bufferedReader
                        .readLine()) {
                    // Lines containing "thread attach failed" are left out of the text but still
                    // count toward the two flags below.
                    if (line.indexOf("thread attach failed") < 0) {
                        log += line + '\n';
                    }

                    if (!ifException) {
                        if (line.toLowerCase().indexOf("exception") >= 0) {
                            ifException = true;
                        }
                    }
                    if (!ifOurs) {
                        if (line.indexOf(packageName) >= 0) {
                            ifOurs = true;
                        }
                    }

                }
                // Requires one line containing "exception" in any case and one line, possibly
                // another, containing the package name.
                if (log.length() > 0 && ifException && ifOurs) {
                    error = log;
                }
                // Clears the buffer so the next call does not report the same crash again; this
                // runs even when the dump was rejected.
                Runtime.getRuntime().exec("logcat -c");
            } catch (Exception e) {
            } finally {
                // Ends the child and closes its streams, the reader's too.
                if (process != null) {
                    process.destroy();
                }
            }
            // 写到文件里，用于反馈
            writeDebug(error, false);
        }
    }

}
