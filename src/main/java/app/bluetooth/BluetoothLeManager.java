/*
 * Drives a Bluetooth LE link through three step machines that share this one singleton's fields.
 * The connect machine scans, connects and discovers services, then at its step 8 hands over to the
 * command machine. The command machine builds frames with MessageBuilder, and a Timer-driven
 * PollTask writes them one by one. The APDU machine splits a request into APDUs, feeds each
 * through the command machine and appends the replies. Outcomes are published by updateStatus as
 * flags on ObuManager's static fields. Incoming notifications reach onDataReceived, are parsed by
 * MessageBuilder and are passed on to CardResponseParser.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import card.protocol.CardResponseParser;
import device.support.BluetoothHelper;
import device.support.ByteUtil;
import device.support.FileLogger;
import etc.obu.service.ObuManager;
import obu.packet.MessageBatch;
import obu.packet.MessageBean;
import obu.packet.MessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * One shared instance holds all step, timer and transfer state, so PollTask runs on the Timer
 * thread and touches the same fields as the other callers.
 */
public class BluetoothLeManager {

	BluetoothGatt gatt = null;
	public BluetoothDevice device = null;
	boolean connected = false;
	boolean connecting = false;
	public boolean executing = false;
	public boolean apduReady = false;
	private Context context;
	/**
	 * Hex text of the most recent packet given to onDataReceived.
	 */
	private String receivedHex = "";
	/**
	 * At most one timer and one task are alive at a time, because startPoll always calls stopPoll
	 * before creating new ones.
	 */
	private Timer timer = null;
	private TimerTask pollTask = null;
	static final String TAG = BluetoothLeManager.class.getSimpleName();
	public final int STEP_0 = 0;
	public final int STEP_1 = 1;
	public final int STEP_2 = 2;
	public final int STEP_3 = 3;
	public final int STEP_4 = 4;
	public final int STEP_5 = 5;
	public final int STEP_6 = 6;
	public final int STEP_7 = 7;
	public final int STEP_8 = 8;
	public final int STEP_9 = 9;
	public static final int STATE_INIT = 0;
	public static final int STATE_SCAN = 1;
	public static final int STATE_CONNECT = 2;
	public static final int STATE_DISCOVER = 3;
	public static final int STATE_READY = 4;
	public static final int STATE_WRITE = 5;
	public static final int STATE_ERROR = 8;
	public static final int STATE_TIMEOUT = 11;
	public static final int STATE_CLOSE = 9;
	public static final int STATE_COMPLETE = 10;
	public final int connectTimeout = 3000;
	/**
	 * Current step of the connect, APDU and command machines; mainStep is static, so it is shared
	 * across every use of the class.
	 */
	public int connectStep;
	public int apduStep;
	public static int mainStep;
	public static final int TYPE_ACK = 1;
	public static final int TYPE_NAK = 2;
	public static final int TYPE_RETRY = 2;
	public static final int TYPE_NONE = 0;
	public static final String EMPTY_TEXT_2 = "";
	private static BluetoothLeManager instance;
	private PacketSender helper;

	/**
	 * Handlers told about events by notifyListeners; addListener keeps each one listed only once.
	 */
	private List<Handler> listeners = new ArrayList<Handler>();

	private BluetoothLeManager() {
	}

	/**
	 * Creates the single instance lazily, on the first call.
	 */
	public static BluetoothLeManager getInstance() {
		if (instance == null) {
			instance = new BluetoothLeManager();
		}
		return instance;
	}

	/**
	 * Only the first non-null context is kept; later calls leave it unchanged.
	 */
	public void setContext(Context c) {
		if (getInstance().context == null)
			getInstance().context = c;
	}

	private int pollMode = 0;
	private static final String EMPTY_TEXT = "";
	/**
	 * Number of connect retries an idleState poll makes before it reports failure.
	 */
	private final int maxRetries = 3;

