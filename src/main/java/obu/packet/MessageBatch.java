/*
 * Holds the ordered frames that together carry one message, plus a cursor and counters used while
 * walking them. A sender steps through the frames with advanceToNext, counting retries per frame
 * and acks across the batch, and resetIfFinished rewinds the cursor once it has passed the last
 * frame. A receiver appends frames with addMessage, asks isSequenceComplete or isValidSequence
 * whether the parts form a whole, then joins their payload hex with concatenatePayloads. Frame
 * fields are read through MessageBean's base-16 parsers, so malformed hex surfaces as
 * NumberFormatException.
 */
package obu.packet;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageBatch {
    private ArrayList<MessageBean> messages = new ArrayList<MessageBean>();
    private int ackCount = 0;
    private int currentIndex = 0;
    private int retryCount = 0;

    /**
     * Moves the cursor one frame forward and clears the per-frame retry count; with 3 frames,
     * going from index 1 to 2 returns true and from 2 to 3 returns false.
     */
    public boolean advanceToNext() {
        ++this.currentIndex;
        this.retryCount = 0;
        return this.currentIndex < this.getSize();
    }

    public void incrementRetry() {
        ++this.retryCount;
    }

    public void incrementAck() {
        ++this.ackCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Both limits are 3; retries are cleared per frame, but no method here resets ackCount, not
     * even clear or resetCounters.
     */
    private int maxRetries = 3;
    private int maxAcks = 3;

    public boolean isRetryLimitReached() {
        if (this.retryCount >= this.maxRetries) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAckLimitReached() {
        if (this.ackCount >= this.maxAcks) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only while the cursor is before the last frame, so at the last frame it already returns
     * false; with 3 frames, indices 0 and 1 give true.
     */
    public boolean hasMoreMessages() {
        if (this.currentIndex < (this.getSize() - 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rewinds only when the cursor sits exactly one past the last frame, where advanceToNext
     * leaves it after the final frame; an empty batch at index 0 also counts as finished.
     */
    public boolean resetIfFinished() {
        boolean reset = false;
        if (this.currentIndex == this.getSize()) {
            this.currentIndex = 0;
            this.retryCount = 0;
            reset = true;
        }

        return reset;
    }

    public int getSize() {
        return this.messages.size();
    }

    /**
     * True only for two or more frames.
     */
    public boolean isMultiFrame() {
        boolean multi = true;
        if (this.isNotEmpty()) {
            if (this.getSize() <= 1) {
                multi = false;
            }

        } else {
            multi = false;
        }
        return multi;
    }

    public boolean isNotEmpty() {
        if (this.getSize() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A multi-frame batch is valid when every neighbouring pair shares one status value and
     * command values rise by exactly one, e.g. commands 00, 01, 02 each with status 03; a single
     * frame must carry command 0, and an empty batch is invalid.
     */
    public boolean isValidSequence() {
        boolean valid = false;
        if (this.isNotEmpty()) {
            if (this.isMultiFrame()) {
                int i = 0;

                while (i < this.getSize() - 1) {
                    if ((this.messages.get(i).getStatusValue() != this.messages
                            .get(i + 1).getStatusValue())
                            || (this.messages.get(i).getCommandValue() + 1 != this.messages
                            .get(i + 1).getCommandValue())) {
                        return valid;
                    }

                    ++i;
                }
                return true;
            } else {
                if (this.messages.get(0).getCommandValue() == 0) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Joins each frame's payload hex in list order; an empty batch gives "".
     */
    public String concatenatePayloads() {
        String payLoad = "";

        for (int i = 0; i < this.getSize(); ++i) {
            payLoad += this.messages.get(i).getTotal();
        }

        return payLoad;
    }

    /**
     * The batch must not be empty here or in the two methods below, since they index the list
     * directly.
     */
    public int getFirstStatusValue() {
        return Integer.parseInt(this.messages.get(0).getStatus(), 16);
    }

    public int getLastCommandValue() {
        return Integer.parseInt(
                this.messages.get(this.getSize() - 1).getCommand(), 16);
    }

    public String getLastAddress() {
        return this.messages.get(this.getSize() - 1).getAddress();
    }

    /**
     * The ack count is kept across a clear.
     */
    public void clear() {
        this.currentIndex = 0;
        retryCount = 0;
        this.messages.clear();
    }

    public void resetCounters() {
        this.currentIndex = 0;
        this.retryCount = 0;
    }

    /**
     * The first frame's status holds the frame count and each command its zero-based position, so
     * the batch is complete when the last command equals count minus one, e.g. status 03 and last
     * command 02; isNotEmpty keeps the index reads from running on an empty list.
     */
    public boolean isSequenceComplete() {
        if (this.isNotEmpty()
                && this.getFirstStatusValue() - 1 == this.getLastCommandValue()) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator<MessageBean> iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            builder.append("[" + iterator.next() + "] ");
        }
        return builder.toString();
    }

    public void addMessage(MessageBean message) {
        this.messages.add(message);
    }

    public String describeMessage(int index) {
        return this.messages.get(index).toString();
    }

    public MessageBean getMessage(int index) {
        return this.messages.get(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
