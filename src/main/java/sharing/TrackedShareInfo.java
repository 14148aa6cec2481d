/*
 * Copies the five share fields of an existing ShareInfo and adds a LogBuilder and a channel
 * filter, which the share code reads back through the getters.
 */
package sharing;

import com.lib.fentadex.common.statistics.LogBuilder;
import com.lorvonix.lib.share.ShareInfo;

/**
 * A share with the statistics event to log when it is shared and the channels it may go to
 * (1 WeChat, 2 WeChat moments, 4 QQ; none set means every channel).
 */
public class TrackedShareInfo extends ShareInfo {

    private final LogBuilder statData;
    /**
     * An empty array means every channel. Calling setSupportedChannels with no arguments also
     * yields an empty array, and a passed array is kept as is, not copied.
     */
    private int[] supportedChannels = new int[0];

    public TrackedShareInfo(ShareInfo info, LogBuilder statData) {
        super(info.getTitle(), info.getContent(), info.getImageUrl(), info.getLink(), info.getScene());
        this.statData = statData;
    }

    public void setSupportedChannels(int... channels) {
        this.supportedChannels = channels;
    }

    public int[] getSupportedChannels() {
        return supportedChannels;
    }

    public LogBuilder getStatData() {
        return statData;
    }
}
