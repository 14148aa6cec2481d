/*
 * Maps an operation outcome code and a card or device status word to a caller-facing code and a
 * Chinese description. setResult stores both and turns a status error whose status word means
 * success into SUCCESS. getCode and getDescription then read the stored pair.
 */
package etc.obu.data;

public class OperationResult
{
	/**
	 * Every failure code lies above 0xFFFF, so it can't coincide with a status word in
	 * 0x0000–0xFFFF, which getCode returns in its place.
	 */
	public static final int SUCCESS                     = 0x0000;
	public static final int FAILED                      = 0x10000;
	public static final int NO_BLUETOOTH                = 0x10001;
	public static final int COMMAND_RECEIVE_TIMEOUT     = 0x10002;
	public static final int BLUETOOTH_DEVICE_NOT_FOUND  = 0x10003;
	public static final int COMMAND_PARAM_ERROR         = 0x10004;
	public static final int BLUETOOTH_SERVICE_NOT_FOUND = 0x10005;
	public static final int BLUETOOTH_NOT_CONNECTED     = 0x10006;
	public static final int OTHER_DEVICE_ERROR          = 0x10007;
	public static final int RESPONSE_STATUS_ERROR       = 0x10008;
	public static final int COS_RESPONSE_STATUS_ERROR   = 0x10009;
	public static final int REPEATED_OPERATION          = 0x1000a;
	public static final int BLUETOOTH_NOT_OPENED        = 0x1000b;
	public static final int RECEIVE_LENGTH_ERROR        = 0x1000c;
	public static final int DATA_CHECK_ERROR            = 0x1000d;
	public static final int DEVICE_CONNECT_TIMEOUT      = 0x1000e;
	public static final int DEVICE_BUSY                 = 0x1000f;
	public static final int DEVICE_AUTH_FAILED          = 0x10010;

	private int code;
	private int statusWord;

	/**
	 * For example, setResult(COS_RESPONSE_STATUS_ERROR, 0x9000) leaves code as SUCCESS, while
	 * setResult(RESPONSE_STATUS_ERROR, 0x6A82) keeps the error.
	 */
	public void setResult(int opeCode, int sw)
	{
		code = opeCode;
		statusWord = sw;

		// a status error whose status word signals success counts as success
		if (opeCode == RESPONSE_STATUS_ERROR && sw == 0x0000)
		{
			code = SUCCESS;
		}
		else if (opeCode == COS_RESPONSE_STATUS_ERROR && sw == 0x9000)
		{
			code = SUCCESS;
		}
	}

	/**
	 * For the two status-error codes the raw status word is returned instead, so the 0x6A82 case
	 * yields 0x6A82 rather than 0x10008.
	 */
	public int getCode()
	{
		if (code == RESPONSE_STATUS_ERROR || code == COS_RESPONSE_STATUS_ERROR)
		{
			return statusWord;
		}
		else
		{
			return code;
		}
	}

	/**
	 * Switches on the stored code, not on getCode. Codes without a case, OTHER_DEVICE_ERROR
	 * included, fall to the generic default text.
	 */
	public String getDescription()
	{
		switch (code)
		{
			case SUCCESS:
				return "操作成功";
			case FAILED:
				return "操作失败";
			case NO_BLUETOOTH:
				return "无蓝牙功能";
			case BLUETOOTH_NOT_OPENED:
				return "蓝牙未打开";
			case COMMAND_RECEIVE_TIMEOUT:
				return "指令接收超时";
			case BLUETOOTH_DEVICE_NOT_FOUND:
				return "未找到蓝牙设备";
			case COMMAND_PARAM_ERROR:
				return "指令参数错误";
			case BLUETOOTH_SERVICE_NOT_FOUND:
				return "未找到蓝牙服务";
			case BLUETOOTH_NOT_CONNECTED:
				return "蓝牙未连接";
			case RESPONSE_STATUS_ERROR:
				return String.format("回应包状态错误，错误码为：0x%X", statusWord);
			case COS_RESPONSE_STATUS_ERROR:
				return String.format("COS回应包状态错误，错误码为：0x%X", statusWord);
			case REPEATED_OPERATION:
				return "重复操作";
			case RECEIVE_LENGTH_ERROR:
				return "接收数据长度错误";
			case DATA_CHECK_ERROR:
				return "数据校验错误";
			case DEVICE_CONNECT_TIMEOUT:
				return "设备连接超时";
			case DEVICE_BUSY:
				return "设备忙";
			case DEVICE_AUTH_FAILED:
				return "设备验证失败";
			default:
				return "其他错误";
		}
	}
}
