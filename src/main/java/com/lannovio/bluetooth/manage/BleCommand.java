/*
 * Implements a framed request/response protocol to a Bluetooth LE device over one GATT
 * characteristic, with all state held in static fields. A command runs sendCommand →
 * executeCommand → sendFrames, which splits the payload into 0x33-prefixed frames carrying a
 * session number, command, remaining-frame count, length and XOR checksum. writeFrame writes each
 * frame and waits for onAck to flag it. Reply bytes arrive through feedRxBuffer into a ring
 * buffer, where receiveResponse and receiveFrames reassemble them and leave the device status in
 * lastStatus. setGatt must be called before any command and resets the buffer and busy flag; the
 * busy flag lets only one command run at a time.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Ble command send/receive support
 */
public class BleCommand
{

    /**
     * Negotiated by setParams(0). It sizes every payload and output buffer the command helpers
     * allocate, and sendFrames and receiveFrames reject totals above it.
     */
    private static int maxPayloadLen = 1140; // 协议最大可接收的通讯数据长度
    /**
     * Size of the receiveFrames frame buffer. A frame is 6 bytes of framing plus data, so a
     * received frame can carry at most 14 data bytes. parseResponse also rejects input of this
     * length or longer.
     */
    private static int maxRecvLen = 20; // 单帧接收到的最大数据长度
    /**
     * Payload bytes per outgoing frame: 13 data bytes plus 6 framing bytes gives 19-byte frames.
     * The device's value replaces it after setParams(0).
     */
    private static int frameDataSize = 13; // 单帧发送的最大数据长度
    /**
     * Set by applyConfig or from the setParams(0) response, and sent to the device in the
     * negotiation payload.
     */
    private static int interFrameDelay = 30; // 单帧间间隔, 单位ms
    /**
     * Sent as the last byte of the setParams(0) payload; setCommMode accepts only 0 or 1.
     */
    private static byte commMode = 0x00; // 通讯模式，0 或 1
    /**
     * Limit for the first reply frame in receiveFrames and for the whole retry loop in
     * receiveResponse. applyConfig keeps it within 1000–10000 ms or falls back to 2000.
     */
    private static int timeoutMs = 5000; // 通讯超时时间，单位ms
    /**
     * Chosen per command in executeCommand and read by sendFrames to set bit 6 of every frame's
     * sequence byte.
     */
    private static boolean encrypted = false; // 命令是否加密
    /**
     * writeFrame clears it just before each write and onAck sets it. writeFrame polls it to decide
     * whether to resend.
     */
    private static boolean ackReceived = false; // 接收到ack标志
    /**
     * Volatile so that the unlocked release in sendCommand and the reset in setGatt are seen by
     * threads polling through tryAcquireBusy.
     */
    private static volatile boolean busy = false; // 通讯繁忙

    /**
     * Tests and sets busy atomically under the class lock. It returns false at once if another
     * command holds the flag; sendCommand does the retrying.
     */
    private static synchronized boolean tryAcquireBusy()
    {
        if (busy)
        {
            return false;
        }
        busy = true;
        return true;
    }

    /**
     * GATT client used by writeFrame. While it is null every write fails and records result
     * 0x10006.
     */
    static BluetoothGatt gatt = null;

    /**
     * Filled from outside through feedRxBuffer and drained only by receiveFrames. sendFrames
     * clears it before each request so stale bytes from an earlier exchange cannot be parsed as
     * the reply.
     */
    private static RingBuffer rxBuffer = new RingBuffer();
    /**
     * Session number 0–15, placed in every outgoing frame and expected in the low 7 bits of byte 1
     * of each reply frame. sendFrames advances it per request; parseResponse overwrites it from a
     * forwarded frame.
     */
    private static int seqNo = 0; // 会话序号
    /**
     * Reset to 0xFF at the start of each receiveFrames call, then set from byte 2 of the reply's
     * first frame. Callers treat a nonzero low nibble as a device error.
     */
    public static byte lastStatus = 0; // 最近一次应用会话状态


    /**
     * 设置Ble
     * @param gatt GATT 客户端
     */
    public static void setGatt(BluetoothGatt gatt)
    {
        BleCommand.gatt = gatt;
        // Switching connections drops any buffered bytes and forces the busy flag free, so a
        // command stuck on the old connection cannot block the new one.
        clearRxBuffer();
        busy = false;
    }


    /**
     * 设置参数
     * 
     * @param values
     *            [0] 超时时间, [1] 帧间间隔
     */
    public static void applyConfig(int[] values)
    {
        // [0] 超时时间，范围1000 - 10000(ms)
        if (values[0] >= 1000 && values[0] <= 10000)
        {
            // values must have at least two elements.
            timeoutMs = values[0];
        }
        else
        {
            // Any out-of-range timeout, including one above 10000, falls back to 2000 ms rather
            // than the initial 5000. For example, {500, 50} gives timeoutMs 2000 and
            // interFrameDelay 50.
            timeoutMs = 2000;
        }

        // [1] 帧间间隔，范围30 - 80(ms)
        if (values[1] >= 30 && values[1] <= 80)
        {
            interFrameDelay = values[1];
        }
        else
        {
            // An out-of-range delay falls back to the minimum of 30 ms.
            interFrameDelay = 30;
        }
    }


    /**
     * Called by setGatt and at the start of every sendFrames.
     */
    public static void clearRxBuffer()
    {
        rxBuffer.reset();
    }


    /**
     * receiveFrames only polls this buffer while sleeping, so bytes must be fed from a thread
     * other than the one blocked in a command.
     */
    public static void feedRxBuffer(byte[] buf, int offset, int len)
    {
        rxBuffer.write(buf, offset, len);
    }


    private static int rxAvailable()
    {
        return rxBuffer.getAvailable();
    }


    private static int readRx(byte[] buf, int offset, int len)
    {
        return rxBuffer.read(buf, offset, len);
    }


    /**
     * XOR of the first len bytes. A frame carries it right after its data, covering SOF, header
     * and data. For example, 33 81 01 00 00 gives 0x33^0x81 = 0xB2, then ^0x01 = 0xB3.
     */
    private static byte xorChecksum(byte[] buf, int len)
    {
        int v;
        byte crc = 0;

        for (int i = 0; i < len; i++)
        {
            v = buf[i] & 0xFF;
            crc ^= v;
        }

        return crc;
    }


