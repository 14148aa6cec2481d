/*
 * Drives a smart-card reader through the Reader library, always on slot 0, to exchange APDUs and
 * start card reads. searchCard checks the slot state once, resets a present card, runs CardSdk's
 * JSON card read and reports the outcome to the CardResultHandler. It then registers an
 * AcsStateListener so later state changes repeat that dispatch until stopCardSearch clears it.
 * transceive adapts command APDUs for the reader by dropping a trailing Le and answering a 61xx
 * status with a GET RESPONSE. The reader must already be opened by the caller, since open and
 * release do nothing here.
 */
package app.cardreader;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;
import com.soldavan.cardsdk.ByteBlock.ResponseApdu;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardSdk;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AcsCardReader implements CardReader{
	Reader reader;
	private final int slot=0;
	CardSdkLogger log=CardSdkLogger.getLogger(AcsCardReader.class);
	/**
	 * Names for slot state codes 0 to 6, used for logging; searchCard and the listener clamp other
	 * codes to 0 before indexing here.
	 */
	static final String stateNames[] = {"Unknown", "Absent", "Present", "Swallowed", "Powered", "Negotiable",
            "Specific"};
	public AcsCardReader(Reader reader){
		this.reader=reader;
	}
	@Override
	public int getType() {	
		return 32;
	}

	@Override
	public byte[] transceive(byte[] data) {
		try {
			byte recvBuffer[];
			int len=0;
			try {
				recvBuffer = new byte[300];
				//-----由于ACS读卡器不支持发送Lc->LE所以这些要发送出去
				if(data.length>5){
					//----CASE：CLA INS P1 P 2 Lc data Le
					int body_len=(data[4]&0x000000ff)+5;
					byte temp[]=new byte[body_len];
					System.arraycopy(data, 0, temp, 0, body_len);
					len=reader.transmit(slot, temp, body_len, recvBuffer,recvBuffer.length);
				}else{
					//---CASE:CLA INS P1 P2 Le
					len=reader.transmit(slot, data, data.length, recvBuffer ,recvBuffer.length);
				}
			} catch (ReaderException e) {
				e.printStackTrace();
				return ResponseApdu.HEADER_6F07;
			} 		
			// Only the first len bytes of the 300-byte buffer are the reply, so they are copied
			// out before the status word is parsed.
			byte buf[]=new byte[len];
			System.arraycopy(recvBuffer, 0, buf, 0, len);
			log.info("apdu 1(%d):%s",len,CardByteUtils.bytesToHex(buf));
			ResponseApdu resp=new ResponseApdu(buf);
			// A 61xx status means the card holds xx more bytes; GET RESPONSE (00 C0 00 00 xx)
			// fetches them, and that second reply is returned unparsed in place of the first.
			if(!resp.isSuccess() && resp.getStatusHex().startsWith("61")){
				//--ACS读卡器不支持Le发送所以在此手动发出请求
				ByteBuffer bf=ByteBuffer.allocate(5);		
				bf.put((byte)0).put((byte)0xc0).put((byte)0).put((byte)0).put(resp.getSw2());
				byte[] outBuffer=new byte[300];
				try {
					len=reader.transmit(slot, bf.array(), bf.array().length, outBuffer, outBuffer.length);
					byte newResp[]=new byte[len];
					System.arraycopy(outBuffer, 0, newResp, 0, len);
					return newResp;
				} catch (ReaderException e) {
					e.printStackTrace();
					return ResponseApdu.HEADER_6F08;
				}			
			}
			return buf;
		} catch (Exception e) {
			return ResponseApdu.HEADER_ERROR;
		}
	}

	@Override
	public int open() {
		return 0;
	}

	@Override
	public void release() {		
	}

	@Override
	public int searchCard(int overtimeMs, CardResultHandler handler) {
		if (!reader.isOpened()) {
			log.debug("should open reader first");			
			return -1;
		}
		int currState = reader.getState(slot);
        // Out-of-range states are treated as Unknown so the switch and logging stay inside
        // stateNames.
        if (currState < 0 || currState >= stateNames.length) {
            currState = 0;           
        }
        // Swallowed (3) and Powered (4) match no case, so no handler method is called for them
        // here.
        switch(currState){
        case 0://Unknown
        case 1://Absent
        	handler.onError(0xb0,"请插卡");        	
        	break;
        // A present card is reset and, with no break, falls through into the read; a reset failure
        // reports an error and skips the read.
        case 2://Present
        	try {
				//---卡片复位
				reader.power(slot, 2);
			} catch (ReaderException e) {			
				handler.onError(0xb0,"卡片放置有误，请重新插卡");
				break;
			}
        case 6://Specific
        case 5://Negotiable
        	log.info("开始读卡...");
        	handler.reset();	
    		String jsonRet=CardSdk.getInstance().readCardJson();
    		if(jsonRet==null || jsonRet.equals("")){
    			log.info("调用新的回调函数处理...");
    			handler.onReadFailure("{\"result\":-1,\"desc\":'返回数据为空',\"data\":''}");
    		}else{
    			try {
    				JSONObject jo=new JSONObject(jsonRet);
    				// optInt gives 0 when result is absent or not a number, so such JSON goes to
    				// onSuccess.
    				int s=jo.optInt("result");
    				if(s!=0){
    					log.info("调用新的回调函数处理...");
        				handler.onReadFailure(jsonRet);
    				}else{
    					log.info("调用新的回调函数处理...");
        				handler.onSuccess(jsonRet);
    				}
    			} catch (JSONException e) {					
    				e.printStackTrace();
    				log.debug("解析返回结果JSON异常:%s",jsonRet);
    				handler.onReadFailure("{\"result\":-1,\"desc\":'解析结果异常',\"data\":''}");
    			}		
    		}
        	break;
        }		
        //---若希望实现循环寻卡则设置监听器反复寻卡
        reader.setOnStateChangeListener(new AcsStateListener(this,handler));
		return 0;
	}
   
	@Override
	public int stopCardSearch() {
		reader.setOnStateChangeListener((Reader.OnStateChangeListener)null);
		return 0;
	}

	/**
	 * Returns -2 when the reader is not opened, 1 for Present through Specific, and 0 for Unknown
	 * or Absent.
	 */
	@Override
	public int getStatus() {
		if (!reader.isOpened()) {
			log.debug("should open reader first");			
			return -2;
		}
		int currentState = reader.getState(slot);
        log.info("State:%s",stateNames[currentState]);
        switch(currentState){
        case 2://Present
        case 3://Swallowed
        case 4://Powered
        case 5://Negotiable
        case 6://Specific
        	return 1;
        default: 
        	return 0;
        }
       
        	
	}

	/**
	 * Throws MyException when the reader is not opened or the reset fails, then selects protocol
	 * code 1, wrapping any failure of that step in MyException too.
	 */
	@Override
	public int reset() throws MyException {
		try {
			if (!reader.isOpened()) {
				log.debug("should open reader first");
				throw new MyException("请先链接读卡器");
			}
			//---发送卡片复位功能
			reader.power(slot, 2);
			try {
				//----设置APDU传输协议
				int activeProtocol=reader.setProtocol(slot, 1);
				log.info("龙杰设置APDU协议:%d",activeProtocol);
				return 0;
			} catch (Exception e) {
				throw new MyException(e.getMessage());
			}			
		} catch (ReaderException e) {
			e.printStackTrace();
			log.debug("连接卡片异常:%s",e.getMessage());
			throw new MyException(e.getMessage());			
		}		
	}

	@Override
	public void halt() {			
			try {
				//----发送卡片下电功能
				reader.power(slot, 0);
			} catch (ReaderException e) {				
				e.printStackTrace();
				log.debug("卡片下电异常:%s",e.getMessage());
			}
		
	}

	/**
	 * A present card is reset and falls through to true unless the reset throws; Swallowed and
	 * Powered reach default and also count as present.
	 */
	@Override
	public boolean isCardPresent() {
		if (!reader.isOpened()) {
			log.debug("should open reader first");
			return false;
		}
		int currState = reader.getState(slot);
        log.info("State:%s",stateNames[currState]);
        switch(currState){
        case 0://Unknown
        case 1://Absent
        	return false;
        case 2://Present
        	try {
				reader.power(slot, 2);
			} catch (ReaderException e) {			
				e.printStackTrace();
				return false;
			}
        case 6://Specific
        case 5://Negotiable
        	return true;
        default:     	
        	log.debug("default state:%d",currState);
        	return true;
        }		
	}

	@Override
	public void setMode(int mode) {
		
	}

	@Override
	public String getInsertPrompt() {
		return "请正确插入鲁通卡";
	}

	@Override
	public String encryptRequest(byte tag, String json) {
		//---调用JNI层加密
		return Jni.EncryptNetReq(json,json.length());
	}

	@Override
	public String decryptResponse(byte tag, String respData) throws MyException {
		//---调用JNI层解密
		return Jni.DecryptNetResp(respData, respData.length());
	}

	@Override
	public int setConfig(String cfg) {		
		return 0;
	}

	@Override
	public String getNoCardPrompt() {
		return "检测不到卡片，请正确插入鲁通卡";
	}
	@Override
	public String getCardId() {	
		//----不支持芯片id读取
		return "";
	}
}
