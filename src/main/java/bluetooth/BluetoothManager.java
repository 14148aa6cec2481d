/*
 * Sends a byte payload over an RFCOMM socket as numbered frames and reassembles the device's
 * framed reply. The reply is read either on a worker thread that reports through a Handler, or on
 * the calling thread in transceive. Each frame has a two-byte header: bits 2–6 of byte 0 hold a
 * 5-bit sequence and bit 7 marks the last frame, while the low two bits of byte 0 together with
 * byte 1 give a 10-bit payload length. The socket, connected flag, timer, send sequence and last
 * received sequence are static, so all instances and both send paths share them. initAdapter and a
 * successful connect must come first, because both send paths take their streams from the socket
 * that connect stores.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.UUID;

public class BluetoothManager implements BluetoothChannel {
    private static final int MAX_FRAME_DATA = 512;
    private static final int MSG_UNUSED_1 =  0x01;
    private static final int MSG_UNUSED_2 =  0x02;
	/**
	 * MSG_ERROR and MSG_DATA become Message.what, and ResultHandler switches on the literals 3 and
	 * 4, so these values must stay in step with it.
	 */
	private static final int MSG_ERROR    =  0x03;
    private static final int MSG_DATA   =  0x04;

	/**
	 * Bundle keys that ResultHandler reads back as the literals "ErrCode" and "DataTrans".
	 */
	private static final String ERR_CODE_KEY = "ErrCode";
    private static final String DATA_KEY = "DataTrans";
    private static final byte FLAG_CONTINUE = 0X58;
    private static final byte FLAG_END = 0X59;
    /**
     * Shared by every send: each sendWithTimeout replaces it, and ResultHandler cancels and clears
     * it once it handles a data or error message.
     */
    static Timer timer = null;

    public static final byte FRAME_0 = 0X00;
    public static final byte FRAME_1 = 0X01;
    public static final byte FRAME_2 = 0X02;
    public static final byte FRAME_3 = 0X03;
    public static final byte FRAME_4 = 0X04;
    
    public static final byte TYPE_1 = 0X01;
    public static final byte TYPE_2 = 0X02;
    public static final byte TYPE_3 = 0X03;
	public static final byte TYPE_4 = 0X04;
	public static final byte TYPE_5 = 0X05;
	public static final byte TYPE_6 = 0X06;
	public static final byte TYPE_7 = 0X07;
	public static final byte TYPE_8 = 0X08;
	public static final byte TYPE_9 = (byte)0x09;
	public static final byte TYPE_10 = (byte)0X0A;
    public static final byte TYPE_11 = (byte)0X0B;
    
    /**
     * These codes reach Callback.onError; transceive returns IO_ERROR directly instead.
     */
    public static final int TIMEOUT_ERROR = 0x00008002;
	public static final int CONNECT_ERROR = 0x00008003;
    public static final int IO_ERROR = 0x00008004;

	private static final String TAG = "ZFBluetoothManage";
	private static final boolean DEBUG = true;

	BluetoothAdapter adapter;
    /**
     * Service UUID that ConnectTask uses to create the RFCOMM socket.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set by connect and read by ConnectTask on its own thread.
     */
    static String deviceAddress = "";
	static BluetoothSocket socket = null;
	
	static boolean connected = false;

	/**
	 * 5-bit frame sequence. It is incremented after each frame is written and wraps from 0x20 to
	 * 1, so after the first wrap it cycles through 1..31 (e.g. 31 → 32 → 1).
	 */
	private static byte sendSeq = 0;
	/**
	 * Sequence of the last frame accepted from the device. A received frame with the same sequence
	 * ends the read with MSG_ERROR, and because the field is static this carries across sends and
	 * across TransferThread and transceive.
	 */
	public static byte lastSeq;
	/**
	 * Set while a multi-frame reply or a 0x58 continuation is being gathered, and cleared on a
	 * 0x59 flag reply.
	 */
	private static boolean frameInProgress = false;	
	private static boolean paused = false;

	public static synchronized boolean isConnected() {
		return connected;
	}
    /** Refreshes the connected flag from the socket. */
    public synchronized void checkStatus() {
        connected = socket != null && socket.isConnected();
    }

    public BluetoothSocket getSocket() {
    	return BluetoothManager.socket;
    }
    
    public static synchronized void setPaused(boolean b) {
		paused = b;
	}
    
	/**
	 * Built at class initialization. A Handler made without a Looper binds to the current thread's
	 * Looper, so each Callback method runs on the thread that first loads BluetoothManager, and
	 * that thread needs a Looper.
	 */
	static Handler resultHandler = new ResultHandler();
	/**
	 * Overwritten from the current socket by ConnectTask, by each TransferThread and by
	 * transceive.
	 */
	InputStream inputStream;
	OutputStream outputStream;
	TransferThread transferThread;
	Message message;
	
	/**
	 * Must return true before connect: ConnectTask calls getRemoteDevice on this adapter, and a
	 * null adapter makes that call throw, which ends in its catch-all with CONNECT_ERROR.
	 */
	public boolean initAdapter()
    {
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			if(DEBUG) Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
		else{
			return true;
		}
    }
    
	/**
	 * Writes one payload and then waits for its single reply on its own thread, posting MSG_DATA
	 * or MSG_ERROR for its Callback; remaining counts the bytes of outData not yet sent.
	 */
	class TransferThread extends Thread {

        private int remaining = 0;
		private byte[] receivedData;
		private byte[] outData;
        private Callback callback;

		public TransferThread(Callback callback, byte[] data) {
            this.callback = callback;
			outData = data;
			remaining = outData.length;
		}

		@Override
		public void run() {
			int offset;
			byte[] dataOfFrame;

			try {
                if(DEBUG) Log.e(TAG, "mBluetoothSocket is " + socket);
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();

			} catch (IOException e) {
				Log.e(TAG, "temp sockets not created", e);
				// The timer is cancelled so that the timeout does not also fire after this
				// IO_ERROR.
				disconnect();
                if(timer!=null){
                    timer.cancel();
                }
				sendError(IO_ERROR,callback);
				return;
			}

            // Splits outData into 512-byte non-final frames plus one final frame of up to 512
            // bytes. For example, 1100 bytes go out as 512, 512 and 76, and 1024 bytes go out as
            // 512 non-final then 512 final. An empty payload sends no frame and goes straight to
            // reading.
            while (remaining > 0) {
				try {
                    if (remaining > 512) {// 如果大于512 拆分同时加上发送顺序 最大512
                        dataOfFrame = new byte[514];
                        // Adding 2 sets the length's high bits to 2 and byte 1 is 0, so the header
                        // length reads (2<<8)|0 = 512 with bit 7 clear, meaning more frames
                        // follow.
                        dataOfFrame[0] = (byte) (sendSeq*4 & 0x7C);
                        dataOfFrame[0] += 2;//是否还有后续数据分片
                        dataOfFrame[1] = (byte) 0;
                        offset = outData.length - remaining;
                        System.arraycopy(outData, offset, dataOfFrame, 2, 512);
                        outputStream.write(dataOfFrame);
                        if(DEBUG) Log.e(TAG, "write success");
                        remaining = remaining-512;
                    } else {
                        dataOfFrame = new byte[remaining + 2];
                        dataOfFrame[0] = (byte) (sendSeq*4 & 0XFC);

                        // For remaining 300, byte 0 becomes seq*4 + 1 with bit 7 set and byte 1
                        // becomes 44, which readFrame decodes as (1<<8)|44 = 300.
                        dataOfFrame[0] += (byte) (remaining / 256);

                        dataOfFrame[0] |= 0X80; // 最后一个分片
                        dataOfFrame[1] = (byte) (remaining % 256);
                        offset = outData.length - remaining;
                        System.arraycopy(outData, offset, dataOfFrame, 2,
                                remaining);

                        outputStream.write(dataOfFrame);
                        remaining = 0;
                    }

				} catch (IOException e) {
					e.printStackTrace();
					disconnect();
					sendError(IO_ERROR,callback);
					return;
				}
				sendSeq++;
				if (sendSeq == 0x20)
					sendSeq = 1;
			}

			if (DEBUG)
				Log.e(TAG, "write suc!!");
			// Each frame is read whole; its payload length comes from the 10-bit header length.
			byte[] ba = new byte[2 + 0x3FF];
			// Reply payloads gather here across non-final frames; a reply larger than 2048 bytes
			// ends with MSG_ERROR.
			byte[] dataOfCard = new byte[2048];
			byte[] buffer = ba;
			byte[] readData = null;
			// Number of payload bytes gathered in dataOfCard for the current reply; it resets to 0
			// after a 0x58 flag reply.
			int bytes = 0;

			// A frame is read only once bytes have arrived, so a thread stopped by stopThread (a
			// new send or the timeout) leaves while it waits and never takes a later reply.
			block: while (!Thread.currentThread().isInterrupted()) {
				try {
					// Polls every 10 ms; once the thread is interrupted, sleep throws
					// InterruptedException, which leaves the loop at the catch below.
					if (inputStream.available() == 0) {
						Thread.sleep(10);
						continue;
					}
					Log.i(TAG, "listen remote device");
					int length = readFrame(inputStream, buffer);
					if (length < 0) {
						throw new IOException("stream closed");
					}
					if (length < 2) {
						continue;
					}
					// Checked before copying so that arraycopy never writes past dataOfCard: with
					// 1800 bytes gathered, a frame carrying 512 more gives 2312 > 2048.
					if (bytes + length - 2 > dataOfCard.length) {
						if (timer != null) {
							timer.cancel();
						}
						sendError(MSG_ERROR,callback);
						return;
					}
                    // Same bit layout as the send side, giving a value from 0 to 31.
                    byte frameSeq = (byte) ((buffer[0]& 0x7C) / 4);
					// A frame whose sequence equals the last accepted one is not appended; it ends
					// the read with MSG_ERROR.
					if (frameSeq == lastSeq) {
                        readData = new byte[length - 2];
                        System.arraycopy(buffer, 2, readData, 0, length - 2);
                        if (timer != null) {
                            timer.cancel();
                        }
                        sendError(MSG_ERROR,callback);
                        return;
					}

					// Only on the final frame is the gathered payload copied out whole, so it can
					// be checked for a 7-byte flag reply.
					if ((buffer[0] & 0X80) == 0X80) // 无后续数据
					{
						lastSeq = frameSeq;
						System.arraycopy(buffer, 2, dataOfCard, bytes, length-2);
						bytes = bytes + length -2;
						readData = new byte[bytes];
						System.arraycopy(dataOfCard, 0, readData, 0, bytes);

						// A 7-byte reply starting 0x55 0xAA 0x00 is a flag frame, not data. 0x58
						// keeps reading and drops its 7 bytes from the buffer; 0x59 reports
						// MSG_ERROR.
						if (readData.length == 7 && getFrameFlag(readData) != 1) {

							if (getFrameFlag(readData) == FLAG_CONTINUE)// 数据没结束
							{
								frameInProgress = true;
								bytes = 0;

								continue;
							}
							if (getFrameFlag(readData) == FLAG_END) // 数据结束
							{
								frameInProgress = false;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                sendError(MSG_ERROR,callback);
								return;
							}
						} else {

							// Only a final frame that is not a flag frame delivers data.
							receivedData = new byte[bytes];
							System.arraycopy(dataOfCard, 0, receivedData, 0, bytes);
                            // obj carries the callback so ResultHandler knows whom to call, and
                            // what = 4 routes the message to onData.
                            message = new Message();
                            message.obj = callback;
                            message.what = MSG_DATA;
                            Bundle data = new Bundle();
                            data.putByteArray(DATA_KEY, receivedData);
                            message.setData(data);
                            resultHandler.sendMessage(message);
							// The thread ends after one reply; ResultHandler cancels the timer
							// when it handles the message.
							return;
						}
					}
					else{
						// Non-final frame: its payload is appended and its sequence recorded, so a
						// repeat of it is caught.
						lastSeq = frameSeq;
						System.arraycopy(buffer, 2, dataOfCard, bytes, length-2);
						bytes = bytes + length -2;
						frameInProgress = true;
					}


				} catch (IOException e) {

					// A closed stream (readFrame returning -1) also arrives here as an
					// IOException, so the socket is closed and IO_ERROR is posted; ResultHandler
					// then cancels the timer.
					Log.e(TAG, "disconnected", e);
					disconnect();
					sendError(IO_ERROR,callback);
					break block;
				} catch (InterruptedException e) {
					// Exits without posting anything: TimeoutTask posts TIMEOUT_ERROR itself, and
					// a thread replaced by a new send reports nothing to its callback.
					break block;
				}
			}

		}

		/**
		 * Only sets the interrupt flag; the read loop leaves while it waits for bytes, or once
		 * the frame it is reading is whole.
		 */
		public void stopThread() {

			this.interrupt();
		}
	}

	// Reads one whole frame (header plus payload) into buf; returns its size or -1 at end of stream.
	private static int readFrame(InputStream in, byte[] buf) throws IOException {
		// Reads the 2-byte header first, then raises need to 2 plus the 10-bit length, so partial
		// reads just loop; header 0x81 0x2C gives need = 2 + 300 = 302. Any result other than -1
		// is at least 2, and a 1023-byte payload fills a buffer of 2 + 0x3FF exactly.
		int got = 0;
		int need = 2;
		while (got < need) {
			int n = in.read(buf, got, need - got);
			if (n < 0) {
				return -1;
			}
			got += n;
			if (got == 2) {
				need = 2 + (((buf[0] & 0x03) << 8) | (buf[1] & 0xFF));
			}
		}
		return got;
	}

	// 返回 0x58/0x59 标志帧的响应码, 否则返回 1
	private byte getFrameFlag(byte[] resultbuff) {
		// Indexes 0 to 3 are read, so the array must hold at least 4 bytes; callers pass only
		// 7-byte replies.
		byte res = 1;
		if (resultbuff[0] == 0x55 && resultbuff[1] == (byte) 0xAA
				&& resultbuff[2] == 0x00) {
			switch (resultbuff[3]) {
			
			case FLAG_CONTINUE:// 分片相应码
				res = FLAG_CONTINUE;
				break;
			case FLAG_END:// 响应码
				res = FLAG_END;
				break;
			default:
				break;
			}
		}

		return res;
	}
	
	/**
	 * ResultHandler turns this into timer cancellation followed by onError(code) on the handler's
	 * thread.
	 */
	void sendError(int code, Callback callback){
        message = new Message();
        message.obj = callback;
        message.what = MSG_ERROR;
        Bundle data = new Bundle();
        data.putInt(ERR_CODE_KEY, code);
        message.setData(data);
		resultHandler.sendMessage(message);
	}

	/**
	 * Stores the address statically and connects on a new thread, because socket.connect blocks;
	 * the result arrives as onSuccess or onError(CONNECT_ERROR).
	 */
	@Override
	public void connect(String deviceAddress, Callback callback){
		BluetoothManager.deviceAddress = deviceAddress;
        new Thread(new ConnectTask(this, callback)).start();
    }

	/**
	 * A cancelled Timer cannot be reused, so each send creates a fresh one. A timeout of 0 or less
	 * schedules nothing and leaves the cancelled timer in the field.
	 */
	@Override
	public void sendWithTimeout(byte[] data, int timeout, Callback callback){
        if (timer != null) {
            timer.cancel();
        }
        if (timeout > 0) {
        	timer = new Timer();
            timer.schedule(new TimeoutTask(this, callback),timeout);
        }
        // The old thread leaves while it waits for bytes, so the new reply is left to the new one.
        if (transferThread != null) {
            // The stopped thread's callback gets no result; only the new callback is served.
            transferThread.stopThread();
            transferThread = null;
        }
        transferThread = new TransferThread(callback, data);
        transferThread.start();
    }

	/**
	 * connected is cleared only if close succeeds.
	 */
	public void disconnect() {
		try {
			socket.close();
			connected = false;

		} catch (IOException e) {
			Log.e(TAG, "close() of connect socket failed", e);
		}
	}
	
	/**
	 * Blocking counterpart of sendWithTimeout: it frames src the same way, then reads on the
	 * calling thread until a reply is complete. It returns 0 with the reply in dest and its length
	 * in destLen, IO_ERROR on socket failure, or MSG_ERROR (3) for an oversize reply, a repeated
	 * sequence, a 0x59 flag reply or a reply longer than dest.
	 */
	public int transceive(byte[] src, int len,  byte[] dest, byte[] destLen)
    {
        // Only the first len bytes of src are sent; an src shorter than len makes arraycopy throw.
        byte[] CMD = new byte[len];
        byte[] buffer = new byte[512]; 
        byte[] ba = new byte[2 + 0x3FF];
        
        int remaining;
        int bytes;
        int dataOffset, offset; // 发送位置

        offset = 0;
        remaining = len;

        System.arraycopy(src, offset, CMD, 0, len);

        try {
        	if(DEBUG) Log.e(TAG, "mBluetoothSocket is " + socket);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();

		} catch (IOException e) {
			Log.e(TAG, "temp sockets not created", e);
			disconnect();
			return IO_ERROR;
		}

        	// Same framing as TransferThread, sharing sendSeq, so sequence numbers run on across
        	// both paths.
        	while (remaining > 0) {
        		try {
        			if (remaining > 0x200) {// 如果大于512 拆分同时加上发送顺序 最大512
        				buffer = new byte[514];
        				buffer[0] = (byte) (sendSeq*4 & 0x7C);
        				buffer[0] += 2;
        				buffer[1] = (byte) 0;
                    dataOffset = len - remaining;
                    System.arraycopy(CMD, dataOffset, buffer, 2, 512);
                    outputStream.write(buffer);
                    if(DEBUG) Log.e(TAG, "write success");
                    remaining = remaining-512;
                } else {
                    buffer = new byte[remaining + 2];
                    buffer[0] = (byte) (sendSeq*4 & 0XFC);
                    buffer[0] += (byte) (remaining / 256);
                    buffer[0] |= 0X80; // 最后一个分片
                    buffer[1] = (byte) (remaining % 256);
                    dataOffset = len - remaining;
                    System.arraycopy(CMD, dataOffset, buffer, 2, remaining);
                    outputStream.write(buffer);
                    remaining = 0;
                } 

			} catch (IOException e) {
				e.printStackTrace();
				disconnect();
				return IO_ERROR;
			}
			sendSeq++;
			if (sendSeq == 0x20)
                sendSeq = 1;
		}
        
        if(DEBUG) Log.e(TAG, "write suc!!");
        byte[] dataOfCard = new byte[2048];
        buffer = ba;
        byte[] readData = null;
        bytes = 0;

    	// There is no timeout or interrupt check here: readFrame blocks until the device sends or
    	// the stream fails.
    	block: while (true) {
    		try {
    			if(DEBUG) Log.i(TAG, "listen remote device");
    			int length = readFrame(inputStream, buffer);
    			if (length < 0) {
    				throw new IOException("stream closed");
    			}
    			if (length < 2) {
    				continue block;
    			}
    			if (bytes + length - 2 > dataOfCard.length) {
    				return MSG_ERROR;
    			}
                    byte frameSeq = (byte) ((buffer[0]& 0x7C) / 4);
    			if (frameSeq == lastSeq) {
                    readData = new byte[length - 2];
                    System.arraycopy(buffer, 2, readData, 0, length - 2);
                    return MSG_ERROR;
    			}

                if ((buffer[0] & 0X80) == 0X80) // 无后续数据
                {
                    lastSeq = frameSeq;
                    System.arraycopy(buffer, 2, dataOfCard, bytes, length-2);
                    bytes = bytes + length -2;
                    readData = new byte[bytes];
                    System.arraycopy(dataOfCard, 0, readData, 0, bytes);

    					if (readData.length == 7 && getFrameFlag(readData) != 1) {
    						if (getFrameFlag(readData) == FLAG_CONTINUE)// 数据没结束
                            {
    							frameInProgress = true;
    							bytes = 0;
    							continue block;
    						}
    						if (getFrameFlag(readData) == FLAG_END) // 数据结束
                            {
    							frameInProgress = false;
    							return MSG_ERROR;
    						}
    					} else {
    						readData = new byte[bytes];
    	                	System.arraycopy(dataOfCard, 0, readData, 0, bytes);
    				        int bufferLen = readData.length;
    				        // A reply that does not fit in dest is refused rather than cut.
    				        if (bufferLen > dest.length) {
    				            return MSG_ERROR;
    				        }
    				        // Writes the length big-endian across all of destLen: with 2 bytes and
    				        // a 300-byte reply, i=0 shifts by 8 giving 1 and i=1 shifts by 0
    				        // giving 44. A 1-byte destLen keeps only the low 8 bits.
    				        for (int i = 0; i < destLen.length; i++)
                            {
                                destLen[i] = (byte) ((bufferLen >> (8 * (destLen.length - (i + 1)))) & 0XFF);
                            }
    					        
    	        	        System.arraycopy(readData, 0, dest, 0, bufferLen);

    						return 0;
    					}
                }
                else{
                    lastSeq = frameSeq;
                    System.arraycopy(buffer, 2, dataOfCard, bytes, length-2);
                    bytes = bytes + length -2;
                    frameInProgress = true;
                }


    		} catch (IOException e) {

    			Log.e(TAG, "disconnected", e);
    			disconnect();
    			return IO_ERROR;
    		}
    	}
    }
	
}
