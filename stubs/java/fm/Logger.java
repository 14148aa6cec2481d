// Stand-in for the shrunk logging library that LogUtils uses: its static logger. Formats the
// message with String.format, adds the thread and the calling methods, and hands the text to the log tool.
package fm;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Logger {

    private static final Settings SETTINGS = new Settings();
    private static final ThreadLocal<String> LOCAL_TAG = new ThreadLocal<>();
    private static final ThreadLocal<Integer> LOCAL_COUNT = new ThreadLocal<>();

    private Logger() {
    }

    public static Settings init(String tag) {
        SETTINGS.tag = tag;
        return SETTINGS;
    }

    /** The next log call of this thread uses this tag (appended to the global one) and method count. */
    public static Printer tag(String tag, int methodCount) {
        if (tag != null) {
            LOCAL_TAG.set(tag);
        }
        LOCAL_COUNT.set(methodCount);
        return Printer.INSTANCE;
    }

    public static void clear() {
        LOCAL_TAG.remove();
        LOCAL_COUNT.remove();
    }

    public static void debug(String message, Object... args) {
        log('d', message, args);
    }

    public static void error(String message, Object... args) {
        log('e', message, args);
    }

    public static void info(String message, Object... args) {
        log('i', message, args);
    }

    public static void verbose(String message, Object... args) {
        log('v', message, args);
    }

    public static void warn(String message, Object... args) {
        log('w', message, args);
    }

    public static void wtf(String message, Object... args) {
        log('a', message, args);
    }

    public static void json(String json) {
        try {
            String s = json.trim();
            debug(s.startsWith("[") ? new JSONArray(s).toString(2) : new JSONObject(s).toString(2));
        } catch (Exception e) {
            error("Invalid Json");
        }
    }

    public static void xml(String xml) {
        // The XML goes to debug exactly as given. Logger 1.x instead re-indents it with a
        // Transformer first, and logs "Invalid xml" when it cannot parse it.
        debug(xml);
    }

    private static void log(char level, String message, Object... args) {
        String tag = LOCAL_TAG.get() == null ? SETTINGS.tag : SETTINGS.tag + "-" + LOCAL_TAG.get();
        int count = LOCAL_COUNT.get() == null ? SETTINGS.methodCount : LOCAL_COUNT.get();
        clear();
        if (SETTINGS.logLevel == LogLevel.NONE) {
            return;
        }
        String text = message == null ? "null" : (args == null || args.length == 0 ? message : String.format(message, args));
        StringBuilder sb = new StringBuilder();
        if (SETTINGS.showThreadInfo) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        for (int i = 0; i < trace.length; i++) {
            String c = trace[i].getClassName();
            if (c.equals(Logger.class.getName()) || c.equals(Printer.class.getName())) {
                start = i + 1;
            }
        }
        start += SETTINGS.methodOffset;
        for (int i = start + count - 1; i >= start && i < trace.length; i--) {
            sb.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(" (").append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        sb.append(text);
        // The whole text goes to the log tool in one call, with no box border. Logger 1.x instead
        // splits long output into 4000-byte chunks, so here android.util.Log may cut off the end
        // of a very long message.
        String out = sb.toString();
        switch (level) {
            case 'd': SETTINGS.logTool.d(tag, out); break;
            case 'e': SETTINGS.logTool.e(tag, out); break;
            case 'i': SETTINGS.logTool.i(tag, out); break;
            case 'v': SETTINGS.logTool.v(tag, out); break;
            case 'w': SETTINGS.logTool.w(tag, out); break;
            default: SETTINGS.logTool.wtf(tag, out); break;
        }
    }

    /** The per-tag logger returned by {@link #tag}. */
    public static final class Printer {
        static final Printer INSTANCE = new Printer();

        public void debug(String message, Object... args) {
            Logger.debug(message, args);
        }

        public void error(String message, Object... args) {
            Logger.error(message, args);
        }

        public void info(String message, Object... args) {
            Logger.info(message, args);
        }

        public void verbose(String message, Object... args) {
            Logger.verbose(message, args);
        }

        public void warn(String message, Object... args) {
            Logger.warn(message, args);
        }

        public void wtf(String message, Object... args) {
            Logger.wtf(message, args);
        }

        public void json(String json) {
            Logger.json(json);
        }

        public void xml(String xml) {
            Logger.xml(xml);
        }
    }
}
