package etc.obu.data;

/**
 * Six outcome values, from SUCCESS and FAIL to specific reasons such as TIMEOUT.
 */
public enum ConnectResult
{
    SUCCESS, FAIL, BLE_INVALID, TIMEOUT, NO_FIND_DEVICE, PARA_INVALID;
}