    /**
     * Calls receiveFrames for the current seqNo again and again. A frame error (-3) just restarts
     * the scan at the next SOF byte; a complete reply or a timeout inside receiveFrames (-2) ends
     * the loop. The outer clock caps the total retry time at timeoutMs, and on expiry records
     * 0x10002 and returns -2.
     */
    static public int receiveResponse(byte[] respBuf)
    {
        int respLen = -1;
        int timeout = timeoutMs;

        long tm0 = System.currentTimeMillis();

        while (true)
        {
            respLen = receiveFrames((byte)seqNo, respBuf);

            if (respLen >= 0 || respLen == -2)
            {
                break;
            }

            if ((System.currentTimeMillis() - tm0) > timeout)
            {
                // timeout.
                CardCommandFacade.obuData.setResult(0x10002, 0);
                respLen = -2;

                break;
            }
        }

        return respLen;
    }


    /**
     * 接收蓝牙帧.
     * 
     * @param cmd
     *            会话序号
     * @param buf
     *            输出缓冲区
     * @return 返回接收长度
     */
    public static int receiveFrames(byte cmd, byte[] buf)
    {
        // Frame layout: byte 0 SOF 0x33, byte 1 sequence (bit 7 first frame, low bits session),
        // byte 2 status, byte 3 frames still to come, byte 4 data length, then the data and one
        // XOR byte. A frame is therefore dataLen + 6 bytes, and at most 20 fit here.
        byte[] rxBuf = new byte[maxRecvLen];
        int rerr = 0;
        boolean firstFrame = false;
        int totalLen = 0;
        byte dataLen;
        int tmpL;
        int seq = 0;
        int lastseq = 0;
        long tm0;
        long tm1;

        // The first frame may take up to timeoutMs. After each accepted frame the window drops to
        // 1000 ms and restarts.
        int timeout = timeoutMs;
        tm0 = System.currentTimeMillis();

        // 0xFF means no first frame has been seen yet, so an early failure leaves a nonzero status
        // nibble.
        lastStatus = (byte)0xFF;

        recvLoop:
        while (true)
        {
            // SOF: 0x33
            tmpL = readRx(rxBuf, 0, 1);
            if (tmpL > 0)
            {
                // Bytes other than 0x33 are dropped one at a time, which resynchronises on the
                // next SOF after noise or a broken frame.
                if (rxBuf[0] == (byte)0x33)
                {
                    while (true)
                    {
                        // 接收帧头
                        tmpL = rxAvailable();
                        // Waits until all 5 remaining header bytes are buffered. rxBuf[5] is then
                        // the first data byte, or the checksum when dataLen is 0.
                        if (tmpL >= 5)
                        {
                            tmpL = readRx(rxBuf, 1, 5);
                            if (tmpL != 5)
                            {
                                CardCommandFacade.obuData.setResult(0x1000C, 0);
                                rerr = -3;
                                break;
                            }

                            // 接收 DATA
                            dataLen = rxBuf[4];
                            // Rejects lengths that would overrun the 20-byte rxBuf: dataLen above
                            // 14, or negative because the length byte is read as signed
                            // (0x80–0xFF).
                            if (dataLen < 0 || dataLen + 6 > rxBuf.length)
                            {
                                // 帧数据长度超出单帧缓冲区
                                CardCommandFacade.obuData.setResult(0x1000C, 0);
                                rerr = -3;
                                break;
                            }
                            if (dataLen > 0)
                            {
                                while (true)
                                {
                                    tmpL = rxAvailable();
                                    if (tmpL >= dataLen)
                                    {
                                        // Reads dataLen bytes at offset 6. These are the rest of
                                        // the data plus the checksum, since one data byte already
                                        // came with the header.
                                        tmpL = readRx(rxBuf, 6, dataLen);
                                        if (tmpL != dataLen)
                                        {
                                            CardCommandFacade.obuData.setResult(0x1000C, 0);
                                            rerr = -3;
                                            break;
                                        }
                                        break;
                                    }

                                    ByteUtils.sleepMillis(10);

                                    tm1 = System.currentTimeMillis();
                                    if ((tm1 - tm0) > timeout)
                                    {
                                        // timeout.
                                        CardCommandFacade.obuData.setResult(0x10002, 0);
                                        rerr = -2;
                                        break;
                                    }
                                }
                            }

                            if (rerr < 0)
                            {
                                break;
                            }

                            // Only the low 7 bits are compared, so the first-frame bit does not
                            // affect the session match.
                            tmpL = rxBuf[1] & 0x7F;

                            ByteUtils.logBleMessage(
                                "recv frame:" + ByteUtils.bytesToHexString(rxBuf, 0, dataLen + 6));

                            // 检查会话序号
                            if (tmpL != cmd)
                            {
                                // 会话序号不对应
                                CardCommandFacade.obuData.setResult(0x1000C, 0);
                                rerr = -3;
                                break;
                            }

                            // 验证XOR校验
                            byte xorsum = xorChecksum(rxBuf, 5 + dataLen);
                            // For example, with dataLen 13 the checksum covers rxBuf[0..17] and
                            // sits at rxBuf[18].
                            if (rxBuf[5 + dataLen] != xorsum)
                            {
                                // XOR校验错误
                                CardCommandFacade.obuData.setResult(0x1000D, 0);
                                System.out.println("receive frame checksum err:(" + xorsum + "," + rxBuf[5 + dataLen] + ")");
                                rerr = -3;
                                break;
                            }
                            // Byte 3 counts the frames still to come, falling to 0 on the last
                            // one.
                            seq = rxBuf[3] & 0x7F;

                            // A first frame restarts reassembly even midway: it discards what was
                            // collected and captures the status byte.
                            if ((rxBuf[1] & 0x80) == 0x80)
                            {
                                // 第一帧

                                // 无错误，开始新的接收会话
                                rerr = 0;

                                lastseq = rxBuf[3] & 0x7F; // 帧序号
                                lastStatus = rxBuf[2]; // 应答状态
                                firstFrame = true;
                                totalLen = 0;
                            }

                            else
                            {
                                // 更新序号和总剩余值
                                // 后续帧

                                if (lastseq != 0)
                                {
                                    // 接收过包
                                    if (lastseq == seq)
                                    {
                                        // 重复序号
                                        rerr = 1;
                                    }
                                    else
                                    {
                                        // The count falls by one per frame, so after 2 the next
                                        // frame must carry 1. A repeated value is a duplicate and
                                        // is skipped without error; any other jump is a lost
                                        // frame. A lastseq of 0 skips the check.
                                        if (lastseq == seq + 1)
                                        {
                                            // 收到后续帧
                                            rerr = 0;
                                        }
                                        else
                                        {
                                            // lost packet!
                                            rerr = 2;
                                        }
                                    }
                                }

                                lastseq = seq;
                            }

                            // Only in-order frames (rerr 0) are appended, starting from rxBuf[5].
                            // The total is capped by both maxPayloadLen and the caller's buffer.
                            if (rerr == 0)
                            {
                                // 保存数据
                                if (totalLen + dataLen <= maxPayloadLen && totalLen + dataLen <= buf.length)
                                {
                                    System.arraycopy(rxBuf, 5, buf, totalLen, dataLen);
                                    totalLen += dataLen;
                                }
                                else
                                {
                                    // over max recv len.
                                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                                    rerr = -3;

                                    // 退出
                                    break;
                                }
                            }
                            else if (rerr == 2)
                            {
                                // lost packet!
                                CardCommandFacade.obuData.setResult(0x1000C, 0);
                                ByteUtils.logBleMessage("lost packet!");
                                rerr = -3;
                                break;
                            }

                            
                            // Any accepted or duplicate frame renews the window, now 1000 ms, for
                            // the next frame.
                            timeout = 1000;
                            tm0 = System.currentTimeMillis();

                            // A count of 0 marks the last frame. The reply counts as complete only
                            // if a first frame was seen, and the assembled length is returned:
                            // frames with 13, 13 and 4 data bytes return 30.
                            if (seq == 0)
                            {
                                // 退出接收
                                if (firstFrame == false)
                                {
                                    // 未收到第一帧
                                    CardCommandFacade.obuData.setResult(0x1000C, 0);
                                    rerr = -3;
                                    break;
                                }

                                // complete
                                ByteUtils.logBleMessage("recv frame:" + ByteUtils.bytesToHexString(buf, 0, totalLen));

                                rerr = totalLen;
                                System.out.println("recvBleFrame: len = " + rerr);
                                break;
                            }
                            // 继续接收后续帧
                            continue recvLoop;
                        }
                        else
                        {
                            // 等待蓝牙数据
                            ByteUtils.sleepMillis(10);
                        }

                        tm1 = System.currentTimeMillis();
                        if ((tm1 - tm0) > timeout)
                        {
                            // timeout.
                            CardCommandFacade.obuData.setResult(0x10002, 0);
                            rerr = -2;
                            break;
                        }
                    }

                    // Any break out of the frame loop, success or error, also ends the outer loop
                    // with rerr as set.
                    break;
                }
            }
            else
            {
                // 等待蓝牙数据
                ByteUtils.sleepMillis(30);
            }

            // The same window applies while hunting for SOF, and expiry returns -2.
            tm1 = System.currentTimeMillis();
            if ((tm1 - tm0) > timeout)
            {
                // timeout.
                CardCommandFacade.obuData.setResult(0x10002, 0);
                rerr = -2;
                break;
            }
        }

        return rerr;
    }


