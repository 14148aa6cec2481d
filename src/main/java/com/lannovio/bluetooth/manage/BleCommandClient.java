/*
 * Sends commands to a Bluetooth peer and collects its replies, splitting each command into
 * checksummed frames and reassembling multi-frame answers. The public helpers build a request
 * whose first byte is a command code and pass it to executeCommand. They then check that the
 * reply's first byte is that code plus 16 and that its second byte is zero. executeCommand takes a
 * single busy flag, sendCommand sends through sendFrames and reads back through receiveResponse
 * and receiveFrames, and incoming bytes reach the parser only when writeChannel fills the shared
 * ring buffer. All state is static, so the sequence number, the timeout and the last status byte
 * are shared by every caller.
 */
package com.lannovio.bluetooth.manage;

public class BleCommandClient {
    /**
     * Upper bound on one frame's size, 100 bytes: receiveFrames sizes its frame buffer with it,
     * and handleIncomingFrame rejects frames of this length or longer.
     */
    private static int maxCommandLength = 0x64;
    /**
     * Largest command or reassembled reply, 1200 bytes; every request and response buffer in this
     * class is allocated at this size.
     */
    private static int bufferSize = 0x4b0;
    /**
     * Shared between writeChannel, which is fed from outside, and the readers in receiveFrames;
     * sendFrames empties it before each command.
     */
    private static RingBuffer channel = new RingBuffer();
    /**
     * Reply timeout in milliseconds, 5000 until setTimeoutMillis changes it; receiveFrames uses it
     * only until the first frame arrives and then switches to 1500.
     */
    private static int timeoutMillis = 0x1388;
    /**
     * Four-bit frame sequence kept in 0..15: sendFrames advances it once per command, and
     * handleIncomingFrame overwrites it from a received frame.
     */
    private static int sequenceNumber = 0;
    /**
     * Data bytes per outgoing frame, 95; adding the marker, sequence, count, length and checksum
     * bytes makes a full frame 100 bytes, the same as maxCommandLength.
     */
    private static int framePayloadSize = 0x5f;
    /**
     * Set to -1 at the start of every receiveFrames call and to byte 1 of the reply when a reply
     * completes; sendCommand reports it with the result code.
     */
    public static byte lastResponseFlag = 0;
    /**
     * volatile so that the plain writes in releaseBusy and executeCommand are seen by threads
     * retrying in tryAcquireBusy.
     */
    private static volatile boolean busy = false;

    /**
     * Test-and-set under the class lock, so two callers cannot both see false and both claim the
     * link.
     */
    private static synchronized boolean tryAcquireBusy() {
        if (busy) {
            return false;
        }
        busy = true;
        return true;
    }

    public static void releaseBusy() {
        busy = false;
    }

    /**
     * Reads only element 0 of the array. Values outside 1000..10000 ms fall back to 2000, not to
     * the initial 5000: 500 becomes 2000, while 3000 is kept.
     */
    public static void setTimeoutMillis(int[] new_timeoutMillis) {
        if (new_timeoutMillis[0] < 1000 || new_timeoutMillis[0] > 10000) {
            timeoutMillis = 2000;
        } else {
            timeoutMillis = new_timeoutMillis[0];
        }
    }

    public static void clearChannel() {
        channel.reset();
    }

    public static void writeChannel(byte[] buf, int offset, int len) {
        channel.write(buf, offset, len);
    }

    private static int availableBytes() {
        return channel.getAvailable();
    }

    private static int readChannel(byte[] buf, int offset, int len) {
        return channel.read(buf, offset, len);
    }

    /**
     * XOR of buf[1] through buf[len-1], leaving out index 0, which holds the 0x33 marker. Both
     * sendFrames and receiveFrames pass the checksum byte's index as len, so the checksum covers
     * the sequence, count, length and data bytes.
     */
    private static byte xorChecksum(byte[] buf, int len) {
        byte result = 0;
        for (int i = 1; i < len; i++) {
            result = (byte) (result ^ buf[i]);
        }
        return result;
    }

    /**
     * Calls receiveFrames repeatedly with the sequence number of the command just sent until a
     * positive length arrives. A -2 timeout ends the loop at once. A -3 framing error is retried
     * until timeoutMillis has passed since the first call; at that point a timeout result is
     * recorded and -2 is returned.
     */
    public static int receiveResponse(byte[] output) {
        int timeout = timeoutMillis;
        // Captured before waiting, so the comparison in receiveFrames uses the sequence that
        // sendFrames stamped on this command.
        byte expectedSeq = (byte) sequenceNumber;
        long timeout_start = System.currentTimeMillis();
        while (true) {
            int ret = receiveFrames(expectedSeq, output);
            if (ret > 0) {
                return ret;
            }
            if (ret == -2) {
                return ret;
            }
            if (System.currentTimeMillis() - timeout_start > ((long) timeout)) {
                CardCommandFacade.obuData.setResult(0x10002, 0);
                return -2;
            }
        }
    }

