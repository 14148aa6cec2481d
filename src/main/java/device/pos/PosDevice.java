/*
 * Drives a payment terminal over Bluetooth through one shared instance. Each command builds a
 * frame with buildFrame, exchanges it through the BluetoothManager's transceive, trims the reply
 * with responseFrame and decodes it with parseFrame. Commands return an int: a nonzero transport
 * result passes through unchanged; otherwise the result is the first payload byte of a valid reply
 * or the Frame's errorCode. connect runs asynchronously, and ConnectCallback reports its outcome
 * by setting the connected flag and posting to the handler. The sequence counter, transport, tag
 * and handler are static, so every instance and every caller share them.
 */
package device.pos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import link.ByteUtils;
import bluetooth.BluetoothManager;

public class PosDevice implements DeviceLink {
    public static final int CODE_250 = 250;
    public static final int CODE_245 = 245;
    public static final int CODE_176 = 176;
    public static final int CODE_177 = 177;
    public static final int TYPE_QUERY = 1;
    public static final int TYPE_WRITE = 2;
    public static final byte TYPE_NONE = 0;
    public static final int CODE_32776 = 32776;
    public static final int CODE_32773 = 32773;
    public static final byte RESULT_FAIL = 4;
    private static final byte FRAME_DATA = 65;
    private static final byte FRAME_ERROR = 69;
    private static HashMap<String, String> cache;
    private static PosDevice instance;
    private static BluetoothManager transport;
    /**
     * These what codes and bundle keys must match the literals that CallbackHandler switches on
     * and reads. If they differ, events are dropped or arrive empty.
     */
    private static final int MSG_ERROR = 0x6000;
    private static final int MSG_DONE =  0x600A;
    private static final int MSG_RESULT =  0x600C;
    private static final String KEY_ERR_CODE = "ErrCode";
    private static final String KEY_MESSAGE = "SendMessage";
    private static final String CMD_TAG = "ZFmPosCmd";
    /**
     * Frame sequence byte shared by all instances; each buildFrame call advances it once.
     */
    private static byte sequence = 0;
    /**
     * Name passed to transport.connect; each getInstance call overwrites it.
     */
    private static String tag = "";
    static boolean connected = false;
    private static PosDevice spareInstance = null;
    private static int retryCount = 0;
    /**
     * Built with Handler's no-arg constructor during class initialization, so it binds to the
     * looper of the thread that first loads PosDevice. That thread must have a looper, and all
     * callbacks run on it.
     */
    private static Handler handler = new CallbackHandler();

    /**
     * Holds only the most recently posted message, because each post replaces it.
     */
    Message pendingMessage;
    Timer timer;

    /**
     * Returns at once; the outcome arrives later through ConnectCallback on the handler thread.
     * The name used is whichever tag the last getInstance call set.
     */
    @Override
    public void connect(ResultCallback callback) {
        transport.connect(tag, new ConnectCallback(this, callback));
    }