    /**
     * 发送请求帧
     * 
     * @param cmd
     *            命令
     * @param cmddata
     *            输入命令数据缓冲区
     * @param cmddatalen
     *            命令数据长度
     * 
     * @return true: 成功; false：失败
     */
    private static boolean sendFrames(byte cmd, byte[] cmddata, int cmddatalen)
    {
        boolean rerr;
        byte[] tmpbuf;
        int packet_num, tmplen, tmpseq, inx, first;
        int datalen;

        System.out.println("buildBleFrame: cmd = " + cmd + ",len = " + cmddatalen);

        rerr = true;

        // 清空接收缓冲区
        clearRxBuffer();

        // A one-pass block, so each break jumps to the common return.
        do
        {
            // 检查数据长度
            if (cmddatalen > maxPayloadLen)
            {
                // 分包长度超过最大限制
                rerr = false;
                // Payloads longer than maxPayloadLen are refused before anything is sent.
                CardCommandFacade.obuData.setResult(0x10004, 0);
                break;
            }

            // 组包方式，分包
            packet_num = 1; // 至少发送一包
            // For example, 30 bytes with frameDataSize 13: 30/13 = 2, plus 1 for the remainder,
            // gives 3 frames. An empty payload still sends one frame with no data.
            if (cmddatalen != 0)
            {
                packet_num = cmddatalen / frameDataSize;
                if ((cmddatalen % frameDataSize) != 0)
                {
                    packet_num += 1;
                }
            }

            // 生成新的会话序号
            // 范围: 0 - 0x0F
            if ((++seqNo) > 0x0F)
            {
                // Each request takes the next session number, wrapping from 15 to 0, and
                // receiveResponse then expects replies carrying it.
                seqNo = 0;
            }

            tmplen = 0;
            first = 1;
            do
            {
                // 最后一包
                if (first < packet_num)
                {
                    datalen = frameDataSize;
                }
                else
                {
                    // The last frame takes the remainder, or a full frame when the length divides
                    // evenly: 30 bytes goes out as 13, 13, 4, and 26 bytes as 13, 13.
                    datalen = cmddatalen % frameDataSize;
                    if (datalen == 0 && cmddatalen > 0)
                    {
                        datalen = frameDataSize;
                    }
                }

                tmpbuf = new byte[datalen + 6];

                // SOF
                tmpbuf[0] = 0x33;

                // SEQ
                inx = 0;
                if (first == 1)
                {
                    // 第一帧
                    inx |= 0x80;
                    
                    // Bit 7 marks the first frame; later frames carry only the session number.
                    tmpseq = (seqNo & 0x7F) | inx;
                }
                else
                {
                    // 后续帧
                    tmpseq = (seqNo & 0x7F);
                }
                
                if (encrypted)
                {
                    // bit6: 是否加密
                    tmpseq |= 0x40;
                }
                
                tmpbuf[1] = (byte)tmpseq;

                // CMD
                tmpbuf[2] = cmd;

                // 剩余总帧数
                tmpseq = packet_num - first;
                // The remaining-frame count, masked to 7 bits: 2, 1, 0 for three frames. The
                // receiver stops on 0.
                tmpbuf[3] = (byte)(tmpseq & 0x7F);

                // data len
                tmpbuf[4] = (byte)datalen;

                // 数据
                if (datalen > 0)
                {
                    // tmplen tracks how many payload bytes earlier frames have already used.
                    System.arraycopy(cmddata, tmplen, tmpbuf, 5, datalen);
                }

                tmplen += datalen;

                // XOR SUM
                tmpbuf[5 + datalen] = xorChecksum(tmpbuf, 5 + datalen);

                // 发送一帧/包，并等待确认
                rerr = writeFrame(tmpbuf);
                // Any failed write abandons the remaining frames and returns false.
                if (rerr == false)
                {
                    break;
                }

                // 发送下一帧
            } while ((++first) <= packet_num);

        } while (false);

        return rerr;
    }

