/*
 * Drives a contactless reader through the AidlRFCard remote handle given to the constructor, which
 * is its only state. Most methods check the handle for null, make one remote call, and log and
 * swallow RemoteException; reset instead rethrows it as MyException. transceive retries only a
 * select command (00 A4) that gets a null reply, power-cycling the card before each retry. Network
 * encryption is delegated to Jni, and card search is a no-op that returns 0.
 */
package app.cardreader;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.centerm.smartpos.aidl.rfcard.AidlRFCard;
import com.umeng.analytics.MobclickAgent;
import com.soldavan.cardsdk.ByteBlock;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardSdk;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.MyException;

public class CentermRfCardReader implements CardReader {

	private AidlRFCard device = null;

	private final String logTag = "CentermTech";

	public CentermRfCardReader(AidlRFCard obj) {
		this.device = obj;
	}

	@Override
	public byte[] transceive(byte[] data) {
		byte[] resp = null;
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");
			}

			// With retry at 2, a select command that keeps getting null is sent three times: retry
			// drops to 1, then 0, then -1, and the loop breaks with resp still null.
			int retry = 2;

			while (true) {
				try {
					Log.d(logTag, "升腾发送apdu start " + retry);
					resp = device.send(data);
					
					// Any non-null reply is returned at once, including error status words.
					if (resp != null) {
						Log.d(logTag, "升腾发送apdu end OK...");

						// 只要获取到数据就发返回
						return resp;
					}

					String tip = "升腾发送apdu返回NULL, retry:" + retry + ",apdu:" +
							CardByteUtils.bytesToHexLength(data, 4);

					Log.e(logTag, tip);
					
					long startTime = System.currentTimeMillis();
					// The failing APDU is reported to the analytics service; the time the call
					// takes is measured and logged.
					MobclickAgent.reportError(CardSdk.getInstance().getContext(), tip);
					long endTime = System.currentTimeMillis();
					
					Log.e(logTag, "MobclickAgent.reportError 耗时:" + (endTime-startTime));

					// 非选应用指令，不重试
					if((data[0] != 0) || (data[1] != (byte) 0xA4)) {
						Log.e(logTag, "不是00A4指令，不重试，直接返回错误");
						
						// resp is null here, so a command other than a select gets one attempt and
						// returns null.
						return resp;
					}

					retry -= 1;
					if (retry < 0) {
						break;
					}

					// Waits 300 ms, then halts and resets the card before the next send.
					SystemClock.sleep(300);
					Log.e(logTag, "retry to connect...");

					powerCycle();
					continue;

				} catch (RemoteException e) {
					Log.e(logTag, "priRfCardDev_ send RemoteException");

					e.printStackTrace();

					// A remote failure ends the loop with resp unchanged, which is null at this
					// point.
					break;
				}
			}
		} catch (Exception e) {
			// Any other exception, such as one raised while reading the first two bytes of a
			// shorter command, becomes the HEADER_6F01 response.
			resp = ByteBlock.ResponseApdu.HEADER_6F01;
		}

		return resp;
	}

	@Override
	public int open() {
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");

				return -2001;
			}

			// A RemoteException here is only logged, so open still returns 0.
			device.open();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public void release() {

	}

	@Override
	public int reset() throws MyException{
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");

				throw new MyException("非接设备句柄为空，请先绑定");
			}

			device.reset();
		} catch (RemoteException e) {
			e.printStackTrace();

			// The remote error message is carried into MyException so callers see why the reset
			// failed.
			throw new MyException(e.getMessage());
		}

		return 0;
	}

	/**
	 * Halts the card, waits 100 ms and resets it; transceive calls this between retries. Failures
	 * are only logged.
	 */
	public void powerCycle() {
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");

				return;
			}

			device.halt();

			SystemClock.sleep(100);

			device.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void halt() {
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");

				return;
			}

			device.halt();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isCardPresent() {
		try {
			if (device == null) {
				Log.e(logTag, "非接设备句柄为空，请先绑定");

				return false;
			}

			// Only a status of 1 counts as present; any other value or a remote failure gives
			// false.
			if (device.status() == 1)
				return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void setMode(int type) {

	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getInsertPrompt() {
		return "请将卡片放在设备右上角射频读卡区域";
	}

	@Override
	public int getStatus() {
		int status = 0;

		try {
			// Resets the card before reading its status; if either remote call fails, the initial
			// 0 is returned.
			device.reset();
			status = device.status();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return status;
	}

	@Override
	public String encryptRequest(byte flags, String data) {
		// flags is ignored and the string length is passed as the data length; decryptResponse
		// does the same.
		return Jni.EncryptNetReq(data, data.length());
	}

	@Override
	public String decryptResponse(byte flags, String data) throws MyException{
		return Jni.DecryptNetResp(data, data.length());
	}

	@Override
	public int searchCard(int timeout, CardResultHandler callback) {
		// Returns 0 without starting a search, so callback is never invoked.
		return 0;
	}

	@Override
	public int stopCardSearch() {
		return 0;
	}

	@Override
	public String getNoCardPrompt() {
		return "请重新将卡片放在射频感应区";
	}

	@Override
	public String getCardId() {
		return null;
	}
	
	// 这个驱动不要这个配置
	@Override
	public int setConfig(String credentials) {
		return 0;
	}
}
