// Stand-in for the shrunk logging library that LogUtils uses: its settings.
package fm;

public class Settings {
    String tag = "LOGGER";
    int methodCount = 2;
    int methodOffset;
    boolean showThreadInfo = true;
    LogLevel logLevel = LogLevel.FULL;
    LogTool logTool = new AndroidLogTool();

    public Settings methodCount(int methodCount) {
        this.methodCount = Math.max(0, methodCount);
        return this;
    }

    public Settings methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings logTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }

    public Settings hideThreadInfo() {
        this.showThreadInfo = false;
        return this;
    }
}
