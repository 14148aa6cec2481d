package app.bluetooth;

import android.util.Log;

import device.support.ByteUtil;
import device.support.FileLogger;

import etc.obu.service.ObuManager;

import obu.packet.MessageBatch;
import obu.packet.MessageBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton utility class for sending messages periodically.Once the instance receive the message,the instance will repeat the message at the given interval.
 */

public class PacketSender {

    /**
     * Singleton instance.
     */
    private static PacketSender instance = null;

    /**
     * Address of the last packet written; matchAck compares acks against it. Static, shared by
     * every task.
     */
    private static String currentId = "";

    /**
     * Cleared by reset() on each stop(), so an ack for a previous message does not carry over.
     */
    private static boolean ackReceived = false;

    /**
     *
     * Log tag.
     */
    private final String tag = PacketSender.class.getSimpleName();

    /**
     * Timer instance.
     */
    private Timer timer = null;

    private TimerTask task = null;


    private Object message = null;

    /**
     * The interval time to repeat the message.
     *
     * The unit is millisecond.
     */
    private long interval = 1000L;

    /**
     * Only stored and returned by the accessors in this class.
     */
    private long startTime = 0L;

    /**
     * The current send code.
     */
    private String code = "A0";

    private PacketSender() {
        /* Do nothing */
    }

    /**
     * Created lazily on the first call.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Start to repeat the message using the given interval time.The ack code will be observed to match the current message.
     *
     * @param message
     *            One of this types:MessageBean or MessageBatch.
     * @param interval
     *            The interval time to repeat the message.The unit is millisecond.
     */
    public void send(Object message, long interval) throws Exception {
        // When disconnected the call returns without stopping anything, so a running task keeps
        // repeating.
        if (!BluetoothLeManager.getInstance().isConnected()) { //Disconnected
            FileLogger.logError(tag, "The Connection not started.");
            return;
        } else { //Bluetooth connected
            if (message == null) {
                throw new NullPointerException("This message is null.");
            }

            // The old repetition is cancelled and ack state cleared before the new message
            // replaces it, so the old task cannot resend over it.
            stop();

            // Zero or negative intervals fall back to 500 ms; Timer.schedule rejects a
            // non-positive period.
            if (interval < 1) {
                this.interval = 500L;
            } else {
                this.interval = interval;
            }
            this.message = message;

            if (this.message instanceof MessageBean) {
                task = new MessageTask();
            } else if (this.message instanceof MessageBatch) {
                task = new PackageTask();
            } else {
                throw new Exception(
                        "Invalid message type.The message must one of MessageBean or PackageBean");
            }
            timer = new Timer();
            // While the manager is executing, the first send waits 500 ms and repeats every 800 ms
            // regardless of the interval; otherwise it goes out at once and repeats every
            // interval.
            if (task.scheduledExecutionTime() < 1)
                if (BluetoothLeManager.getInstance().executing)
                    timer.schedule(task, 500L, 800);
                else {
                    timer.schedule(task, 0, this.interval);
                }
        }
    }

    /**
     * Reschedule the task for the current message using the current interval.<p>
     */
    private void scheduleNext() {
        // Called from a task right after stop(), which nulls task and timer; a new Timer is needed
        // because a cancelled one cannot schedule again.
        if (this.message instanceof MessageBean) {
            task = new MessageTask();
        } else if (this.message instanceof MessageBatch) {
            task = new PackageTask();
        }

        if (null != task) {
            timer = new Timer();
            if (task.scheduledExecutionTime() < 1)
                timer.schedule(task, 0, interval);
        } else {
            FileLogger.logError(tag, "The currentpak maybe invalid.");
        }
    }

    /**
     * Stop to repeat the message.
     */
    public void stop() {
        // stop() leaves message untouched; callers that finish a message null it themselves.
        reset();

        if (null != task) {
            task.cancel();
        }
        task = null;

        if (null != timer) {
            timer.cancel();
            // purge drops the cancelled task from the timer queue.
            timer.purge();
        }

        timer = null;
    }

    /**
     * Reset the status on ack.<br>
     *
     * Called by stop().
     */
    private void reset() {
        currentId = "";
        ackReceived = false;
    }

    /**
     * Compare the receive ack code with the current message.
     *
     * @param ackCode
     *            The received ack code.
     */
    public void matchAck(String ackCode) {
        // Case-insensitive match against the last sent address. Each call overwrites the result,
        // so a later mismatch erases an earlier match.
        ackReceived = currentId.equalsIgnoreCase(ackCode);
    }

    /**
     * Repeat task for MessageBean.
     *
     */
    private class MessageTask extends TimerTask {

        @Override
        public void run() {
            // The ack is only seen on the next tick, so completion is noticed up to one interval
            // after it arrives.
            MessageBean lastMsg = (MessageBean) message;
            
            /*Action when receives ACK.*/
            if (ackReceived) {
                message = null;
                stop();
            }
            /* Action when retry limit reached.*/
            else if (lastMsg.isRetryLimitReached()) {
                message = null;
                stop();

            } else {
                /* Action when no ack and message resend limit not reached.*/

                /*To send this message.*/
                BluetoothLeManager.getInstance().send(ByteUtil.toBytes(lastMsg.toString()));
                currentId = lastMsg.getAddress();
                code = lastMsg.getAddress();
                // The count rises after each send, so the retry limit counts actual sends.
                lastMsg.incrementCount();

                Log.i(tag, "共一包,发送" + lastMsg.getRetryCount() + "次");
            }
        }
    }