	private int retryCount = 0;

	private final int maxAttempts = 3;
	private final int idleState = 0;
	private final int scanState = 1;
	private final int openState = 2;
	private final int readState = 3;
	/**
	 * Chooses which branch PollTask.run takes; startPoll sets it.
	 */
	private int pollType = idleState;
	/**
	 * writeState has the same value, 2, as openState, so startPoll treats write polls with its
	 * openState timing.
	 */
	private final int writeState = 2;
	private final int notifyState = 1;
	private final int resetState = 0;
	private final int closeState = 3;

	public Handler handler = new ConnectHandler(this);

	BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallback(this);

	/**
	 * Static and dereferenced by writeBytes, so it must be assigned before any send.
	 */
	static BluetoothGattCharacteristic writeCharacteristic;

	/**
	 * Set to 0 by updateStatus when an APDU reply succeeded and to 1 when it failed, just before
	 * APDU step 2 is re-entered.
	 */
	private int apduRetryFlag = 0;
	private final int flagA = 1;
	private final int flagB = 2;
	private final int flagC = 3;
	private final int flagD = 4;
	private final int flagE = 5;
	private final int flagF = 6;
	private final int flagG = 7;

	public int apduIndex = 0;
	public int apduCount = 0;
	public int apduReceived = 0;

	public StringBuilder resultBuilder;
	public List<String> apduCommands;

	public static String requestData = EMPTY_TEXT_2;
	/**
	 * Frames of the command now being sent; the write poll resends the frame at its current index.
	 */
	public static MessageBatch command = null;
	public static int isBusy = 0;
	public static int retryCounter = 0;
	public static int sendCounter = 0;
	/**
	 * Period in ms of the connect-retry poll started at connect step 2.
	 */
	public static int scanTimeout = 5000;
	public static long lastEventTime = 0;
	public static long lastSendTime = 0;
	public static long lastReplyTime = 0;
	public static long firstTime = 0;
	public static long startTime = 0;
	public static long lastTime = 0;
	/**
	 * When true, the command machine advances MessageBuilder's fragment counter before building.
	 * After the last frame it goes to STEP_CMD_4 instead of waiting for a reply.
	 */
	public static boolean isRunning = false;

	private BluetoothGattCallback gattCallback = new GattCallback(this);

	// pollType: 0 = connect retry, 1 = scan timeout, 2 = send frames, 3 = wait for the reply
	private class PollTask extends TimerTask {

		/**
		 * Runs on the Timer thread at each firing, and the branch depends on pollType at that
		 * moment.
		 */
		@Override
		public void run() {
			// The scan ran out of time: stop the scan and the poll, set connectResult to 2 and
			// finish the connect machine at STEP_99.
			if (pollType == scanState) {
				BluetoothHelper.stopLeScan(leScanCallback);
				stopPoll();
				ObuManager.connectResult = 2;
				runConnectStateMachine(1, STEP_99);
			} else if (pollType == idleState) {
				// Each firing below the limit bumps retryCount and reruns connect step 2, which
				// restarts this poll. Once the count reaches 3, the next firing gives up.
				if (retryCount >= maxRetries) {
					FileLogger.logError(TAG, "");
					stopPoll();

					executing = false;
					// Giving up while stuck at step 3 with connectPending 2 reports connectResult
					// 2; any other case reports 3.
					if ((connectStep == STEP_3) && (ObuManager.connectPending == 2)) {
						ObuManager.connectResult = 2;
					} else {
						ObuManager.connectResult = 3;
					}
					runConnectStateMachine(1, STEP_99);
				} else {
					FileLogger.logError(TAG, "");
					retryCount++;
					runConnectStateMachine(1, STEP_2);
				}
			} else if (pollType == writeState) {
				// The current frame has used up its retries, so the command ends through
				// STEP_CMD_9, which reports status 3.
				if (command.isRetryLimitReached()) {
					Log.e(TAG, "");
					stopPoll();
					runCommandStateMachine(1, STEP_CMD_9);
				} else {
					Log.e(TAG, command.getRetryCount() + "" + "");


					// Resends the frame at the batch's current index as raw bytes and records that
					// frame's address in PacketSender.
					byte[] b = ByteUtil.stringToHexBytes(command.describeMessage(command.getCurrentIndex()));
					getInstance().send(b);

					PacketSender.getInstance();
					PacketSender.setCurrentpak(command.getMessage(command.getCurrentIndex()).getAddress());
					PacketSender.getInstance().setCode(command.getMessage(command.getCurrentIndex()).getAddress());

					// Counts this attempt toward the batch's retry limit.
					command.incrementRetry();
					command.resetIfFinished();
				}
			} else if (pollType == readState) {
				// The reply wait passed with no reply, so STEP_CMD_10 reports status 3.
				stopPoll();
				runCommandStateMachine(1, STEP_CMD_10);
			}
		}
	}