    /**
     * Reads single bytes from the ring buffer until a 0x33 marker appears, then reads the header
     * and the data plus checksum. Data from in-order frames is appended to responseBuf, and the
     * frame whose count is zero ends the reply; the total length is then returned. Returns -2 on
     * timeout and -3 on a length, checksum, ordering or sequence error, each after recording a
     * result code.
     */
    public static int receiveFrames(byte expectedSeq, byte[] responseBuf) {
        byte[] buf = new byte[maxCommandLength];
        int sequence = 0;
        // 0 = next packet, 1 = repeated packet, 2 = packet lost
        int packetState = 0;
        boolean gotFirstPacketFlag = false;
        int responseLen = 0;
        int timeout = timeoutMillis;
        long timeout_start = System.currentTimeMillis();
        lastResponseFlag = -1;
        while (true) {
            // Bytes before a marker are read and dropped one at a time; when nothing is available
            // it sleeps 100 ms, and the timeout is checked at the bottom of the loop.
            if (readChannel(buf, 0, 1) <= 0) {
                ByteUtils.sleepMillis(100);
            } else if (buf[0] == 0x33) {
                while (true) {
                    // Waits until all four following header bytes are buffered, so a partial
                    // header is never consumed.
                    if (availableBytes() >= 4) {
                        break;
                    }
                    ByteUtils.sleepMillis(30);
                    if (System.currentTimeMillis() - timeout_start > ((long) timeout)) {
                        ByteUtils.logBleMessage("R:Timeout2");
                        CardCommandFacade.obuData.setResult(0x10002, 0);
                        return -2;
                    }
                }
                // These four bytes land in buf[1..4]: sequence, count, data length and the first
                // data byte. Data therefore starts at index 4, and the checksum sits at index
                // contentLen + 4.
                if (readChannel(buf, 1, 4) != 4) {
                    ByteUtils.logBleMessage("R:LenErr1");
                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                    return -3;
                }
                int contentLen = buf[3] & 255;
                // Rejects lengths that would overrun the 100-byte buffer: a data length of 95
                // needs 100 bytes and passes, while 96 fails.
                if (contentLen + 4 + 1 > buf.length) {
                    ByteUtils.logBleMessage("R:LenErr4");
                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                    return -3;
                }
                while (true) {
                    // Waits for exactly contentLen more bytes, because one data byte already came
                    // with the header; these are the remaining data bytes and the checksum.
                    if (availableBytes() >= contentLen) {
                        break;
                    }
                    ByteUtils.sleepMillis(30);
                    if (System.currentTimeMillis() - timeout_start > ((long) timeout)) {
                        ByteUtils.logBleMessage("R:Timeout3");
                        CardCommandFacade.obuData.setResult(0x10002, 0);
                        return -2;
                    }
                }
                if (readChannel(buf, 4 + 1, contentLen) != contentLen) {
                    ByteUtils.logBleMessage("R:LenErr2");
                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                    return -3;
                }
                ByteUtils.logBleMessage("recv frame:" + ByteUtils.bytesToHexString(buf, 0, (contentLen + 4) - 0));
                // Example: with contentLen 3, the checksum spans buf[1..6] and is compared with
                // buf[7].
                byte checksum = xorChecksum(buf, (contentLen + 4) - 0);
                if (buf[(contentLen + 4) - 0] != checksum) {
                    CardCommandFacade.obuData.setResult(0x1000D, 0);
                    ByteUtils.logBleMessage("receive checksum err:(" + ((int) checksum) + "," + ((int) buf[(contentLen + 4) - 1]) + ")");
                    return -3;
                }
                // Count byte: the low seven bits give the number of frames still to come, and bit
                // 7 marks the first frame of a reply.
                int index = buf[2] & Byte.MAX_VALUE;
                // A first frame restarts reassembly, discarding whatever was collected from an
                // earlier reply that never finished.
                if ((buf[2] & 128) == 128) {
                    packetState = 0;
                    sequence = buf[2] & Byte.MAX_VALUE;
                    gotFirstPacketFlag = true;
                    responseLen = 0;
                } else {
                    // Counts fall by one per frame, so the same count again is a repeat, one less
                    // is the next frame, and anything else means a frame was skipped. When the
                    // stored count is 0, the previous state is kept.
                    if (sequence != 0) {
                        if (sequence == index) {
                            packetState = 1;
                        } else if (sequence == index + 1) {
                            packetState = 0;
                        } else {
                            packetState = 2;
                        }
                    }
                    sequence = index;
                }
                // Only new frames add data; repeated frames are read and ignored. The total may
                // not exceed bufferSize bytes.
                if (packetState == 0) {
                    if (responseLen + contentLen > bufferSize) {
                        ByteUtils.logBleMessage("R:LenErr3");
                        CardCommandFacade.obuData.setResult(0x1000C, 0);
                        return -3;
                    }
                    System.arraycopy(buf, 4, responseBuf, responseLen, contentLen - 0);
                    responseLen += contentLen - 0;
                } else if (packetState == 2) {
                    ByteUtils.logBleMessage("lost packet!");
                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                    return -3;
                }
                // After each accepted frame, the wait for the next one drops to 1500 ms and
                // restarts, so timeoutMillis only bounds the wait for the first frame.
                ByteUtils.sleepMillis(30);
                timeout = 1500;
                timeout_start = System.currentTimeMillis();
                // Count 0 marks the last frame. It is accepted only after a first frame was seen,
                // and only if bit 4 of the sequence byte is set or the sequence equals the one
                // sent.
                if (index == 0) {
                    if (!gotFirstPacketFlag) {
                        System.out.println("receive Package SN err");
                        CardCommandFacade.obuData.setResult(0x1000C, 0);
                        return -3;
                    } else if ((buf[1] & 16) != 16 && expectedSeq != buf[1]) {
                        ByteUtils.logBleMessage("receive Package SN err");
                        CardCommandFacade.obuData.setResult(0x1000C, 0);
                        return -3;
                    } else {
                        // Byte 1 of the reassembled reply is the status that the command helpers
                        // compare with zero.
                        lastResponseFlag = responseBuf[1];
                        ByteUtils.logBleMessage("recv data:" + ByteUtils.bytesToHexString(responseBuf, 0, responseLen - 0));
                        System.out.println("recvBleFrame: len = " + (responseLen - 0));
                        return responseLen - 0;
                    }
                }
                continue;
            }
            // Reached only when no byte was available; this is where the timeout for the current
            // frame is checked.
            if (System.currentTimeMillis() - timeout_start > ((long) timeout)) {
                ByteUtils.logBleMessage("R:Timeout1");
                CardCommandFacade.obuData.setResult(0x10002, 0);
                return -2;
            }
        }
    }

