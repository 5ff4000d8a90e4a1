// Stand-in for the sjj aLog library's Log (not served by any registry): static logging through a default tag.
package sjj.alog;

public class Log {
    private static final Logger DEFAULT = new Logger("ALog");

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void i(Object msg) {
        DEFAULT.i(msg);
    }

    public static void e(Object msg) {
        DEFAULT.e(msg);
    }

    public static void e(Object msg, Throwable t) {
        DEFAULT.e(msg, t);
    }
}