    /**
     * 处理收到的应答帧
     * 
     * @param buf
     *            应答命令(BLE GATT)
     * @return 应答状态(0==成功, <0==失败)
     */
    public static int parseResponse(byte[] buf)
    {
        byte[] tmpbuf = new byte[maxPayloadLen];
        int rerr = -1;
        int buflen;

        // Forwards one externally supplied frame to the device after checking it, and acts on the
        // reply only for a final frame. Returns -1 for empty input, input of 20 or more bytes, or
        // a mismatched length byte; -4 for a wrong SOF; -3 for a bad checksum; -2 when the reply
        // fails; otherwise the reply status, or 0 for a non-final frame.
        buflen = buf.length;
        do
        {
            if (buflen >= maxRecvLen || buflen == 0)
            {
                break;
            }

            // SOF
            if (buf[0] != 0x33)
            {
                rerr = -4;
                break;
            }

            // 检查长度
            if (buf[4] != (buflen - 6))
            {
                // Byte 4 must equal the data length, that is, the total minus 6 framing bytes.
                break;
            }

            // 验证XOR校验
            byte xorsum = buf[buflen - 1];
            // The checksum is the last byte and covers everything before it.
            if (xorChecksum(buf, buflen - 1) != xorsum)
            {
                rerr = -3;
                break;
            }

            // 会话序号
            seqNo = buf[1] & 0x0F;

            // 发送该帧
            writeFrame(buf);

            // Adopting the frame's session number (low 4 bits of byte 1) lets receiveResponse
            // match the reply to it. The reply is awaited only after the frame whose remaining
            // count is 0.
            if (buf[3] == 0)
            {
                // 剩余帧数为0，接收应答
                rerr = receiveResponse(tmpbuf);
                if (rerr < 0)
                {
                    rerr = -2;
                }
                else
                {
                    // On success the result is the status byte, which can be negative because it
                    // is read as a signed byte.
                    rerr = lastStatus;
                }
            }
            else
            {
                rerr = 0;
            }
        } while (false);

        return rerr;
    }


    /**
     * Only sets the flag that writeFrame polls; it is meant to be called when the device
     * acknowledges a write.
     */
    public static void onAck()
    {
        ackReceived = true;
    }


    /**
     * Writes one frame to a fixed TX characteristic and waits for an acknowledgement, resending
     * once if none comes.
     */
    private static boolean writeFrame(byte[] data)
    {
        boolean rerr = false;
        int len, timeout;

        do
        {
            // check data
            if (data == null)
            {
                break;
            }
            
            
            // check ble connection status.
            if (gatt == null)
            {
                CardCommandFacade.obuData.setResult(0x10006, 0);
                ByteUtils.logBleMessage("Ble Disconnected");
                break;
            }

            len = data.length;

            // write frame
            int last = 0;

            System.out.println("data.len=" + data.length);

            // Cleared before the write so an acknowledgement left over from an earlier frame does
            // not count for this one.
            ackReceived = false;

            UUID UUID_BLE_COMM_TX_SERVICE = UUID.fromString("0000FF12-0000-1000-8000-00805F9B34FB"); //发包
            UUID UUID_BLE_TX_CHARACTERISTIC= UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
            // The service and characteristic are looked up on the current gatt on every call.
            BluetoothGattService xservice = gatt.getService(UUID_BLE_COMM_TX_SERVICE);
            BluetoothGattCharacteristic writeCharacteristic_PWrite= xservice.getCharacteristic(UUID_BLE_TX_CHARACTERISTIC);
            writeCharacteristic_PWrite.setValue(data);

            // Two attempts. Each polls ackReceived every 20 ms for up to 12 polls, about 240 ms,
            // before resending.
            for (int i = 0; i < 2; ++i)
            {
                gatt.writeCharacteristic(writeCharacteristic_PWrite);

                ByteUtils.logBleMessage("send frame:" + ByteUtils.bytesToHexString(data, 0, len));

                timeout = 0;
                do
                {
                    ByteUtils.sleepMillis(20);
                    if (ackReceived)
                    {
                        last = timeout + 1;
                        break;
                    }
                    ++timeout;
                } while (timeout <= 11);

                if (ackReceived)
                {
                    rerr = true;
                    ByteUtils.logBleMessage("wait " + (last * 30) + "ms");
                    // A 30 ms pause after an acknowledged write spaces out consecutive frames.
                    ByteUtils.sleepMillis(30);
                    break;
                }
                else
                {
                    ByteUtils.logBleMessage("resend data");
                }
            }

            rerr = true;
        } while (false);

        return rerr;
    }


