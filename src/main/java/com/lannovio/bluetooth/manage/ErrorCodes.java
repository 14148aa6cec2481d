/*
 * Byte status codes for device and card operations, each with a Chinese description, plus the
 * receive buffer bound that BleProtocol checks incoming chunks against.
 */
package com.lannovio.bluetooth.manage;

public class ErrorCodes {
    /**
     * Equal to the 512-byte s_recvBuf in BleProtocol; the bytes gathered for a frame must stay
     * below this size.
     */
    public static final int MAX_BUFFER_SIZE = 512;

    public static final byte CODE_SUCCESS = 0x00;
    public static final byte CODE_FAIL = 0x01;
    public static final byte CODE_TIMEOUT = 0x02;
    public static final byte CODE_SAFETY_NOT_MET = 0x03;

    public static final byte CODE_COMMAND_ERROR = 0x04;
    public static final byte CODE_REQUEST_LEN_ERROR = 0x05;
    public static final byte CODE_RECEIVE_ERROR = 0x06;
    public static final byte CODE_RESPONSE_LEN_ERROR = 0x07;
    public static final byte CODE_TARGET_NOT_FOUND = 0x08;
    public static final byte CODE_TARGET_ERROR = 0x09;

    public static final byte CODE_CARD_NOT_IN_PLACE = 0x40;
    /**
     * 0x80 does not fit in a signed byte, so it is cast and equals -128.
     */
    public static final byte CODE_LOW_POWER = (byte) 0x80;

    public static final byte CODE_PACKET_CHECK_ERROR = 0x10;
    public static final byte CODE_DEVICE_NOT_CONNECTED = 0x11;
    public static final byte CODE_OBU_NO_REQUEST = 0x12;
    public static final byte CODE_DES_ERROR = 0x13;
    public static final byte CODE_MAC_ERROR = 0x14;
    public static final byte CODE_COS_STATUS_ERROR = 0x15;

    /**
     * Returns the Chinese description of the code; any unlisted value, such as 0x0A, keeps the
     * generic other-error text set at the start.
     */
    public static String describeCode(byte code) {
        String str = "其他错误";
        switch(code) {
            case 0x00:
                str = "操作成功";
                break;
            case 0x01:
                str = "操作失败";
                break;
            case 0x02:
                str = "操作超时";
                break;
            case 0x03:
                str = "安全条件不满足";
                break;
            case 0x04:
                str = "命令错误";
                break;
            case 0x05:
                str = "请求包长度错误";
                break;
            case 0x06:
                str = "数据接收错误";
                break;
            case 0x07:
                str = "回应包长度错误";
                break;
            case 0x08:
                str = "未找到目标";
                break;
            case 0x09:
                str = "目标错误";
                break;
            case 0x40:
                str = "卡片未到位";
                break;
            // The case label needs the same cast to match the byte value -128.
            case (byte)0x80:
                str = "电量低";
                break;
            case 0x10:
                str = "包校验错误";
                break;
            case 0x11:
                str = "设备未连接";
                break;
            case 0x12:
                str = "未收到OBU请求包";
                break;
            case 0x13:
                str = "DES计算错误";
                break;
            case 0x14:
                str = "MAC错误";
                break;
            case 0x15:
                str = "COS指令返回状态错误";
                break;
        }
        return str;
    }
}
