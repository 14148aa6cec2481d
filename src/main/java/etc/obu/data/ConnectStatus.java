/*
 * Lists eleven connection states and maps each one to a Chinese display label through toName.
 */
package etc.obu.data;

public enum ConnectStatus
{
    CONNECT_IDLE, ADAPTER_NULL, BT_DISABLE, SERVICE_INVALID, CONNECT_ALREADY,
    SCANNING, SCAN_TIMEOUT, FOUND_DEVICE, NO_FIND_DEVICE,
    SERVICES_DISCOVERED, DISCONNECTED;


    /**
     * Every one of the eleven constants has its own case, so the starting label "未连接" comes back
     * only for CONNECT_IDLE. A null argument makes the enum switch throw NullPointerException.
     */
    public static String toName(ConnectStatus data)
    {
        String str = "未连接";
        switch (data)
        {
            case CONNECT_IDLE:
                str = "未连接";
                break;
            case ADAPTER_NULL:
                str = "不支持蓝牙";
                break;
            case BT_DISABLE:
                str = "蓝牙未打开";
                break;
            case SERVICE_INVALID:
                str = "蓝牙4.0服务无效";
                break;
            case CONNECT_ALREADY:
                str = "连接已建立";
                break;
            case SCANNING:
                str = "正在搜索蓝牙";
                break;
            case SCAN_TIMEOUT:
                str = "蓝牙搜索超时";
                break;
            case FOUND_DEVICE:
                str = "找到蓝牙设备";
                break;
            case NO_FIND_DEVICE:
                str = "未找到蓝牙设备";
                break;
            case SERVICES_DISCOVERED:
                str = "搜索到服务";
                break;
            case DISCONNECTED:
                str = "连接断开";
                break;
        }
        return str;
    }
}