    private static int executeCommand(boolean enc, byte cmd, byte[] cmddata, int cmddatalen, byte[] outbuf)
    {
        // Returns the reply length after copying the reply into outbuf, or a negative code: -1 for
        // size problems or a failed send, -2 from receiveResponse, or -4 for a device status
        // error.
        int rerr = -1;
        byte[] respdata;
        int respdatalen;

        do
        {
            // cmddata must hold at least cmddatalen bytes.
            if (cmddatalen > 0 && cmddata.length < cmddatalen)
            {
                CardCommandFacade.obuData.setResult(0x10004, 0);
                break;
            }

            // check
            if (cmddatalen >= maxPayloadLen)
            {
                // Stricter than sendFrames: a payload exactly equal to maxPayloadLen is already
                // refused here.
                CardCommandFacade.obuData.setResult(0x10004, 0);
                break;
            }

            // Only command codes 2, 3, 0x12 and 0x13 can carry the encryption bit. All others
            // force it off so it does not carry over from the previous command.
            if (cmd == 2 || cmd == 3 || cmd == 0x12 || cmd == 0x13)
            {
                encrypted = enc; // APDU
            }
            else
            {
                encrypted = false; // others
            }

            // 发送请求
            do
            {
                // 应用包
                if (!sendFrames(cmd, cmddata, cmddatalen))
                {
                    break;
                }

                // 接收应答
                respdata = new byte[maxPayloadLen];
                // A fresh buffer on every call, so data from an earlier reply cannot leak into
                // outbuf.
                respdatalen = receiveResponse(respdata);
                if (respdatalen < 0)
                {
                    rerr = respdatalen;
                    break;
                }

                // Only the low 4 bits of the status decide success.
                if ((lastStatus & 0xF) != 0)
                {
                    rerr = -4;
                    break;
                }

                // A reply too large for outbuf records 0x10004 and returns -1.
                if (outbuf.length < respdatalen)
                {
                    // 输出缓冲区太小
                    CardCommandFacade.obuData.setResult(0x10004, 0);
                    break;
                }

                // 输出数据
                System.arraycopy(respdata, 0, outbuf, 0, respdatalen);
                rerr = respdatalen;
                // On success, records 0x10008 together with the full status byte.
                CardCommandFacade.obuData.setResult(0x10008, lastStatus & 0xFF);
            } while (false);
        } while (false);

        return rerr;
    }

    /**
     * 发送命令，通讯繁忙时先等待
     * 
     * @param enc 加密标志
     * @param cmd 命令
     * @param cmddata 命令数据
     * @param cmddatalen 命令数据长度
     * @param outbuf 输出缓冲区
     * @return 应答数据长度; <0 为错误码
     */
    public static int sendCommand(boolean enc, byte cmd, byte[] cmddata, int cmddatalen, byte[] outbuf)
    {
        int rerr;

        int retry;

        retry = 0;
        // Up to 6 retries 100 ms apart, about 600 ms in total, before giving up with result
        // 0x1000F and -10.
        while (!tryAcquireBusy())
        {
            retry += 1;
            if (retry > 6)
            {
                CardCommandFacade.obuData.setResult(0x1000F, 0);
                ByteUtils.logBleMessage("doCommand:busy, wait 500ms");
                return -10;
            }
            // wait busy over
            ByteUtils.sleepMillis(100);
        }
        
        // 发送执行
        rerr = executeCommand(enc, cmd, cmddata, cmddatalen, outbuf);
        
        // release
        busy = false;
        
        return rerr;
    }

    /**
     * 
     * @param caseid
     *            0: 协商通讯参数
     * @return true: 成功; false: 失败
     */
    public static boolean setParams(byte caseid)
    {
        boolean rerr;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmdlen = 1;

        cmddata = new byte[8];
        outbuf = new byte[maxPayloadLen];

        do
        {
            // Case 0 sends a 7-byte negotiation: frame size and maximum payload (low byte first),
            // delay, and comm mode. With the defaults that is 00 0D 00 74 04 1E 00. Other cases
            // send only the case byte.
            if (caseid == 0)
            {
                cmdlen = 7;

                cmddata[0] = caseid; // case ID
                cmddata[1] = (byte)(frameDataSize & 0xFF);
                cmddata[2] = (byte)((frameDataSize & 0xFF00) >> 8);
                cmddata[3] = (byte)(maxPayloadLen & 0xFF);
                cmddata[4] = (byte)((maxPayloadLen & 0xFF00) >> 8);
                cmddata[5] = (byte)(interFrameDelay & 0xFF);
                cmddata[6] = commMode;
            }
            else
            {
                cmddata[0] = caseid;
            }

            ok = sendCommand(false, (byte)0x01, cmddata, cmdlen, outbuf);
            if (ok < 0)
            {
                // 发送请求
                rerr = false;
                break;
            }

            if ((lastStatus & 0xF) != 0)
            {
                rerr = false;
                break;
            }

            if (caseid == 0)
            {
                // A response of at least 5 bytes replaces the local parameters with the device's.
                // For example, 0D 00 74 04 1E gives frameDataSize 13, maxPayloadLen 1140 and
                // interFrameDelay 30. A shorter response leaves them unchanged.
                if (ok >= 5)
                {
                    frameDataSize = (outbuf[0] & 0xFF) | ((outbuf[1] << 8) & 0xFF00);
                    maxPayloadLen = (outbuf[2] & 0xFF) | ((outbuf[3] << 8) & 0xFF00);
                    interFrameDelay = (outbuf[4] & 0xFF);
                }
            }
            rerr = true;
        } while (false);

        return rerr;
    }


    /**
     * 卡片命令
     * 
     * @return 应答数据, 失败返回null
     */
    public static byte[] sendCmd3Data(byte aid_num, byte[] aid_list)
    {
        byte[] rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int aid_len;
        int l, ok;

        cmddata = new byte[maxPayloadLen];
        outbuf = new byte[maxPayloadLen];

        do
        {
            cmddata[0] = aid_num; // aid list length
            aid_len = 0;
            // aid_list holds aid_num entries, each a length byte followed by that many bytes, and
            // the walk adds 1 + length per entry. Two entries 03 xx xx xx 01 yy give 6 bytes, so
            // the payload is 7 with the count byte. A negative aid_num walks no entries.
            for (int i = 0; i < aid_num; ++i)
            {
                l = aid_list[aid_len] & 0xFF;
                aid_len = aid_len + 1 + l;
            }

            System.arraycopy(aid_list, 0, cmddata, 1, aid_len);

            cmdlen = 1 + aid_len;

            // A zero-length reply also counts as failure here.
            ok = sendCommand(false, (byte)0x03, cmddata, cmdlen, outbuf);
            if (ok <= 0)
            {
                // 发送请求
                break;
            }
            
            if ((lastStatus & 0xF) != 0)
            {
                break;
            }

            // Returns the whole maxPayloadLen-sized buffer, not trimmed to the reply length;
            // transmitApdu reads the length from byte 1.
            rerr = outbuf;
        } while (false);

        return rerr;
    }

