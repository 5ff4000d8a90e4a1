// Stand-in for the sjj aLog library's Logger (not served by any registry): prints to logcat and, when the
// Config says so, appends to one file per day in Config.writeToFileDir.
package sjj.alog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void i(Object msg) {
        print(android.util.Log.INFO, msg, null);
    }

    public void e(Object msg) {
        print(android.util.Log.ERROR, msg, null);
    }

    public void e(Object msg, Throwable t) {
        print(android.util.Log.ERROR, msg, t);
    }

    static String todayFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
    }

    private void print(int priority, Object msg, Throwable t) {
        Config config = Config.getDefaultConfig();
        String text = String.valueOf(msg);
        if (config.printMethod) {
            for (StackTraceElement el : new Throwable().getStackTrace()) {
                if (!el.getClassName().startsWith("sjj.alog.")) {
                    text = el.getClassName() + "." + el.getMethodName() + "(" + el.getFileName() + ":" + el.getLineNumber() + ") " + text;
                    break;
                }
            }
        }
        if (t != null) {
            text = text + "\n" + android.util.Log.getStackTraceString(t);
        }
        if (config.consolePrintEnable) {
            android.util.Log.println(priority, tag, text);
        }
        if (config.writeToFile && config.writeToFileDir != null) {
            synchronized (Logger.class) {
                config.writeToFileDir.mkdirs();
                try (FileWriter w = new FileWriter(new File(config.writeToFileDir, todayFileName()), true)) {
                    w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                            + " " + (priority == android.util.Log.ERROR ? "E/" : "I/") + tag + ": " + text + "\n");
                } catch (IOException ignored) {
                    // the console copy is all that is left
                }
            }
        }
    }
}