    /**
     * Repeat task for MessageBatch.
     *
     */
    private class PackageTask extends TimerTask {

        @Override
        public void run() {

            // After an ack and a successful advance there is no return, so the next message goes
            // out in the same tick.
            MessageBatch batch = (MessageBatch) message;

            /*Action when received ACK.*/
            if (ackReceived) {

                /*Return if this is the last message.*/
                if (!batch.hasMoreMessages()) {
                    message = null;
                    stop();
                    return;
                }

                /*Advance to the next message if ack reached. Abort if it fails.*/
                if (!batch.advanceToNext()) {
                    message = null;
                    stop();
                    return;
                }
                reset();
            }

            /* Action when retry limit reached.*/
            else if (batch.isRetryLimitReached()) {

                /* Action when once ack limit reached,sending abort. */
                if (batch.isAckLimitReached()) {
                    message = null;
                    stop();
                    BluetoothLeManager.getInstance().isConnected();
                    ObuManager.responseState = 2;
                    Log.i(tag, "重发超时" + ObuManager.responseState);

                    return;
                }

                // This cancels the timer running this very task; scheduleNext then starts a fresh
                // one at the current interval.
                stop();
                batch.resetCounters();
                batch.incrementAck();

                scheduleNext();
                return;
            }

             /* Action when no ack and message resend limit not reached.*/

            /*To send this message.*/
            try {
                BluetoothLeManager.getInstance().send(ByteUtil.toBytes(batch.describeMessage(batch
                        .getCurrentIndex())));

                // currentId is taken from the same index just sent, so the ack is matched to that
                // message.
                currentId = batch.getMessage(batch.getCurrentIndex()).getAddress();
                code = batch.getMessage(batch.getCurrentIndex()).getAddress();
                batch.incrementRetry();

                Log.i(tag,
                        "发送　　---> " + batch.describeMessage(batch.getCurrentIndex()) + " 当前第" + (batch.getCurrentIndex() + 1)
                                + "包," + "共" + batch.getSize() + "包," + "发送" + batch.getRetryCount() + "次");
            }

            /* Action when meet exception during sending the message.*/

            catch (Exception e) {
                // Any exception while sending ends the whole batch.
                e.printStackTrace();
                FileLogger.logError(tag, "业务发送异常,已停止");

                message = null;
                stop();
            }
        }
    }

    /**
     * Repeat task for MessageBatch without ack handling.
     *
     */
    private class ResendTask extends TimerTask {

        @Override
        public void run() {

            // Same round logic as PackageTask but ackReceived is never read, so it stops only on
            // the limits or an exception.
            MessageBatch mimeg = (MessageBatch) message;

            /*No need to handle ack.*/

            /*Action when retry limit reached.*/

            if (mimeg.isRetryLimitReached()) {

                /*Action when once ack limit reached,sending abort. */
                if (mimeg.isAckLimitReached()) {
                    message = null;
                    stop();
                    BluetoothLeManager.getInstance().isConnected();
                    ObuManager.responseState = 2;
                    Log.i(tag, "重发超时" + ObuManager.responseState);
                    return;
                }

                stop();
                mimeg.resetCounters();
                mimeg.incrementAck();

                scheduleNext();
                return;
            }

            /* Action when retry limit for one ACK not reached .*/

            /* To send the message.*/

            try {
                BluetoothLeManager.getInstance().send(ByteUtil.toBytes(mimeg.describeMessage(mimeg.getCurrentIndex())));

                /* In order to await for ack code of this message.*/
                currentId = mimeg.getMessage(mimeg.getCurrentIndex()).getAddress();
                code = mimeg.getMessage(mimeg.getCurrentIndex()).getAddress();

                mimeg.incrementRetry();

                Log.i(tag, "发送　　---> " + mimeg.describeMessage(mimeg.getCurrentIndex()) + " 当前第" + (mimeg.getCurrentIndex() + 1)
                        + "包," + "共" + mimeg.getSize() + "包," + "发送" + mimeg.getRetryCount()
                        + "次");
            }

            /* Action when meet exception during sending the message.*/
            catch (Exception e) {
                e.printStackTrace();
                FileLogger.logError(tag, "业务发送异常,已停止");
                message = null;
                stop();
            }
        }
    }

    /**
     * Return the current send command code.
     * @return one integer
     */
    public int getCodeNumber() {
        // Drops the first character and parses the rest as decimal: "A12" gives 12. Throws
        // NumberFormatException if the rest is not a number.
        return Integer.parseInt(code.substring(1));
    }

    /**
     * Set the current send command.
     * @param i The command code
     */
    public void setCode(String code) {
        this.code = code;
    }

    public static String getCurrentpak() {
        return currentId;
    }

    public static void setCurrentpak(String currentpak) {
        // Replaces the id that incoming acks are matched against.
        PacketSender.currentId = currentpak;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // Only later scheduleNext rounds use this; a running timer keeps its period.
        this.interval = interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