    /**
     * Splits payload into frames of at most framePayloadSize bytes and hands each frame to
     * BleProtocol.sendData. Returns false only when len is 0 or above bufferSize, after recording
     * a result code. Example: 200 bytes become 3 frames of 95, 95 and 10 bytes, with count bytes
     * 0x82, 0x01 and 0x00.
     */
    private static boolean sendFrames(byte[] payload, int len) {
        int dataSize;
        byte[] frame;
        // Empties the receive buffer before sending, so bytes left from an earlier exchange are
        // not read as this command's reply.
        clearChannel();
        if (len == 0 || len > bufferSize) {
            CardCommandFacade.obuData.setResult(65540, 0);
            return false;
        }
        int numFrames = len / framePayloadSize;
        if (len % framePayloadSize != 0) {
            numFrames++;
        }
        // Wraps from 15 to 0, matching the four bits that handleIncomingFrame keeps.
        sequenceNumber++;
        if (sequenceNumber > 15) {
            sequenceNumber = 0;
        }
        int offset = 0;
        int frame_i = 0;
        do {
            frame_i++;
            if (len > framePayloadSize) {
                dataSize = framePayloadSize;
            } else {
                dataSize = len;
            }
            // frame: 0x33, sequence, remaining frames (bit 7 marks the first), length, data, checksum
            frame = new byte[(dataSize + 5)];
            frame[0] = 51;
            frame[1] = (byte) sequenceNumber;
            if (frame_i == 1) {
                frame[2] = (byte) (((numFrames - frame_i) & 127) | 128);
            } else {
                frame[2] = (byte) ((numFrames - frame_i) & 127);
            }
            frame[3] = (byte) (dataSize & 255);
            System.arraycopy(payload, offset, frame, 4, dataSize);
            offset += dataSize;
            len -= dataSize;
            // The checksum is the XOR of bytes 1 through dataSize + 3 and is stored as the frame's
            // last byte.
            frame[dataSize + 4] = xorChecksum(frame, dataSize + 4);
            ByteUtils.logBleMessage("send frame:" + ByteUtils.bytesToHexString(frame, 0, frame.length - 0));
            // The received flag is cleared before each frame. If BleProtocol reports incoming data
            // after a frame is sent and more frames remain, those frames are skipped and true is
            // returned.
            BleProtocol.clearDataReceived();
            BleProtocol.sendData(frame);
            if (len > 0 && BleProtocol.isDataReceived()) {
                return true;
            }
        } while (len > 0);
        return true;
    }