	/**
	 * Replaces any running poll. Returns 0 when the task is scheduled, otherwise 1.
	 */
	public int startPoll(int period, int startMode) {
		stopPoll();
		int result = 1;
		pollTask = new PollTask();
		timer = new Timer();
		pollType = startMode;
		// The task is scheduled only when the freshly created task reports no scheduled time yet.
		if (pollTask.scheduledExecutionTime() < 1) {
			result = 0;
			if (startMode == openState) {
				if (executing) {
					// In open/write mode the first firing comes after 500 ms and then every 800 ms
					// while executing, ignoring period. Otherwise it fires at once and then every
					// period ms; for example, startPoll(300, writeState) sends immediately and
					// resends every 300 ms.
					timer.schedule(pollTask, 500, 800);
				} else {
					timer.schedule(pollTask, 0, period);
				}
			} else {
				// Other modes first fire after one full period; for example, startPoll(3000,
				// scanState) first fires at 3 s.
				timer.schedule(pollTask, period, period);
			}
		}
		return result;
	}

	/**
	 * Both fields are null-checked, so it may be called when no poll is active. It always returns
	 * 0.
	 */
	private int stopPoll() {
		int result = 0;

		if (pollTask != null) {
			pollTask.cancel();
		}
		pollTask = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
		return result;
	}

	/**
	 * The gatt field keeps its reference after close.
	 */
	public void closeGatt() {
		retryCount = 0;
		if (gatt != null) {
			gatt.close();
		}
	}

