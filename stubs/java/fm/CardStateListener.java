// Stand-in for the shrunk logging library that LogUtils uses: its settings ("Settings").
package fm;

public class CardStateListener {
    String tag = "LOGGER";
    int methodCount = 2;
    int methodOffset;
    boolean showThreadInfo = true;
    CardReaderDriver logLevel = CardReaderDriver.FULL;
    AppConfig logTool = new RetryClickListener();

    public CardStateListener methodCount(int methodCount) {
        this.methodCount = Math.max(0, methodCount);
        return this;
    }

    public CardStateListener methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public CardStateListener logLevel(CardReaderDriver logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public CardStateListener logTool(AppConfig logTool) {
        this.logTool = logTool;
        return this;
    }

    public CardStateListener hideThreadInfo() {
        this.showThreadInfo = false;
        return this;
    }
}