    /**
     * SAM命令
     * 
     * @return 应答数据, 失败返回null
     */
    public static byte[] sendCmd2Data(byte aid_num, byte[] aid_list)
    {
        byte[] rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int aid_len;
        int l, ok;

        cmddata = new byte[maxPayloadLen];
        outbuf = new byte[maxPayloadLen];

        do
        {
            cmddata[0] = aid_num; // aid list length
            aid_len = 0;
            // Same length-prefixed walk as sendCmd3Data; only the command code 0x02 differs.
            for (int i = 0; i < aid_num; ++i)
            {
                l = aid_list[aid_len] & 0xFF;
                aid_len = aid_len + 1 + l;
            }

            System.arraycopy(aid_list, 0, cmddata, 1, aid_len);

            cmdlen = 1 + aid_len;

            ok = sendCommand(false, (byte)0x02, cmddata, cmdlen, outbuf);
            if (ok <= 0)
            {
                // 发送请求
                break;
            }
            if ((lastStatus & 0xF) != 0)
            {
                break;
            }

            rerr = outbuf;
        } while (false);

        return rerr;
    }

    /**
     * 
     * 
     * @return true: 成功; false: 失败
     */
    public static boolean ping()
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[1];
        cmdlen = 0;
        outbuf = new byte[maxPayloadLen];

        // Succeeds on any non-negative length, since sendCommand already returns -4 on a status
        // error.
        ok = sendCommand(false, (byte)0x15, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            rerr = true;
        }