	// Scan, connect and discover services; a non-zero 'begin' jumps to step 'next'
	public void runConnectStateMachine(int begin, int next) {
		// With begin set to 0, the call only proceeds when next equals the current step, so a
		// re-entry aimed at another step does nothing.
		if (begin != 0) {
			connectStep = next;
		}

		if (next == connectStep) {
			boolean b = true;
			// Steps that set b to true fall through to the next step within the same call. The
			// others stop and wait to be re-entered from outside.
			while (b) {
				b = false;
				switch (connectStep) {
				case STEP_0:
					retryCount = 0;
					if (gatt != null) {
						gatt.close();
					}
					BluetoothHelper.startLeScan(leScanCallback);
					// If the scan does not move things on within 3 s, the scan-timeout poll ends
					// the attempt.
					startPoll(3000, scanState);
					connectStep = STEP_1;
					break;
				case STEP_1:
					connectStep = STEP_2;
					retryCount = 0;
					b = true;
					break;
				case STEP_2:
					// The retry poll reruns this step every scanTimeout ms until it is stopped or
					// the retry limit is reached. device must be non-null here.
					startPoll(scanTimeout, idleState);
					FileLogger.logError(TAG, "" + device.getName() + "" + device.toString() + "");

					// connectPending 1 means a first connect: it opens a new GATT connection and
					// moves to 2. A value of 3 reconnects the existing gatt. Any other value
					// closes and reopens.
					if (ObuManager.connectPending == 1) {
						retryCount = 0;
						ObuManager.connectPending = 2;
						closeGatt();
						gatt = device.connectGatt(context, false, gattCallback);
						FileLogger.logError(TAG, "");
					} else if (ObuManager.connectPending == 3) {
						gatt.connect();
						FileLogger.logError(TAG, "");
					} else {
						if (gatt != null) {
							gatt.close();
						}
						gatt = device.connectGatt(context, false, gattCallback);
						FileLogger.logError(TAG, "");
					}
					connectStep = STEP_3;

					break;
				// Setting connectPending to 3 makes later retries of step 2 reuse gatt.connect()
				// rather than open a new connection.
				case STEP_3:
					MessageBuilder.lastAddress = "";
					ObuManager.connectPending = 3;
					connectStep = STEP_4;
					b = true;
					break;
				case STEP_4:
					// The machine then waits at STEP_5 for outside re-entry once discovery has
					// run.
					gatt.discoverServices();
					connectStep = STEP_5;
					break;
				case STEP_5:
					connectStep = STEP_6;
					b = true;
					break;
				case STEP_6:
					// If the link dropped, the machine loops straight back to step 2 to reconnect.
					if (connected) {
						connectStep = STEP_8;
						FileLogger.logError(TAG, "");
					} else {
						connectStep = STEP_2;
						FileLogger.logError(TAG, "");
					}
					b = true;
					break;
				case STEP_7:
					break;
				case STEP_8:
					try {
						// Sends the fixed command type "0000" with data "FF" through the command
						// machine, then waits at STEP_9 for re-entry.
						executing = true;
						isBusy = 1;
						ObuManager.commandType = "0000";
						ObuManager.commandData = "FF";
						runCommandStateMachine(1, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					connectStep = STEP_9;
					break;
				case STEP_9:
					executing = false;
					isBusy = 0;
					ObuManager.commandType = "";
					// When not running, it starts the APDU machine with an empty request.
					// Otherwise it sends a command with empty data.
					if (!isRunning) {
						requestData = "";
						runApduStateMachine(1, 0);
					} else {
						Log.e(TAG, "");
						ObuManager.commandData = "";
						runCommandStateMachine(1, 0);
					}
					break;
				case STEP_99:
					// Final failure path: stops polling, clears the busy flags and reports status
					// 4, which clears dataReceived and sets responseState 2.
					stopPoll();
					executing = false;
					isBusy = 0;
					if (ObuManager.connectResult == 2 && device != null) {
						Log.i(TAG, "" + device.getName() + "[" + device.getAddress() + "]");
					}
					updateStatus(0, 4, EMPTY_TEXT, EMPTY_TEXT);
					break;
				}
			}
		}
	}

	/**
	 * Maps a status number and a code to ObuManager's dataReceived, responseState and
	 * connectResult. With code 1, statuses 1 and 3 instead resume APDU step 2 as success or
	 * failure.
	 */
	public void updateStatus(int code, int status, String command, String response) {
		Log.i("test", code + ",type=" + status);
		switch (status) {
		case 1:
			if (code == 0) {
				ObuManager.dataReceived = true;
				ObuManager.responseState = 1;
				ObuManager.connectResult = 1;
			} else if (code == 1) {
				apduRetryFlag = 0;
				runApduStateMachine(1, 2);
			} else {
				ObuManager.dataReceived = true;
				ObuManager.responseState = 1;
			}
			break;
		case 2:
			ObuManager.dataReceived = true;
			ObuManager.responseState = 1;
			ObuManager.connectResult = 1;
			break;
		case 3:
			if (code == 0) {
				ObuManager.dataReceived = false;
				ObuManager.responseState = 2;
			} else if (code == 1) {
				apduRetryFlag = 1;
				runApduStateMachine(1, 2);
			} else {
				ObuManager.dataReceived = false;
				ObuManager.responseState = 2;
			}
			break;
		case 4:
			ObuManager.dataReceived = false;
			ObuManager.responseState = 2;
			break;
		case 5:
			ObuManager.dataReceived = true;
			ObuManager.responseState = 1;
			break;
		case 6:
			if (code == 0) {
				ObuManager.dataReceived = true;
				ObuManager.responseState = 1;
				ObuManager.connectResult = 1;
			} else {
				ObuManager.dataReceived = false;
				ObuManager.responseState = 2;
			}
			break;
		case 7:
			if (code == 0) {
				// Requires responseData to hold at least 4 characters. A second byte of "01" or
				// "02" marks no data, although responseState still becomes 1.
				if ("01".equals(ObuManager.responseData.substring(2, 4))) {
					ObuManager.dataReceived = false;
				} else if ("02".equals(ObuManager.responseData.substring(2, 4))) {
					ObuManager.dataReceived = false;
				} else {
					ObuManager.dataReceived = true;
				}
				ObuManager.responseState = 1;
				ObuManager.connectResult = 1;
			} else {
				ObuManager.dataReceived = false;
				ObuManager.responseState = 2;
			}
			break;
		}

	}

	/**
	 * Needs both a context and a device; if either is missing, it only logs and returns.
	 */
	public void connect() {
		if (context == null) {
			FileLogger.logError(TAG, "");
			return;
		}
		if (device == null) {
			FileLogger.logError(TAG, "");
			return;
		}
		FileLogger.logError(TAG, "" + device.getName() + "" + device.toString() + "");
		connecting = true;
		gatt = device.connectGatt(context, false, gattCallback);
		FileLogger.logError(TAG, "");
	}

	/**
	 * Drops the link to the device before a new scan: disconnects and closes the GATT connection.
	 */
	public void powerDown() {
		disconnect();
		closeGatt();
	}

	/**
	 * The flags are cleared in finally, so they reset even when disconnect throws.
	 */
	public void disconnect() {
		try {
			if (gatt != null) {
				gatt.disconnect();
			}
			FileLogger.logError(TAG, "");
		} catch (Exception e) {
			FileLogger.logError(TAG, "" + e.getMessage());
		} finally {
			connected = false;
			connecting = false;
		}
	}

	public void onConnected() {
	}

	public void onCommand(MessageBatch command) throws Exception {
	}

	/**
	 * Quietly drops the bytes while not connected or when they are null.
	 */
	public void send(byte[] bytes) {
		if (!connected || (bytes == null)) {
			return;
		}
		writeBytes(bytes);
	}

	/**
	 * Logs the time since the previous timed event and restarts that clock, then writes through
	 * the singleton's gatt. Both gatt and writeCharacteristic must be set.
	 */
	private static void writeBytes(byte[] data) {
		if (data == null) {
			Log.e(TAG, "Send failed. The content is null.");
		} else {
			Log.e(TAG, "" + ByteUtil.bytesToHexString(data));
			lastTime = System.currentTimeMillis();
			Log.i(TAG, "" + (lastTime - startTime));
			startTime = lastTime;
			writeCharacteristic.setValue(data);
			BluetoothLeManager.getInstance().gatt.writeCharacteristic(writeCharacteristic);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		if (connecting) {
			FileLogger.logError(TAG, "");
		} else {
			FileLogger.logError(TAG, "");
		}
		return connecting;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getDeviceName() {
		if (device == null) {
			return "unknown";
		} else {
			return device.getName();
		}
	}

	/**
	 * Compares with equals, so a handler already listed is not added a second time.
	 */
	public static void addListener(Handler handler) {
		boolean notFound = true;
		for (Handler h : getInstance().listeners) {
			if (h.equals(handler)) {
				notFound = false;
				break;
			}
		}
		if (notFound) {
			getInstance().listeners.add(handler);
		}
	}

	public static void removeListener(Handler handler) {
		getInstance().listeners.remove(handler);
	}

	/**
	 * Null entries are removed as they are met; i-- keeps the loop on the slot that the next entry
	 * shifted into.
	 */
	void notifyListeners(int what) {
		if (listeners.isEmpty()) {
			return;
		} else {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) != null) {
					listeners.get(i).sendEmptyMessage(what);
				} else {
					listeners.remove(i);
					i--;
				}
			}
		}
	}

	// Splits the request into length-prefixed APDUs, sends them one by one and collects the replies
	public void runApduStateMachine(int begin, int next) {
		if (begin != 0) {
			apduStep = next;
		}

		if (next == apduStep) {
			boolean mNextStep = true;
			while (mNextStep) {
				mNextStep = false;
				switch (apduStep) {
				case STEP_0:
					Log.i(TAG, "");
					// Without a ready APDU source, it reports status 5 with the current
					// commandCode and stops.
					if (!apduReady) {
						updateStatus(ObuManager.commandCode, 5, EMPTY_TEXT, EMPTY_TEXT);
						return;
					} else {
						// requestData is hex: a count byte, then each APDU preceded by its own
						// length byte. For example, 02 03 AABBCC 01 DD gives two segments, three
						// bytes at offset 2 and one byte at offset 6. The count and lengths are
						// signed bytes, so they must be under 128.
						byte[] bParse = ByteUtil.hexStringToBytes(requestData);
						apduIndex = 0;
						apduCount = bParse[0];
						apduReceived = 0;
						resultBuilder = new StringBuilder();
						apduCommands = new ArrayList<String>();
						apduIndex = 0;
						int nStart = 1;
						byte segmentLength;
						while (apduIndex < apduCount) {
							segmentLength = bParse[nStart++];
							apduCommands.add(ByteUtil.extractHexSegment(bParse, nStart, segmentLength));
							nStart += segmentLength;
							apduIndex++;
						}
					}
					apduStep = STEP_1;
					mNextStep = true;
					break;
				case STEP_1:
					// Sends the first pending APDU through the command machine, removes it, and
					// waits at STEP_2 for updateStatus to re-enter.
					if (apduCommands.isEmpty()) {
						Log.i(TAG, "");
						apduStep = STEP_2;
						mNextStep = true;
					} else {
						Log.i(TAG, "");
						apduStep = STEP_2;
						ObuManager.commandData = apduCommands.get(0);
						runCommandStateMachine(1, 0);
						apduCommands.remove(0);
					}

					break;

				case STEP_2:
					// On success, it appends the reply and counts it. Once none remain, it reports
					// the joined replies as status 1 with code 2, which sets dataReceived true.
					if (apduRetryFlag == 0) {
						apduReceived++;
						resultBuilder.append(ObuManager.responseData);
						Log.e(TAG, "strResult=" + resultBuilder.toString());

						if (apduCommands.isEmpty()) {
							// sResult puts the hex count of replies in front of the joined
							// replies; responseData itself receives the joined replies without the
							// count.
							String length = ByteUtil.padHex(Integer.toHexString(apduReceived), 1);
							String sResult = length + resultBuilder.toString();

							ObuManager.commandCode = 2;
							int nGoon = 0;
							Log.i(TAG, "STEP_APDU_3 \u63a5\u6536\u7ed3\u675f nGoon=" + nGoon);
							ObuManager.responseData = resultBuilder.toString();
							updateStatus(ObuManager.commandCode, 1, ObuManager.commandType, sResult);
						} else {
							Log.i(TAG, "");
							apduStep = STEP_1;
							mNextStep = true;
						}
					} else {
						// A failed APDU ends the whole sequence with status 3, so dataReceived
						// becomes false.
						ObuManager.commandCode = 2;
						Log.i(TAG, "");
						updateStatus(ObuManager.commandCode, 3, EMPTY_TEXT, EMPTY_TEXT);
					}
					break;
				}
			}
		}
	}

	public static final int EVENT_START = 0x0101;
	public static final int EVENT_DATA = 0x0102;
	public static final int EVENT_DONE = 0x0103;
	public static final int EVENT_ERROR = 0x0104;
	public static final int EVENT_TIMEOUT = 0x0105;

	private static final int STEP_99 = 99;

	private static final int STEP_CMD_0 = 0;
	private static final int STEP_CMD_1 = 1;
	private static final int STEP_CMD_2 = 2;
	private static final int STEP_CMD_3 = 3;
	private static final int STEP_CMD_4 = 4;
	private static final int STEP_CMD_5 = 5;
	private static final int STEP_CMD_8 = 8;
	private static final int STEP_CMD_9 = 9;
	private static final int STEP_CMD_10 = 10;
	private static final int STEP_CMD_11 = 11;

	// Builds the frames of one command and sends them through the poll timer
	public void runCommandStateMachine(int begin, int next) {
		// The same re-entry rule applies as in the connect machine: with begin 0, only a call
		// whose next matches mainStep runs.
		if (begin != 0) {
			mainStep = next;
		}
		if (next == mainStep) {
			boolean mNextStep = true;
			while (mNextStep) {
				mNextStep = false;
				switch (mainStep) {
				case STEP_CMD_0:
					lastTime = System.currentTimeMillis();
					Log.i(TAG, "\u4e1a\u52a1\u5f00\u59cb\u65f6\u95f4" + lastTime);
					startTime = lastTime;
					try {
						// If buildFrames throws, command keeps whatever batch it held before.
						if (isRunning) {
							MessageBuilder.advanceFragmentCounter();
						}
						command = MessageBuilder.buildFrames(ObuManager.commandType, ObuManager.commandData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mainStep = STEP_CMD_1;
					mNextStep = true;
					break;
				case STEP_CMD_1:
					// Starts the write poll, then waits at STEP_CMD_2 for outside re-entry.
					startPoll(300, writeState);
					mainStep = STEP_CMD_2;
					break;
				case STEP_CMD_2:
					// Moves to the next frame and restarts the write poll so that it resends the
					// new frame.
					if (command.hasMoreMessages()) {
						command.advanceToNext();
						stopPoll();
						startPoll(300, writeState);
					} else {
						// After the last frame, a plain command waits for a reply; after 1 s with
						// none, the read poll goes to STEP_CMD_10.
						if (!isRunning) {

							stopPoll();
							startPoll(1000, readState);
						} else {
							mainStep = STEP_CMD_4;
							mNextStep = true;
						}
					}
					break;
				case STEP_CMD_3:
					Log.i(TAG, "STEP_CMD_4");
					// Logs the command's elapsed time and reports success as status 1.
					lastTime = System.currentTimeMillis();
					Log.i(TAG, "\u4e1a\u52a1\u7ed3\u675f\u65f6\u95f4" + (lastTime - startTime));
					startTime = lastTime;
					stopPoll();
					updateStatus(ObuManager.commandCode, 1, ObuManager.commandType, ObuManager.responseData);
					break;
				case STEP_CMD_4:
					Log.i(TAG, "STEP_CMD_5");
					stopPoll();
					try {
						// Builds a frame of type "AA" plus currentPack with empty data and sends
						// it through the write poll.
						command = MessageBuilder.buildFrames("AA" + MessageBuilder.currentPack, EMPTY_TEXT);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startPoll(300, writeState);
					break;

				case STEP_CMD_5:
					Log.i(TAG, "STEP_CMD_6");
					stopPoll();
					break;
				case STEP_CMD_8:
					{
						Log.i(TAG, "STEP_CMD_ERROR");
						// STEP_CMD_8 reports status 6, STEP_CMD_9 and STEP_CMD_10 report status 3,
						// and STEP_CMD_11 reports status 7.
						stopPoll();
						updateStatus(ObuManager.commandCode, 6, EMPTY_TEXT, EMPTY_TEXT);
						break;
					}
					
				case STEP_CMD_9:
					{
						Log.i(TAG, "STEP_CMD_9");
						stopPoll();
						updateStatus(ObuManager.commandCode, 3, EMPTY_TEXT, EMPTY_TEXT);
						break;
					}
					
				case STEP_CMD_10:
				{
					 Log.i(TAG, "STEP_CMD_10");
					 stopPoll();
					 updateStatus(ObuManager.commandCode, 3, EMPTY_TEXT, EMPTY_TEXT);
					 break;
				}

				case STEP_CMD_11:
				{
					Log.i(TAG, "STEP_CMD_ERROR");
					stopPoll();
					updateStatus(ObuManager.commandCode, 7, EMPTY_TEXT, EMPTY_TEXT);
					break;
				}
				}
			}

		}
	}

	// Exceptions while looking up the descriptor still count as success
	static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
		// Returns false when gatt is null or the descriptor is missing; otherwise it returns the
		// result of writeDescriptor.
		boolean isSuccess = true;
		if (gatt == null) {
			isSuccess = false;
			Log.w(TAG, "BluetoothAdapter not initialized");
		} else {
			gatt.setCharacteristicNotification(characteristic, enabled);
			try {
				// 00002902-... is the standard Bluetooth client characteristic configuration
				// descriptor, which switches notifications on at the peripheral.
				BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
				if (clientConfig != null) {
					clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					isSuccess = gatt.writeDescriptor(clientConfig);
				} else {
					isSuccess = false;
					Log.e(TAG, "descriptor is null");
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	static ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
	/**
	 * Static cursor into characteristics; it advances on each call and is not reset here.
	 */
	static byte characteristicIndex = 0;

	/**
	 * Enables one characteristic per call and returns true once the cursor has passed them all.
	 */
	public static boolean enableNextCharacteristic(BluetoothGatt gatt, boolean enabled) {

		if (characteristicIndex == characteristics.size()) {
			return true;
		} else {
			return enableNotification(gatt, characteristics.get(characteristicIndex++), enabled);
		}
	}

	public void onDataReceived(BluetoothGatt gatt, byte[] packet) {
		receivedHex = ByteUtil.bytesToHexString(packet);
		Log.e(TAG, "" + receivedHex);
		// Logs the time since the last send or receive and restarts that clock.
		lastTime = System.currentTimeMillis();
		FileLogger.logInfo("MessageBuilder", "" + (lastTime - startTime));
		startTime = lastTime;
		Object obj = null;
		try {
			// A packet that fails to parse is logged and dropped, with nothing else changed.
			obj = MessageBuilder.parseMessage(this.receivedHex);
		} catch (Exception e) {
			Log.e(TAG, "\u89e3\u6790\u5f02\u5e38\uff0c\u6536\u5230\u7684\u6570\u636e\u4e0d\u6b63\u786e" + this.receivedHex);
			e.printStackTrace();
			return;
		}
		if (obj == null) {
			Log.e(TAG, "disable failed. result == null");
		} else {

			Log.e(TAG, "obj=" + obj);

			// A parse result of "3" stops the current poll and sets connectResult to 1.
			if ("3".equals(String.valueOf(obj))) {
				Log.e(TAG, "  EndTimer();  " + obj);
				stopPoll();
				ObuManager.connectResult = 1;
			}
			if (obj instanceof MessageBean) {
				try {
					CardResponseParser.getInstance().parseResponse(((MessageBean) obj).getTotal());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (obj instanceof MessageBatch) {
				try {
					CardResponseParser.getInstance().parseResponse(((MessageBatch) obj).concatenatePayloads());
				} catch (Exception e) {
					e.printStackTrace();
				}
				MessageBuilder.clearBatch();
			}

		}

	}
}