    /**
     * Checks a frame delivered from the peer: it must be at least 4 and under 100 bytes, start
     * with 0x33, carry a length byte equal to its length minus 5, and have a matching checksum.
     * Returns -1 for a size or length mismatch, -4 for a wrong marker and -3 for a bad checksum. A
     * valid frame is sent back unchanged. If its count byte is 0, the method then waits for a
     * reply and returns -2 when none arrives; otherwise it returns 0.
     */
    public static int handleIncomingFrame(byte[] frame) {
        byte[] responseBuf = new byte[bufferSize];
        int len = frame.length;
        if (len >= maxCommandLength || len < 4) {
            return -1;
        }
        if (frame[0] != 51) {
            return -4;
        }
        if (frame[3] != (byte) (len - 5)) {
            return -1;
        }
        byte checksum = frame[len - 1];
        if (checksum != xorChecksum(frame, len - 1)) {
            return -3;
        }
        // Adopts the frame's sequence, so that receiveResponse expects the same number on the
        // reply.
        sequenceNumber = (frame[1] & Byte.MAX_VALUE) & 15;
        BleProtocol.sendData(frame);
        if (frame[2] != 0) {
            return 0;
        }
        if (receiveResponse(responseBuf) <= 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Sends a command and reads the reply, sending again once if the first attempt times out with
     * -2; framing errors (-3) are not resent. A reply is copied to responseBuf only if it fits,
     * and its status byte is recorded with the result code.
     */
    private static int sendCommand(byte[] payload, int payloadLen, byte[] responseBuf) {
        // payloadLen must not exceed payload.length and must be below bufferSize.
        if (payload.length < payloadLen || payloadLen >= bufferSize) {
            CardCommandFacade.obuData.setResult(65540, 0);
            return -1;
        }
        byte[] recvBuf = new byte[bufferSize];
        int recvLen = 0;
        for (int i = 0; i < 2; i++) {
            if (!sendFrames(payload, payloadLen)) {
                return -1;
            }
            recvLen = receiveResponse(recvBuf);
            if (recvLen != -2) {
                break;
            }
            ByteUtils.logBleMessage("resend command");
        }
        if (recvLen <= 0) {
            return recvLen;
        }
        if (responseBuf.length < recvLen) {
            CardCommandFacade.obuData.setResult(65540, 0);
            return -1;
        }
        System.arraycopy(recvBuf, 0, responseBuf, 0, recvLen);
        CardCommandFacade.obuData.setResult(65544, (lastResponseFlag) & 255);
        return recvLen;
    }

    /**
     * Lets only one command run at a time across all threads. While the busy flag is held, it
     * sleeps 100 ms and retries. retryCount values 0 through 5 each sleep, so after six waits,
     * about 600 ms, one more failure records a busy result and returns -10. Otherwise it returns
     * sendCommand's length or error code.
     */
    public static int executeCommand(byte[] payload, int len, byte[] responseBuf) {
        int retryCount = 0;
        while (!tryAcquireBusy()) {
            int retry_count2 = retryCount + 1;
            if (retryCount <= 5) {
                ByteUtils.sleepMillis(100);
                retryCount = retry_count2;
            } else {
                CardCommandFacade.obuData.setResult(65551, 0);
                ByteUtils.logBleMessage("doCommand:busy, wait 500ms");
                return -10;
            }
        }
        int resp_len = sendCommand(payload, len, responseBuf);
        // Releases the claim when sendCommand returns, whether the exchange succeeded or not.
        busy = false;
        return resp_len;
    }

    /**
     * One-byte request. Returns the whole reply buffer, status byte included, or null when the
     * command fails, the reply code differs or the status is not zero.
     */
    public static byte[] readStatus() {
        byte[] reqBuf = new byte[1];
        byte[] respBuf = new byte[bufferSize];
        reqBuf[0] = -94;
        if (executeCommand(reqBuf, 1, respBuf) <= 0 || respBuf[0] != -78 || respBuf[1] != 0) {
            return null;
        }
        return respBuf;
    }

    /**
     * Two-byte request with a zero second byte; the return rule is the same as readStatus.
     */
    public static byte[] readSettings() {
        byte[] reqBuf = new byte[2];
        byte[] respBuf = new byte[bufferSize];
        reqBuf[0] = -87;
        reqBuf[1] = 0;
        if (executeCommand(reqBuf, 2, respBuf) <= 0 || respBuf[0] != -71 || respBuf[1] != 0) {
            return null;
        }
        return respBuf;
    }

    /**
     * Request layout: command code, a permanence flag of 1 or 0, the name length as two
     * little-endian bytes, then the name. The reply length is read from bytes 3 and 4,
     * little-endian, and that many bytes from index 5 are returned as hex. A zero length or any
     * failure gives null.
     */
    public static String setDeviceName(boolean permanent, byte[] nameBytes) {
        String nameValue = null;
        byte[] reqBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        reqBuf[0] = -86;
        if (permanent) {
            reqBuf[1] = 1;
        } else {
            reqBuf[1] = 0;
        }
        // Example: a 300-byte name gives the length bytes 0x2C and 0x01.
        reqBuf[2] = (byte) (nameBytes.length & 255);
        reqBuf[3] = (byte) ((nameBytes.length >> 8) & 255);
        System.arraycopy(nameBytes, 0, reqBuf, 3 + 1, nameBytes.length);
        if (executeCommand(reqBuf, nameBytes.length + 3 + 1, respBuf) > 0 && respBuf[0] == -70 && respBuf[1] == 0) {
            int nameLen = ((respBuf[3] & 255) | ((respBuf[4] << 8) & 65280)) - 0;
            if (nameLen != 0) {
                nameValue = ByteUtils.bytesToHexString(respBuf, 3 + 1 + 1, nameLen);
            }
        }
        return nameValue;
    }

    /**
     * Sends a five-byte request whose last byte is type. The reply length is bytes 2 and 3,
     * little-endian, minus one, and that many bytes from index 5 are returned as hex; a stored
     * length of 0 or 1 gives null.
     */
    public static String getDeviceString(int type) {
        String stringValue = null;
        byte[] reqBuf = new byte[8];
        byte[] respBuf = new byte[bufferSize];
        reqBuf[0] = -85;
        reqBuf[1] = 2;
        reqBuf[2] = 0;
        int i = 4;
        reqBuf[3] = -64;
        reqBuf[i] = (byte) type;
        if (executeCommand(reqBuf, i + 0 + 1, respBuf) > 0 && respBuf[0] == -69 && respBuf[1] == 0) {
            int contentLen = ((respBuf[2] & 255) | ((respBuf[3] << 8) & 65280)) - 1;
            if (contentLen > 0) {
                stringValue = ByteUtils.bytesToHexString(respBuf, 1 + i + 0, contentLen);
            }
        }
        return stringValue;
    }

    /**
     * controlFlags goes into the high four bits of the mode byte and the permanence flag into bit
     * 0; for example, controlFlags 2 with permanent set gives 0x21. The rest of the request and
     * the reply parsing match setDeviceName.
     */
    public static String setPinCode(byte controlFlags, boolean permanent, byte[] nameBytes) {
        byte[] reqBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        byte modeFlag = (byte) (controlFlags << 4);
        if (permanent) {
            modeFlag = (byte) (modeFlag | 1);
        }
        reqBuf[0] = -95;
        reqBuf[1] = modeFlag;
        reqBuf[2] = (byte) (nameBytes.length & 255);
        reqBuf[3] = (byte) ((nameBytes.length >> 8) & 255);
        System.arraycopy(nameBytes, 0, reqBuf, 3 + 1, nameBytes.length);
        if (executeCommand(reqBuf, nameBytes.length + 3 + 1, respBuf) <= 0 || respBuf[0] != -79 || respBuf[1] != 0) {
            return null;
        }
        int contentLen = ((respBuf[3] & 255) | ((respBuf[4] << 8) & 65280)) - 0;
        if (contentLen == 0) {
            return null;
        }
        return ByteUtils.bytesToHexString(respBuf, 3 + 1 + 1, contentLen);
    }

    /**
     * Same request and reply layout as setPinCode, with only bit 0 of the mode byte in use.
     */
    public static String setDeviceSerial(boolean permanent, byte[] nameBytes) {
        byte[] reqBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        int modeFlag = 0;
        if (permanent) {
            modeFlag = (byte) 0 | 1;
        }
        reqBuf[0] = -93;
        reqBuf[1] = (byte) modeFlag;
        reqBuf[2] = (byte) (nameBytes.length & 255);
        reqBuf[3] = (byte) ((nameBytes.length >> 8) & 255);
        System.arraycopy(nameBytes, 0, reqBuf, 3 + 1, nameBytes.length);
        if (executeCommand(reqBuf, nameBytes.length + 3 + 1, respBuf) <= 0 || respBuf[0] != -77 || respBuf[1] != 0) {
            return null;
        }
        int contentLen = ((respBuf[3] & 255) | ((respBuf[4] << 8) & 65280)) - 0;
        if (contentLen == 0) {
            return null;
        }
        return ByteUtils.bytesToHexString(respBuf, 3 + 1 + 1, contentLen);
    }

    /**
     * Same layout as setDeviceSerial under a different command code.
     */
    public static String setAdvertisingText(boolean permanent, byte[] nameBytes) {
        byte[] reqBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        int modeFlag = 0;
        if (permanent) {
            modeFlag = (byte) 0 | 1;
        }
        reqBuf[0] = -92;
        reqBuf[1] = (byte) modeFlag;
        reqBuf[2] = (byte) (nameBytes.length & 255);
        reqBuf[3] = (byte) ((nameBytes.length >> 8) & 255);
        System.arraycopy(nameBytes, 0, reqBuf, 3 + 1, nameBytes.length);
        if (executeCommand(reqBuf, nameBytes.length + 3 + 1, respBuf) <= 0 || respBuf[0] != -76 || respBuf[1] != 0) {
            return null;
        }
        int contentLen = ((respBuf[3] & 255) | ((respBuf[4] << 8) & 65280)) - 0;
        if (contentLen == 0) {
            return null;
        }
        return ByteUtils.bytesToHexString(respBuf, 3 + 1 + 1, contentLen);
    }

    /**
     * Wraps payload as the command code, one length byte, then the data. Returns the reply buffer
     * only when the reply code matches and the status is zero. A zero length or a null payload
     * skips the exchange and returns null.
     */
    public static byte[] sendRawData(byte[] payload, int payloadLen) {
        byte[] responseBuf = null;
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        if (payloadLen != 0 && payload != null) {
            sendBuf[0] = -91;
            sendBuf[1] = (byte) payloadLen;
            System.arraycopy(payload, 0, sendBuf, 2, payloadLen);
            if (executeCommand(sendBuf, payloadLen + 2, respBuf) > 0 && respBuf[0] == -75 && respBuf[1] == 0) {
                responseBuf = respBuf;
            }
        }
        return responseBuf;
    }

    /**
     * Works like sendRawData, but the length is written as two little-endian bytes, so the data
     * starts at index 3.
     */
    public static byte[] sendLengthPrefixed(byte[] payload, int payloadLen) {
        byte[] responseBuf = null;
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        if (payloadLen != 0 && payload != null) {
            sendBuf[0] = -84;
            sendBuf[1] = (byte) (payloadLen & 255);
            sendBuf[2] = (byte) ((payloadLen >> 8) & 255);
            System.arraycopy(payload, 0, sendBuf, 2 + 1, payloadLen);
            if (executeCommand(sendBuf, payloadLen + 2 + 1, respBuf) > 0 && respBuf[0] == -68 && respBuf[1] == 0) {
                responseBuf = respBuf;
            }
        }
        return responseBuf;
    }

    /**
     * Same two-byte length framing as sendLengthPrefixed with its own command code; payload must
     * be non-null and hold at least payloadLen bytes, or the copy throws.
     */
    public static byte[] writeBlock(int payloadLen, byte[] payload) {
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -90;
        sendBuf[1] = (byte) (payloadLen & 255);
        sendBuf[2] = (byte) ((payloadLen >> 8) & 255);
        System.arraycopy(payload, 0, sendBuf, 2 + 1, payloadLen);
        if (executeCommand(sendBuf, payloadLen + 2 + 1, respBuf) > 0 && respBuf[0] == -74 && respBuf[1] == 0) {
            return respBuf;
        }
        return null;
    }

    /**
     * Relies on the sendBlock reply layout, where byte 3 echoes the one-byte sub-command; the two
     * bytes from index 4 are returned as hex.
     */
    public static String getShortId() {
        byte[] response = sendBlock(new byte[]{-63}, 1);
        if (response == null || response[3] != -63) {
            return null;
        }
        return ByteUtils.bytesToHexString(response, 4, 2);
    }

    /**
     * Same framing as writeBlock, with a different command code and reply code.
     */
    public static byte[] writeDataBlock(int payloadLen, byte[] payload) {
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -89;
        sendBuf[1] = (byte) (payloadLen & 255);
        sendBuf[2] = (byte) ((payloadLen >> 8) & 255);
        System.arraycopy(payload, 0, sendBuf, 3, payloadLen);
        int execFlag = executeCommand(sendBuf, payloadLen + 3, respBuf);
        if (execFlag <= 0 || respBuf[0] != -73 || respBuf[1] != 0) {
            return null;
        }
        return respBuf;
    }

    /**
     * Same pattern as readStatus, with its own command code.
     */
    public static byte[] readInfoBlock() {
        byte[] reqBuf = new byte[1];
        byte[] respBuf = new byte[bufferSize];
        reqBuf[0] = -88;
        if (executeCommand(reqBuf, 1, respBuf) <= 0 || respBuf[0] != -72 || respBuf[1] != 0) {
            return null;
        }
        return respBuf;
    }

    /**
     * Wraps payload as the command code plus one length byte. The sub-command helpers below go
     * through it and read replies in which byte 3 echoes their sub-command.
     */
    public static byte[] sendBlock(byte[] payload, int payloadLen) {
        byte[] responseBuf = null;
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        if (payloadLen != 0 && payload != null) {
            sendBuf[0] = -82;
            sendBuf[1] = (byte) payloadLen;
            System.arraycopy(payload, 0, sendBuf, 2, payloadLen);
            if (executeCommand(sendBuf, payloadLen + 2, respBuf) > 0 && respBuf[0] == -66 && respBuf[1] == 0) {
                responseBuf = respBuf;
            }
        }
        return responseBuf;
    }

    /**
     * Two-byte length framing. Unlike the other helpers, it accepts any status and returns it as
     * 0..255, which uploadFirmware treats as success only when it is 0. Returns -1 when the
     * exchange fails or the reply code differs.
     */
    private static int sendBlockWithAck(int payloadLen, byte[] payload) {
        byte[] sendBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -81;
        sendBuf[1] = (byte) (payloadLen & 255);
        sendBuf[2] = (byte) ((payloadLen >> 8) & 255);
        System.arraycopy(payload, 0, sendBuf, 2 + 1, payloadLen);
        if (executeCommand(sendBuf, payloadLen + 2 + 1, respBuf) <= 0 || respBuf[0] != -65) {
            return -1;
        }
        return respBuf[1] & 255;
    }

    /**
     * Seven-byte payload: a sub-command byte, valueType, valueCode, then valueData as four
     * little-endian bytes; for example, 0x01020304 is sent as 04 03 02 01.
     */
    public static boolean setConfigValue(byte valueType, byte valueCode, int valueData) {
        byte[] buffer = new byte[7];
        buffer[0] = -64;
        buffer[1] = valueType;
        buffer[2] = valueCode;
        buffer[3] = (byte) (valueData & 255);
        buffer[4] = (byte) ((valueData >> 8) & 255);
        buffer[5] = (byte) ((valueData >> 16) & 255);
        buffer[6] = (byte) ((valueData >> 24) & 255);
        return sendLengthPrefixed(buffer, 7) != null;
    }

    /**
     * Returns reply byte 5 as a signed byte, or -1 when sendLengthPrefixed returns null.
     */
    public static int getStateByte(byte value) {
        byte[] payload = {-63, value};
        byte[] response = sendLengthPrefixed(payload, 2);
        if (response == null) {
            return -1;
        }
        return response[5];
    }

    /**
     * Sends only the first byte of the two-byte array and returns reply byte 5, as getStateByte
     * does.
     */
    public static int getLevel() {
        byte[] payload = new byte[2];
        payload[0] = -62;
        byte[] response = sendLengthPrefixed(payload, 0 + 1);
        if (response == null) {
            return -1;
        }
        return response[5];
    }

    /**
     * The length comes from reply bytes 2 and 3, little-endian; len - 1 bytes from index 5 are
     * returned as hex, and a zero length gives null.
     */
    public static String getModelName() {
        byte[] payload = {-61};
        byte[] response = sendLengthPrefixed(payload, 1);
        if (response == null) {
            return null;
        }
        int len = ((response[2] & 255) | ((response[3] << 8) & 65280)) - 0;
        if (len == 0) {
            return null;
        }
        return ByteUtils.bytesToHexString(response, 4 + 1, len - 1);
    }

    /**
     * Sends the sub-command and the value through sendRawData; the array's third byte is not sent.
     */
    public static boolean setModeFlag(byte value) {
        byte[] payload = new byte[3];
        payload[0] = -59;
        payload[1] = value;
        return sendRawData(payload, 2) != null;
    }

    /**
     * Sends the sub-command followed by the string's bytes in the platform default charset. A
     * reply whose byte 2 is below 17 gives null; otherwise the 16 bytes from index 4 are returned
     * as hex.
     */
    public static String setAlias(String aliasStr) {
        int len = aliasStr.getBytes().length + 1;
        byte[] payload = new byte[len];
        payload[0] = -58;
        System.arraycopy(aliasStr.getBytes(), 0, payload, 1, len - 1);
        byte[] response = sendRawData(payload, len);
        if (response == null || response[2] < 17) {
            return null;
        }
        return ByteUtils.bytesToHexString(response, 4, 16);
    }

    /**
     * Builds the same framing as sendRawData by hand with a one-byte body, but checks only the
     * reply code. Returns -1 on failure or a wrong reply code, 1 when the status is zero or a
     * follow-up readStatus succeeds, and 0 otherwise. readStatus runs only after this exchange has
     * released the busy flag.
     */
    public static int queryLinkState() {
        byte[] sendBuf = new byte[3];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -91;
        sendBuf[1] = 1;
        sendBuf[2] = -57;
        if (executeCommand(sendBuf, 3, respBuf) <= 0 || respBuf[0] != -75) {
            return -1;
        }
        if (respBuf[1] == 0 || readStatus() != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Same hand-built framing as queryLinkState, with an address type byte after the sub-command;
     * returns the reply buffer on a zero status, otherwise null.
     */
    public static byte[] readAddressBlock(byte addressType) {
        byte[] sendBuf = new byte[4];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -91;
        sendBuf[1] = 2;
        sendBuf[2] = -56;
        sendBuf[3] = addressType;
        if (executeCommand(sendBuf, 4, respBuf) <= 0 || respBuf[0] != -75 || respBuf[1] != 0) {
            return null;
        }
        return respBuf;
    }

    /**
     * Encodes the string with ByteUtils.gbkStringToBytes and sends it after a sub-command byte
     * through sendBlock.
     */
    public static boolean setAliasFlag(String aliasStr) {
        byte[] gbkBytes = ByteUtils.gbkStringToBytes(aliasStr);
        int len = gbkBytes.length + 1;
        byte[] payload = new byte[len];
        payload[0] = -56;
        System.arraycopy(gbkBytes, 0, payload, 1, gbkBytes.length);
        return sendBlock(payload, len) != null;
    }

    /**
     * After checking the echoed sub-command, decodes 16 bytes from index 4 with readGbkString.
     */
    public static String getDeviceId() {
        byte[] response = sendBlock(new byte[]{-64}, 1);
        if (response == null || response[3] != -64) {
            return null;
        }
        return ByteUtils.readGbkString(response, 4, 16);
    }

    /**
     * Formats six bytes from index 4 as colon-separated pairs; the substring offsets need twelve
     * characters, two per byte, from bytesToHexString.
     */
    public static String getMacAddress() {
        byte[] response = sendBlock(new byte[]{-58}, 1);
        if (response == null || response[3] != -58) {
            return null;
        }
        String macAddr = ByteUtils.bytesToHexString(response, 4, 6);
        return String.valueOf(macAddr.substring(0, 2)) + ":" + macAddr.substring(2, 4) + ":" + macAddr.substring(4, 6) + ":" + macAddr.substring(6, 8) + ":" + macAddr.substring(8, 10) + ":" + macAddr.substring(10);
    }

    /**
     * macBytes must hold at least six bytes; only the first six are sent.
     */
    public static boolean setMacAddress(byte[] macBytes) {
        byte[] payload = new byte[7];
        payload[0] = -57;
        System.arraycopy(macBytes, 0, payload, 1, 6);
        return sendBlock(payload, 7) != null;
    }

    /**
     * Decodes 100 bytes from index 4 with readGbkString.
     */
    public static String getFirmwareInfo() {
        byte[] response = sendBlock(new byte[]{-52}, 1);
        if (response == null || response[3] != -52) {
            return null;
        }
        return ByteUtils.readGbkString(response, 4, 100);
    }

    /**
     * Returns reply byte 4, or 0 when the exchange fails or the echoed sub-command differs.
     */
    public static byte getStatusByte() {
        byte[] response = sendBlock(new byte[]{-62}, 1);
        if (response == null || response[3] != -62) {
            return 0;
        }
        return response[4];
    }

    /**
     * True when the sendBlock exchange succeeds with a zero status; no reply data is read.
     */
    public static boolean isPresent() {
        return sendBlock(new byte[]{-60}, 1) != null;
    }

    /**
     * Treats any positive reply length as success, without checking the reply code or status byte;
     * checkStatusB and checkStatusC differ only in the sub-command.
     */
    public static boolean checkStatusA() {
        byte[] sendBuf = new byte[3];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -82;
        sendBuf[1] = 1;
        sendBuf[2] = -53;
        if (executeCommand(sendBuf, 3, respBuf) > 0) {
            return true;
        }
        return false;
    }

    public static boolean checkStatusB() {
        byte[] sendBuf = new byte[3];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -82;
        sendBuf[1] = 1;
        sendBuf[2] = -61;
        if (executeCommand(sendBuf, 3, respBuf) > 0) {
            return true;
        }
        return false;
    }

    public static boolean checkStatusC() {
        byte[] sendBuf = new byte[3];
        byte[] respBuf = new byte[bufferSize];
        sendBuf[0] = -82;
        sendBuf[1] = 1;
        sendBuf[2] = -59;
        if (executeCommand(sendBuf, 3, respBuf) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Packs four nibbles into two bytes, with p1 and p3 in the high halves: p1 = 1, p2 = 2, p3 = 3
     * and p4 = 4 give 0x12 and 0x34. The array's fourth byte is not sent.
     */
    public static boolean setPairParams(byte p1, byte p2, byte p3, byte p4) {
        byte[] payload = new byte[4];
        payload[0] = -55;
        payload[1] = (byte) ((p2 & 15) | ((p1 << 4) & 240));
        payload[2] = (byte) ((p4 & 15) | ((p3 << 4) & 240));
        if (sendBlock(payload, 0 + 3) != null) {
            return true;
        }
        return false;
    }

    /**
     * Only the low two bits of modeVal are sent, so 5 becomes 1.
     */
    public static boolean setModeSelect(byte modeVal) {
        byte[] payload = new byte[3];
        payload[0] = -54;
        payload[1] = (byte) (modeVal & 3);
        if (sendBlock(payload, 2) != null) {
            return true;
        }
        return false;
    }

    /**
     * Builds a 17-byte body: the sub-command, then four 4-byte fields from intToLeBytes. The first
     * field holds p2 in its top four bits and the low 28 bits of p3, so p2 = 1 and p3 = 0x20 give
     * 0x10000020. Then come p4 and p5, with p1 last at index 13. Returns the status from
     * sendBlockWithAck.
     */
    public static int setScanParameters(int p1, int p2, int p3, int p4, int p5) {
        byte[] payload = new byte[20];
        payload[0] = -64;
        System.arraycopy(ByteUtils.intToLeBytes(((p2 << 28) & -268435456) | (p3 & 268435455)), 0, payload, 0 + 1, 4);
        System.arraycopy(ByteUtils.intToLeBytes(p4), 0, payload, 1 + 4, 4);
        System.arraycopy(ByteUtils.intToLeBytes(p5), 0, payload, 9, 4);
        System.arraycopy(ByteUtils.intToLeBytes(p1), 0, payload, 13, 4);
        return sendBlockWithAck(17, payload);
    }

    /**
     * Same layout as setScanParameters under another sub-command: advChannel in the top four bits
     * over txPower, then minInterval, maxInterval, and advType at index 13.
     */
    public static int setAdvertisingParameters(int advType, int advChannel, int txPower, int minInterval, int maxInterval) {
        byte[] payload = new byte[20];
        payload[0] = -62;
        System.arraycopy(ByteUtils.intToLeBytes(((advChannel << 28) & -268435456) | (txPower & 268435455)), 0, payload, 0 + 1, 4);
        System.arraycopy(ByteUtils.intToLeBytes(minInterval), 0, payload, 1 + 4, 4);
        System.arraycopy(ByteUtils.intToLeBytes(maxInterval), 0, payload, 9, 4);
        System.arraycopy(ByteUtils.intToLeBytes(advType), 0, payload, 13, 4);
        return sendBlockWithAck(17, payload);
    }

    /**
     * Sends writeBuffer in chunks of at most segmentSize bytes. Each chunk starts with a
     * sub-command and a 16-bit little-endian chunk index counting from 0. Each chunk gets up to
     * two tries; if neither returns 0, that nonzero status or -1 ends the upload and is returned,
     * and 0 means every chunk was acknowledged. Example: 1000 bytes with segmentSize 400 go as
     * chunks 0, 1 and 2 of 400, 400 and 200 bytes.
     */
    public static int uploadFirmware(byte[] writeBuffer, int segmentSize) {
        if (writeBuffer == null) {
            return -1;
        }
        // 520 bytes, so segmentSize must be positive and at most 517 to leave room for the three
        // header bytes.
        byte[] chunkBuf = new byte[0x208];
        int remaining = writeBuffer.length;
        int chunkIndex = 0;
        int readOffset = 0;
        int result = 0;
        while (remaining > 0) {
            chunkBuf[0] = -63;
            chunkBuf[1] = (byte) (chunkIndex & 255);
            chunkBuf[2] = (byte) ((chunkIndex >> 8) & 255);
            chunkIndex++;
            int chunkLen;
            if (remaining > segmentSize) {
                chunkLen = segmentSize;
            } else {
                chunkLen = remaining;
            }
            System.arraycopy(writeBuffer, readOffset, chunkBuf, 2 + 1, chunkLen);
            for (int retry = 0; retry < 2; retry++) {
                result = sendBlockWithAck(chunkLen + 3, chunkBuf);
                if (result == 0) {
                    break;
                }
                ByteUtils.logBleMessage("doUpdate: resend");
            }
            if (result != 0) {
                return result;
            }
            remaining -= chunkLen;
            readOffset += chunkLen;
        }
        return 0;
    }

    /**
     * Same sub-command as getShortId, but decodes 16 bytes from index 4 as a GBK string.
     */
    public static String readIssuerInfo() {
        byte[] response = sendBlock(new byte[]{-63}, 1);
        if (response == null || response[3] != -63) {
            return null;
        }
        return ByteUtils.readGbkString(response, 4, 16);
    }

    /**
     * Uses the same command code as writeDataBlock but a one-byte length, with data from index 2;
     * returns true only on a zero status.
     */
    public static boolean writeChunk(byte[] buffer, int length) {
        byte[] reqBuf = new byte[bufferSize];
        byte[] respBuf = new byte[bufferSize];
        if (length == 0 || buffer == null) {
            return false;
        }
        reqBuf[0] = -89;
        reqBuf[1] = (byte) length;
        System.arraycopy(buffer, 0, reqBuf, 2, length);
        if (executeCommand(reqBuf, length + 2, respBuf) <= 0 || respBuf[0] != -73 || respBuf[1] != 0) {
            return false;
        }
        return true;
    }
}