    /**
     * The code goes into the bundle under KEY_ERR_CODE, and CallbackHandler passes it to onError.
     */
    void postError(ResultCallback callback, int errorCode) {
        pendingMessage = new Message();
        pendingMessage.obj = callback;
        pendingMessage.what = MSG_ERROR;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERR_CODE, errorCode);
        pendingMessage.setData(bundle);
        handler.sendMessage(pendingMessage);
    }
    /**
     * Only MSG_RESULT stores the text under KEY_MESSAGE. For other codes the text goes under an
     * empty key that CallbackHandler never reads, so MSG_DONE carries nothing.
     */
    void postMessage(ResultCallback callback, int what, String message) {
        pendingMessage = new Message();
        pendingMessage.obj = callback;
        pendingMessage.what = what;

        String key = new String();
        switch(what){
            case MSG_RESULT:
                key = KEY_MESSAGE;
                break;
        };

        Bundle bundle = new Bundle();
        bundle.putString(key, message);

        pendingMessage.setData(bundle);
        handler.sendMessage(pendingMessage);
    }

    /**
     * A decoded reply. When valid is true, payload holds the reply data after the two meta bytes,
     * and payload[0] is the status byte that callers return. When valid is false, callers return
     * errorCode; payload is null for error frames.
     */
    private class Frame {
        boolean valid;
        int value;
        int errorCode;
        byte[] payload;
    }

    /**
     * Refreshes the transport state, then returns true when the transport reports no connection
     * and false when it is connected.
     */
    public boolean pollStatus(){
        transport.checkStatus();
        if(BluetoothManager.isConnected()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Collects the stream in chunks of up to 100 bytes and returns only once read reports 0 or end
     * of stream. It prints the collected bytes as hex to standard output before returning them.
     */
    public static final byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] temp = new byte[100];
        int len=0;
        while (true) {
            len = inputStream.read(temp, 0, 100);
            if (0 >= len) {
                break;
            }
            byteArrayOutputStream.write(temp, 0, len);
        }
        byte[] data = byteArrayOutputStream.toByteArray();
        String bcc = ByteUtils.toHexString(data);
        System.out.print(bcc);
        return data;
    }

    /**
     * Layout: bytes 0-1 are a fixed start pair, 2-4 are zero, 5 is the frame kind, 6 is the
     * sequence, and 7-8 are the big-endian length of metaInfo plus data. Bytes 9-10 are metaInfo,
     * followed by the data, one checksum byte and a fixed two-byte tail. Example: dataLength 3
     * gives a 17-byte frame with length bytes {0,5}, data at 11-13, checksum at 14 and tail at
     * 15-16. data may be null only when dataLength is 0.
     */
    public byte[] buildFrame(byte[] metaInfo, byte[] data, int offset, int dataLength) {
        int headerLength = 11;
        int tailLength = 2;
        // header, data, one checksum byte, tail
        byte[] frame = new byte[(headerLength + 1 + tailLength) + dataLength];
        frame[0] = (byte) 85;
        frame[1] = (byte) 170;
        frame[2] = (byte) 0;
        frame[3] = (byte) 0;
        frame[4] = (byte) 0;
        frame[5] = (byte) 81;
        frame[6] = sequence;
        // Wraps from -1 (255) back to 0, so the counter cycles through all 256 byte values.
        if (sequence == (byte) -1) {
            sequence = (byte) 0;
        } else {
            sequence++;
        }
        // The length counts the two metaInfo bytes as well. Example: dataLength 300 gives the
        // bytes {1,46}.
        frame[7] = (byte) ((dataLength + 2) / 256);
        frame[8] = (byte) ((dataLength + 2) % 256);
        frame[9] = metaInfo[0];
        frame[10] = metaInfo[1];
        // With no data, the checksum sits at index 11, right after metaInfo, which makes a 14-byte
        // frame.
        if (dataLength == 0) {
            frame[11] = ByteUtils.calcChecksum(frame, 2, headerLength + 1);
            frame[12] = (byte) -52;
            frame[13] = (byte) 51;
        } else {
            System.arraycopy(data, offset, frame, 11, dataLength);
            frame[dataLength + headerLength] = ByteUtils.calcChecksum(frame, 2, (headerLength + 1) + dataLength);
            frame[(dataLength + headerLength) + 1] = (byte) -52;
            frame[(dataLength + headerLength) + 2] = (byte) 51;
        }
        return frame;
    }

    /**
     * Classifies a raw reply and returns every failure as an invalid Frame rather than an
     * exception. The codes are RESULT_FAIL for short, badly framed or inconsistent input, 2 for a
     * checksum mismatch and 3 for an unknown frame kind. For an error frame, the code is the
     * device's own byte.
     */
    private Frame parseFrame(byte[] frame) {
        Frame result = new Frame();
        // Below 13 bytes, index 12, which the no-data checksum check reads, would be out of range.
        if (frame.length < 13) {
            return malformedFrame();
        }
        if (frame[0] == (byte) 85 && frame[1] == (byte) 170) {
            // A nonzero byte 2 is rejected with RESULT_FAIL.
            if (frame[2] != (byte) 0) {
                result.valid = false;
                result.value = 0;
                result.payload = new byte[2];
                result.payload[0] = (byte) 0;
                result.payload[1] = RESULT_FAIL;
                result.errorCode = RESULT_FAIL;
            } else {
                // The final mask keeps only the low byte, so the result equals byte 8 read
                // unsigned and lies in the range 0-255.
                int dataLength = ((frame[7]&0xFF)*256 + frame[8])&0xff;
                // dataLength includes the two meta bytes, so a value below 2 is malformed. The
                // frame must also reach index 9 + dataLength, where the checksum is read.
                if (dataLength < 2 || frame.length < 10 + dataLength) {
                    return malformedFrame();
                }
                byte checkCode;
                byte checkByte;
                // A length of 2 means meta bytes only, and the checksum is compared with byte 12.
                // Otherwise the checksum byte sits at 9 + dataLength, for example frame[15] when
                // dataLength is 6.
                if (dataLength == 2) {
                    checkCode = ByteUtils.calcChecksum(frame, 2, 9 + 1);
                    checkByte = frame[9 + 3];
                } else {
                    checkCode = ByteUtils.calcChecksum(frame, 2, 7 + dataLength);
                    checkByte = frame[(11 + dataLength) - 2];
                }
                if (checkCode != checkByte) {
                    result.valid = false;
                    result.value = 0;
                    result.payload = new byte[2];
                    result.payload[0] = (byte) 0;
                    result.payload[1] = (byte) 2;
                    result.errorCode = (byte) 2;
                } else if (frame[5] == FRAME_DATA) {
                    if (dataLength < 4) {
                        return malformedFrame();
                    }
                    result.valid = true;
                    result.payload = new byte[(dataLength - 2)];
                    System.arraycopy(frame, 9 + 2, result.payload, 0, dataLength - 2);
                } else if (frame[5] == FRAME_ERROR) {
                    result.valid = false;
                    result.value = frame[9] * 256 + frame[9 + 1];
                    result.errorCode = frame[9 + 2];
                } else {
                    result.valid = false;
                    result.value = 0;
                    result.payload = new byte[2];
                    result.errorCode = (byte) 3;
                }
            }
        } else {
            // A wrong start pair gives the same result as malformedFrame.
            result.valid = false;
            result.value = 0;
            result.payload = new byte[2];
            result.payload[0] = (byte) 0;
            result.payload[1] = RESULT_FAIL;
            result.errorCode = RESULT_FAIL;
        }
        return result;
    }

    /**
     * The shared result for structurally bad input: payload is {0, RESULT_FAIL}, and callers see
     * RESULT_FAIL through errorCode.
     */
    private Frame malformedFrame() {
        Frame result = new Frame();
        result.valid = false;
        result.value = 0;
        result.payload = new byte[2];
        result.payload[0] = (byte) 0;
        result.payload[1] = RESULT_FAIL;
        result.errorCode = RESULT_FAIL;
        return result;
    }

    /**
     * Reads tempLen as a big-endian length and caps the copy at the buffer size. Example: {0,18}
     * yields 18 bytes, while {1,44} (300) yields all 256.
     */
    private static byte[] responseFrame(byte[] response, byte[] tempLen) {
        int len = ((tempLen[0] & 255) << 8) | (tempLen[1] & 255);
        return Arrays.copyOf(response, Math.min(len, response.length));
    }

    /**
     * Returns the byte at pos as a length, or 0 when pos is outside src, so a short reply cannot
     * throw here. Java bytes are signed, so a byte of 128 or more comes back negative.
     */
    private static int lengthAt(byte[] src, int pos) {
        return (pos >= 0 && pos < src.length) ? src[pos] : 0;
    }

    /**
     * True only when the length bytes starting at srcPos lie inside src and also fit into dest
     * from index 0. This guards each arraycopy in queryInfo.
     */
    private static boolean fits(byte[] src, int srcPos, byte[] dest, int length) {
        return srcPos >= 0 && srcPos < src.length && length >= 0
                && length <= src.length - srcPos && length <= dest.length;
    }

    /**
     * Creates the shared instance only once, but every call still replaces tag, so connect uses
     * the last appName given.
     */
    public static PosDevice getInstance(String appName) {
        tag = appName;
        if (instance == null) {
            instance = new PosDevice();
        }
        return instance;
    }

    /**
     * Because the constructor is public, further instances can be built. Each one replaces the
     * static transport with a freshly initialised BluetoothManager, which every instance then
     * uses.
     */
    public PosDevice() {
        transport = new BluetoothManager();
        transport.initAdapter();
    }
    /**
     * Returns true when connected. It reads the transport's static state without refreshing it,
     * unlike pollStatus.
     */
    public static boolean isReady(){
        return BluetoothManager.isConnected();
    }
    /**
     * Wraps cmd as {0, 0, two length bytes from intToBytes, cmd...}. On a valid reply it copies
     * the data after the two status bytes into recvPayload and writes that length big-endian
     * across all of recvPayloadLen; for example, 300 bytes with a two-byte recvPayloadLen gives
     * {1,44}. If recvPayload is too small, it returns RESULT_FAIL and leaves both outputs
     * untouched.
     */
    public int sendCommand(byte[] cmd, byte[] recvPayload, byte[] recvPayloadLen) {
        byte[] metaInfo = new byte[2];
        byte[] sendBuf = new byte[(cmd.length + 4)];
        sendBuf[0] = (byte) 0;
        sendBuf[1] = (byte) 0;
        byte[] lenBuf = new byte[2];
        ByteUtils.intToBytes(cmd.length, lenBuf);
        System.arraycopy(lenBuf, 0, sendBuf, 2, lenBuf.length);
        System.arraycopy(cmd, 0, sendBuf, 4, cmd.length);
        byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, sendBuf.length);

        // responseFrame never returns more than these 256 bytes.
        byte[] response = new byte[256];
        byte[] tempLen = new byte[2];
        int result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
        byte[] tempResponse = responseFrame(response, tempLen);

        // A nonzero transport result is returned as it is, without parsing.
        if (result == 0) {
            Frame frame = new Frame();
            frame = parseFrame(tempResponse);
            if (frame.valid) {
                int len = frame.payload.length - 2;
                if (len > recvPayload.length) {
                    result = RESULT_FAIL;
                } else {
                    System.arraycopy(frame.payload, 2, recvPayload, 0, len);
                    for (int i = 0; i < recvPayloadLen.length; i++) {
                        recvPayloadLen[i] = (byte) ((len >> (((recvPayloadLen.length - i) - 1) * 8)) & 255);
                    }
                    result = frame.payload[0];
                }
            } else {
                result = frame.errorCode;
            }
        }
        return result;
    }
    /**
     * Sends a 14-byte frame with no data and returns the reply's status byte, a Frame error code
     * or the transport result. A null recvData returns RESULT_FAIL without sending anything.
     */
    public int sendPing(byte[] recvData, int responseCode) {
        int result = RESULT_FAIL;
        if (recvData != null){
            byte[] metaInfo = new byte[2];
            byte[] sendFrame = buildFrame(metaInfo, null, 0, 0);

            byte[] response = new byte[256];
            byte[] tempLen = new byte[2];
            result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
            byte[] tempResponse = responseFrame(response, tempLen);

            if (result == 0) {
                Frame frame = new Frame();
                frame = parseFrame(tempResponse);
                if (frame.valid) {
                    int len = frame.payload.length - 2;
                    result = frame.payload[0];
                } else {
                    result = frame.errorCode;
                }
            }
        }
        return result;
    }
    /**
     * Requests {0,2,0}. The reply data after the two status bytes holds three length-prefixed
     * fields, which are copied, prefix included, into hLibVersion, sN and firmwareVersion in that
     * order. Example: payload [s,t,3,a,b,c,2,d,e,1,f] gives hLibVersion [3,a,b,c], sN [2,d,e] and
     * firmwareVersion [1,f]. If any field overruns the reply or its target, nothing is copied and
     * the method returns RESULT_FAIL.
     */
    public int queryInfo(byte[] hLibVersion, byte[] firmwareVersion, byte[] reserved, byte[] sN) {
        int result = RESULT_FAIL;
        if(hLibVersion != null && firmwareVersion !=null
                && reserved!=null && sN != null){
            byte[] metaInfo = new byte[2];
            byte[] sendBuf = new byte[128];
            sendBuf[0] = (byte) 0;
            sendBuf[1] = (byte) 2;
            sendBuf[2] = (byte) 0;
            byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 3);

            byte[] response = new byte[256];
            byte[] tempLen = new byte[2];
            result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
            byte[] tempResponse = responseFrame(response, tempLen);

            if (result == 0) {
                Frame frame = new Frame();
                frame = parseFrame(tempResponse);
                if (frame.valid) {
                    int len = frame.payload.length - 2;
                    int pos1 = 2;
                    int subLen1 = lengthAt(frame.payload, pos1);
                    // Each field starts right after the previous field's prefix and bytes.
                    int pos2 = pos1 + 1 + subLen1;
                    int subLen2 = lengthAt(frame.payload, pos2);
                    int pos3 = pos2 + 1 + subLen2;
                    int subLen3 = lengthAt(frame.payload, pos3);
                    if (fits(frame.payload, pos1, hLibVersion, 1 + subLen1)
                            && fits(frame.payload, pos2, sN, 1 + subLen2)
                            && fits(frame.payload, pos3, firmwareVersion, 1 + subLen3)) {
                        System.arraycopy(frame.payload, pos1, hLibVersion, 0, 1 + subLen1);
                        System.arraycopy(frame.payload, pos2, sN, 0, 1 + subLen2);
                        System.arraycopy(frame.payload, pos3, firmwareVersion, 0, 1 + subLen3);
                        result = frame.payload[0];
                    } else {
                        result = RESULT_FAIL;
                    }
                } else {
                    result = frame.errorCode;
                }
            }
        }
        return result;
    }

    /**
     * Sends {0,0,8} followed by eight tag bytes, 11 data bytes in all. Tags beyond the eighth are
     * copied into the buffer but not sent, and missing tags stay 0. A tagsLen above 125 makes
     * arraycopy throw. The reply is copied into data and dataLen the same way sendCommand copies
     * it.
     */
    public int readData(byte[] tags, int tagsLen, byte[] data, byte[] dataLen) {
        int result = RESULT_FAIL;
        if(tags != null && data!=null && dataLen!=null){
            byte[] metaInfo = new byte[2];
            byte[] sendBuf = new byte[128];
            sendBuf[0] = (byte) 0;
            sendBuf[1] = (byte) 0;
            sendBuf[2] = (byte) 8;
            System.arraycopy(tags, 0, sendBuf, 3, tagsLen);
            byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 11);

            byte[] response = new byte[256];
            byte[] tempLen = new byte[2];
            result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
            byte[] tempResponse = responseFrame(response, tempLen);

            if (result == 0) {
                Frame frame = new Frame();
                frame = parseFrame(tempResponse);
                if (frame.valid) {
                    int len = frame.payload.length - 2;
                    if (len > data.length) {
                        result = RESULT_FAIL;
                    } else {
                        System.arraycopy(frame.payload, 2, data, 0, len);
                        for (int i = 0; i < dataLen.length; i++) {
                            dataLen[i] = (byte) ((len >> (((dataLen.length - i) - 1) * 8)) & 255);
                        }
                        result = frame.payload[0];
                    }
                } else {
                    result = frame.errorCode;
                }
            }
        }
        return result;
    }
    /**
     * Sends {0, 0, tagsLen+4, tags, first 4 bytes of data}, so data must hold at least 4 bytes and
     * tagsLen must be at most 121 to fit the buffer. Example: tagsLen 2 gives length byte 6 and 9
     * data bytes. Only the reply's status byte is returned.
     */
    public int writeData(byte[] tags, int tagsLen, byte[] data) {
        int result = RESULT_FAIL;
        if(tags != null && data!=null){
            byte[] metaInfo = new byte[2];
            byte[] sendBuf = new byte[128];
            sendBuf[0] = (byte) 0;
            sendBuf[1] = (byte) 0;
            sendBuf[2] = (byte)(tagsLen + 4);
            System.arraycopy(tags, 0, sendBuf, 3, tagsLen);
            System.arraycopy(data, 0, sendBuf, 3+tagsLen, 4);
            byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 3+tagsLen+4);

            byte[] response = new byte[256];
            byte[] tempLen = new byte[2];
            result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
            byte[] tempResponse = responseFrame(response, tempLen);

            if (result == 0) {
                Frame frame = new Frame();
                frame = parseFrame(tempResponse);
                if (frame.valid) {
                    result = frame.payload[0];
                } else {
                    result = frame.errorCode;
                }
            }
        }
        return result;
    }

    /**
     * Sends {1, 0, requestLen big-endian, requestData}; for example, requestLen 300 gives
     * {1,0,1,44,...}. A reply whose status bytes are 0x69 and -126 returns 1101 before anything is
     * copied. Otherwise the data is copied the same way sendCommand copies it.
     */
    public int sendRequest(byte[] requestData, int requestLen, byte[] responseData, byte[] responseLen) {
        int result = RESULT_FAIL;
        if(requestData != null){
            byte[] metaInfo = new byte[2];
            byte[] sendBuf = new byte[4 + requestLen];
            sendBuf[0] = (byte) 1;
            sendBuf[1] = (byte) 0;
            sendBuf[2] = (byte)(requestLen >> 8 & 0xFF);
            sendBuf[3] = (byte)(requestLen & 0xFF);
            System.arraycopy(requestData, 0, sendBuf, 4, requestLen);
            byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 4+requestLen);

            byte[] response = new byte[256];
            byte[] tempLen = new byte[2];
            result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
            byte[] tempResponse = responseFrame(response, tempLen);

            if (result == 0) {
                Frame frame = new Frame();
                frame = parseFrame(tempResponse);
                if (frame.valid) {
                    if (frame.payload[0] == 0x69 && frame.payload[1] == -126) {
                        result = 1101;
                        return result;
                    }
                    int len = frame.payload.length - 2;
                    if (len > responseData.length) {
                        result = RESULT_FAIL;
                    } else {
                        System.arraycopy(frame.payload, 2, responseData, 0, len);
                        for (int i = 0; i < responseLen.length; i++) {
                            responseLen[i] = (byte) ((len >> (((responseLen.length - i) - 1) * 8)) & 255);
                        }
                        result = frame.payload[0];
                    }
                } else {
                    result = frame.errorCode;
                }
            }
        }
        return result;
    }

    /**
     * Sends {1,0,0} and returns the reply's status byte, a Frame error code or the transport
     * result. Nothing else is read from the reply.
     */
    public int startSession() {
        byte[] metaInfo = new byte[2];
        byte[] sendBuf = new byte[128];
        sendBuf[0] = (byte) 1;
        sendBuf[1] = (byte) 0;
        sendBuf[2] = (byte)(0);
        byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 3);

        byte[] response = new byte[256];
        byte[] tempLen = new byte[2];
        int result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
        byte[] tempResponse = responseFrame(response, tempLen);

        if (result == 0) {
            Frame frame = new Frame();
            frame = parseFrame(tempResponse);
            if (frame.valid) {
                result = frame.payload[0];
            } else {
                result = frame.errorCode;
            }
        }
        return result;
    }
    /**
     * Sends the same three bytes as startSession and decodes the reply the same way.
     */
    public int closeSession() {
        byte[] metaInfo = new byte[2];
        byte[] sendBuf = new byte[128];
        sendBuf[0] = (byte) 1;
        sendBuf[1] = (byte) 0;
        sendBuf[2] = (byte)(0);
        byte[] sendFrame = buildFrame(metaInfo, sendBuf, 0, 3);

        byte[] response = new byte[256];
        byte[] tempLen = new byte[2];
        int result = transport.transceive(sendFrame, sendFrame.length, response, tempLen);
        byte[] tempResponse = responseFrame(response, tempLen);

        if (result == 0) {
            Frame frame = new Frame();
            frame = parseFrame(tempResponse);
            if (frame.valid) {
                result = frame.payload[0];
            } else {
                result = frame.errorCode;
            }
        }
        return result;
    }
}