        return rerr;
    }


    /**
     * 初始化
     * 
     * @return true: 成功; false: 失败
     */
    public static boolean init()
    {
        // Case 1 sends only the case byte and changes no local parameters.
        return setParams((byte)1);
    }


    /**
     * 设置工作模式
     * 
     * @param mode
     *            模式
     * @return true: 成功; false: 失败
     */
    public static boolean setWorkMode(byte mode)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[1];
        cmdlen = 1;

        outbuf = new byte[maxPayloadLen];

        cmddata[0] = (byte)(mode & 0xFF);

        ok = sendCommand(false, (byte)0x09, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }


    /**
     * 设置蓝牙机具名称
     * 
     * @param name
     *            机具名称，最长16字节
     * @return 返回操作结果
     */
    public static boolean setName(String name)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;
        int len;
        byte[] tmpbuf;

        cmddata = new byte[16];
        outbuf = new byte[maxPayloadLen];

        // The GBK encoding must fit in 16 bytes or arraycopy throws IndexOutOfBoundsException. The
        // length sent is the encoded length, not 16.
        tmpbuf = ByteUtils.gbkStringToBytes(name);
        len = tmpbuf.length;

        System.arraycopy(tmpbuf, 0, cmddata, 0, len);

        cmdlen = len;

        ok = sendCommand(false, (byte)0x16, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }

    /**
     * 读取蓝牙机具名称.
     * @return 蓝牙机具名称
     */
    public static String getName()
    {
        String rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[1];
        cmdlen = 0;
        outbuf = new byte[maxPayloadLen];

        // The same code 0x16 as setName, but with an empty payload it reads the name. The first 16
        // reply bytes are decoded as GBK.
        ok = sendCommand(false, (byte)0x16, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = ByteUtils.readGbkString(outbuf, 0, 16);
            }
        }

        return rerr;
    }


    /**
     * 读取蓝牙机具的物理地址
     * 
     * @return 返回物理地址, 采用以":"分隔的16进制字符串表示，
     * 返回null表示失败。
     */
    public static String getMacAddress()
    {
        String rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;
        String smac;
        String result;

        cmddata = new byte[1];
        cmdlen = 0;
        outbuf = new byte[maxPayloadLen];

        do
        {
            ok = sendCommand(false, (byte)0x17, cmddata, cmdlen, outbuf);
            if (ok <= 0)
            {
                break;
            }

            if ((lastStatus & 0xF) != 0)
            {
                break;
            }

            // Six reply bytes become 12 hex digits split into colon-separated pairs, such as
            // 0A1B2C3D4E5F → 0A:1B:2C:3D:4E:5F. This relies on two digits per byte.
            smac = ByteUtils.bytesToHexString(outbuf, 0, 6);

            result = smac.substring(0, 2) + ":";
            result += smac.substring(2, 4) + ":";
            result += smac.substring(4, 6) + ":";
            result += smac.substring(6, 8) + ":";
            result += smac.substring(8, 10) + ":";
            result += smac.substring(10);

            rerr = result;
        } while (false);

        return rerr;
    }

    /**
     * 设置蓝牙机具物理地址
     * 
     * @param mac 物理地址, 6字节
     * @return 操作结果
     */
    public static boolean setMacAddress(byte[] mac)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[6];
        outbuf = new byte[maxPayloadLen];

        // mac must have at least 6 bytes, and only the first 6 are sent. Code 0x17 with a payload
        // writes the address; with an empty payload getMacAddress reads it.
        System.arraycopy(mac, 0, cmddata, 0, 6);

        cmdlen = 6;

        ok = sendCommand(false, (byte)0x17, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }

    /**
     * 读取蓝牙机具固件版本号
     * 
     * @return 固件版本号(16进制字符串)
     */
    public static String getFirmwareVersion()
    {
        String rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[1];
        cmdlen = 0;
        outbuf = new byte[maxPayloadLen];

        ok = sendCommand(false, (byte)0x04, cmddata, cmdlen, outbuf);
        if (ok > 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                // Only reply bytes 12 and 13 are used, as 4 hex digits. Bytes beyond a shorter
                // reply are still the buffer's initial zeros.
                rerr = ByteUtils.bytesToHexString(outbuf, 12, 2);
            }
        }

        return rerr;
    }

    /**
     * 读取蓝牙机具信息
     * 
     * @return 蓝牙机具信息
     */
    public static String getDeviceInfo()
    {
        String rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[1];
        cmdlen = 0;
        outbuf = new byte[maxPayloadLen];

        ok = sendCommand(false, (byte)0x14, cmddata, cmdlen, outbuf);
        if (ok > 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                // Decodes the first 100 buffer bytes as GBK, whatever the reply length.
                rerr = ByteUtils.readGbkString(outbuf, 0, 100);
            }
        }

        return rerr;
    }


    /**
     * 设置自动断电/断开时间
     * 
     * @param v
     *            自动断电/断开时间
     * @return true: 成功; false：失败
     */
    public static boolean setAutoOffTime(short v)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[2];
        outbuf = new byte[maxPayloadLen];

        // Low byte first, so 300 (0x012C) is sent as 2C 01.
        cmddata[0] = (byte)(v & 0xFF);
        cmddata[1] = (byte)((v >> 8) & 0x00FF);

        cmdlen = 2;

        ok = sendCommand(false, (byte)0x18, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }


    /**
     * 设置显示和抖动
     * 
     * @param dispinterval
     *            显示间隔
     * @param disptimes
     *            显示次数
     * @param shakeinterval
     *            抖动间隔
     * @param shaketimes
     *            抖动次数
     * @return true: 成功; false：失败
     */
    public static boolean setNibbleConfig(byte dispinterval, byte disptimes, byte shakeinterval, byte shaketimes)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[2];
        outbuf = new byte[maxPayloadLen];

        // Each byte packs an interval in the high nibble and a count in the low nibble: 3 and 5
        // give 0x35. Values above 15 are cut to 4 bits.
        cmddata[0] = (byte)(((dispinterval << 4) & 0xF0) | (disptimes & 0x0F));
        cmddata[1] = (byte)(((shakeinterval << 4) & 0xF0) | (shaketimes & 0x0F));

        cmdlen = 2;

        ok = sendCommand(false, (byte)0x05, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }

    /**
     * 设置通讯模式
     * 
     * @param v 模式， 0 或 1
     */
    public static void setCommMode(byte v)
    {
        // Other values are ignored silently. The mode takes effect only at the next setParams(0)
        // negotiation.
        if (v == 0 || v == 1)
        {
            commMode = v;
        }
    }


    /**
     * 读取状态
     * @param buf 输出缓冲区, 至少2字节
     * @return true: 成功; false: 失败
     */
    public static boolean readState(byte[] buf)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[2];
        outbuf = new byte[maxPayloadLen];

        cmdlen = 0;

        ok = sendCommand(false, (byte)0x06, cmddata, cmdlen, outbuf);
        if (ok > 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                // A one-byte reply still returns true but leaves buf untouched. buf needs two
                // bytes whenever the reply has two or more.
                if (ok >= 2)
                {
                    buf[0] = outbuf[0];
                    buf[1] = outbuf[1];
                }
                
                rerr = true;
            }
        }

        return rerr;
    }

    /**
     * 设置配对码
     * 
     * @param notice
     *            第一字节
     * @param code
     *            第二字节
     * @return true: 成功; false: 失败
     */
    public static boolean setPairBytes(byte notice, byte code)
    {
        boolean rerr = false;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[2];
        outbuf = new byte[maxPayloadLen];

        cmddata[0] = notice;
        cmddata[1] = code;

        cmdlen = 2;

        // Sends the two bytes unchanged under code 0x07.
        ok = sendCommand(false, (byte)0x07, cmddata, cmdlen, outbuf);
        if (ok >= 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                rerr = true;
            }
        }

        return rerr;
    }

    /**
     * 读取数据块
     * 
     * @return 数据块
     */
    public static byte[] readBlock()
    {
        byte[] rerr = null;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[2];
        outbuf = new byte[maxPayloadLen];

        cmdlen = 0;

        ok = sendCommand(false, (byte)0x08, cmddata, cmdlen, outbuf);
        if (ok > 0)
        {
            if ((lastStatus & 0xF) == 0)
            {
                // Returns the whole maxPayloadLen buffer, so callers get no reply length.
                rerr = outbuf;
            }
        }

        return rerr;
    }

    /**
     * 设置SAM信息
     * @param samslot SAM卡槽
     * @param samtype SAM卡类型
     * @param samvolt SAM卡电压
     * @param samprotocol SAM卡使用协议
     * @param samrate SAM卡时钟频率
     * @return -1: 发送失败; 其他: 应答状态
     */
    public static int setKeyConfig(int samslot, int samtype, int samvolt, int samprotocol, int samrate)
    {
        int rerr;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[16]; 
        outbuf = new byte[maxPayloadLen];
        // & binds tighter than |, so samvolt is cut to 28 bits and samtype fills the top 4 bits:
        // type 1 and voltage 3 give 0x10000003.
        byte[] temp =  ByteUtils.intToLeBytes((samtype << 28) | samvolt & 0x0FFFFFFF);
        System.arraycopy(temp,0,cmddata,0,4);
        System.arraycopy(ByteUtils.intToLeBytes(samprotocol),0,cmddata,4,4);
        System.arraycopy(ByteUtils.intToLeBytes(samrate),0,cmddata,8,4);
        // The payload is four 4-byte fields in the order type/voltage, protocol, rate, slot, 16
        // bytes in all.
        System.arraycopy(ByteUtils.intToLeBytes(samslot),0,cmddata,12,4);
        cmdlen = 16;

        ok = sendCommand(false, (byte)0x20, cmddata, cmdlen, outbuf);
        if (ok < 0)
        {
            // 发送请求
            rerr = -1;
        }
        else
        {
            // Returns only the status nibble, so 0 means success.
            rerr = lastStatus & 0xF;
        }

        return rerr;
    }

    /**
     * 设置SAM信息
     * @param samslot SAM卡槽
     * @param samtype SAM卡类型
     * @param samvolt SAM卡电压
     * @param samprotocol SAM卡使用协议
     * @param samrate SAM卡时钟频率
     * @return -1: 发送失败; 其他: 应答状态
     */
    public static int setKeyCounter(int samslot, int samtype, int samvolt, int samprotocol, int samrate)
    {
        int rerr;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok;

        cmddata = new byte[16]; 
        outbuf = new byte[maxPayloadLen];
        // Builds the same 16-byte layout as setKeyConfig; only command code 0x22 differs.
        byte[] temp =  ByteUtils.intToLeBytes((samtype << 28) | samvolt & 0x0FFFFFFF);
        System.arraycopy(temp,0,cmddata,0,4);
        System.arraycopy(ByteUtils.intToLeBytes(samprotocol),0,cmddata,4,4);
        System.arraycopy(ByteUtils.intToLeBytes(samrate),0,cmddata,8,4);
        System.arraycopy(ByteUtils.intToLeBytes(samslot),0,cmddata,12,4);
        cmdlen = 16;

        ok = sendCommand(false, (byte)0x22, cmddata, cmdlen, outbuf);

        if (ok < 0)
        {
            // 发送请求
            rerr = -1;
        }
        else
        {
            rerr = lastStatus & 0xF;
        }

        return rerr;
    }

    /**
     * 远程升级数据发送
     * 
     * @param data 升级数据
     * @param packlen   组包大小
     * @return 0: 成功; -1: 失败; 其他: 应答状态
     */
    public static int uploadData(byte[] data, int packlen)
    {
        int rerr = -1;
        byte[] cmddata;
        int cmdlen;
        byte[] outbuf;
        int ok = 0;
        byte seqno = 0;
        int datalen = 0;
        int pos = 0;

        cmddata = new byte[maxPayloadLen];
        outbuf = new byte[maxPayloadLen];

        do
        {
            if (data == null)
            {
                break;
            }

            // An empty array sends nothing and returns 0; a null array returns -1.
            datalen = data.length;

            // 分包发送
            while (datalen > 0)
            {
                // packlen must be positive and at most maxPayloadLen - 2 (1138 with the defaults).
                // cmddata has maxPayloadLen bytes, and executeCommand refuses a payload of exactly
                // maxPayloadLen. For example, 2500 bytes with packlen 1000 go out as 1000, 1000
                // and 500 under counters 0, 1 and 2.
                if (datalen > packlen)
                {
                    // seqno is a byte, so after 127 it continues at -128, which is 0x80 on the
                    // wire.
                    cmdlen = packlen;
                }
                else
                {
                    cmdlen = datalen;
                }

                // seqno
                cmddata[0] = (byte)(seqno++);

                // data
                System.arraycopy(data, pos, cmddata, 1, cmdlen);

                // Each chunk is sent at most twice. The counter was advanced before this loop, so
                // the resend carries the same number.
                for (int i = 0; i < 2; ++i)
                {
                    ok = sendCommand(false, (byte)0x21, cmddata, cmdlen + 1, outbuf);
                    if (ok >= 0)
                    {
                        // 发送成功
                        break;
                    }
                    ByteUtils.logBleMessage("doUpdate: resend");
                }

                if (ok < 0)
                {
                    // 发送失败
                    return -1;
                }

                // A device error stops the upload and returns the status nibble, which is nonzero
                // here.
                if ((lastStatus & 0xF) != 0)
                {
                    // error
                    return lastStatus & 0xF;
                }

                // 剩余内容
                datalen = datalen - cmdlen;
                // pos and datalen move together, so the next chunk starts right after the last
                // byte sent.
                pos += cmdlen;

            }

            rerr = 0;
        } while (false);

        return rerr;
    }

    /**
     * 命令透传
     * 
     * @param apdu apdu指令(16进制字符串)
     * @return apdu指令返回值
     */
    public static String transmitApdu(String apdu)
    {
        String rerr = null;
        byte[] inbuf;
        byte[] tmpbuf;
        int apdu_len;
        byte[] cmddata;
        byte apdulen;

        do
        {
            if (apdu == null)
            {
                break;
            }

            // The hex string becomes one length-prefixed entry, sent through sendCmd3Data with an
            // entry count of 1. The length byte keeps only the low 8 bits of the byte count.
            inbuf = ByteUtils.hexStringToBytes(apdu);

            apdu_len = inbuf.length; // 转换后的二进制数据长度

            tmpbuf = new byte[1 + apdu_len];

            tmpbuf[0] = (byte)apdu_len;
            System.arraycopy(inbuf, 0, tmpbuf, 1, apdu_len);

            cmddata = sendCmd3Data((byte)1, tmpbuf);
            if (cmddata == null)
            {
                break;
            }

            // Byte 1 of the reply holds the response length and the response starts at byte 2. The
            // length is read unsigned, up to 255.
            apdulen = cmddata[1];
            System.out.println("proCommand:apdulen = " + (apdulen & 0xFF));

            rerr = ByteUtils.bytesToHexString(cmddata, 2, apdulen & 0xFF);

        } while (false);

        return rerr;
    }

    /**
     * SAM指令透传
     * 
     * @param apdu apdu指令
     * @return apdu指令返回值
     */
    public static String transmitSamApdu(String apdu)
    {
        String rerr = null;
        byte[] inbuf;
        byte[] tmpbuf;
        int apdu_len;
        byte[] cmddata;
        byte apdulen;

        do
        {
            if (apdu == null)
            {
                break;
            }

            // Same wrapping as transmitApdu, but sent through sendCmd2Data.
            inbuf = ByteUtils.hexStringToBytes(apdu);

            apdu_len = inbuf.length; // 转换后的二进制数据长度

            tmpbuf = new byte[1 + apdu_len];

            tmpbuf[0] = (byte)apdu_len;
            System.arraycopy(inbuf, 0, tmpbuf, 1, apdu_len);

            cmddata = sendCmd2Data((byte)1, tmpbuf);
            if (cmddata == null)
            {
                break;
            }

            apdulen = cmddata[1];
            System.out.println("samCommand:apdulen = " + apdulen);

            // Only the length is read unsigned here; the printed value above can show as negative
            // for lengths above 127.
            rerr = ByteUtils.bytesToHexString(cmddata, 2, apdulen & 0xFF);

        } while (false);

        return rerr;
    }

}
