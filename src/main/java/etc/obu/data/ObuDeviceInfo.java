package etc.obu.data;

/**
 * The OBU's device information (BluetoothController.getDeviceInfo): six texts with no checks; all start as null.
 */
public class ObuDeviceInfo
{
    public String macAddress;
    public String plateNumber;
    public String cardInfo;
    public String issuerInfo;
    public String batteryStatus;
    public String cardNo;

}
