// Stand-in for the shrunk logging library (Logger 1.x style) that LogUtils uses: its log-output interface.
package fm;

public interface LogTool {
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
