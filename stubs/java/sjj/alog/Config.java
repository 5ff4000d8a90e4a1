// Stand-in for the sjj aLog library's Config (not served by any registry): what the log prints and where it writes.
package sjj.alog;

import java.io.File;

public class Config {
    private static Config sDefault = new Config();

    public boolean consolePrintEnable = true;
    /** Prefixes each message with the calling class, method and line. */
    public boolean printMethod;
    /** On init, removes the log files of earlier days from writeToFileDir. */
    public boolean deleteOldLogFile;
    public boolean writeToFile;
    public File writeToFileDir;

    public static Config getDefaultConfig() {
        return sDefault;
    }

    public static void init(Config config) {
        sDefault = config;
        if (config.deleteOldLogFile && config.writeToFileDir != null) {
            File[] files = config.writeToFileDir.listFiles();
            String today = Logger.todayFileName();
            if (files != null) {
                for (File f : files) {
                    if (!f.getName().equals(today)) {
                        f.delete();
                    }
                }
            }
        }
    }
}
