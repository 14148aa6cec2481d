/*
 * Adapts an Android IsoDep tag to CardReader: APDUs go straight to the tag, and open, reset,
 * release and halt manage its connection. Polling is not used, so searchCard returns -1 while
 * getStatus and stopCardSearch only return 0.
 */
package app.cardreader;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import com.soldavan.cardsdk.ByteBlock.ResponseApdu;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;

import java.io.IOException;

public class NfcCardReader implements CardReader {
	private static final String TAG = "NFCTechIsoDep";

	private IsoDep tag = null;
	private CardSdkLogger log=CardSdkLogger.getLogger(NfcCardReader.class);
	
	public NfcCardReader(IsoDep tag) {
		this.tag = tag;
	}

	@Override
	public synchronized byte[] transceive(byte[] data) {
		byte[] recvData = null;
		// Catch order matters because TagLostException is an IOException: a lost tag yields
		// HEADER_6F01 and other I/O errors yield HEADER_6F03.
		try {			
			int max_len=tag.getMaxTransceiveLength();
			log.info("nfc max len:%d",max_len);
			recvData = tag.transceive(data);			
		} catch (TagLostException e) {
			e.printStackTrace();				
			recvData= ResponseApdu.HEADER_6F01;
		} catch (IOException e) {
			e.printStackTrace();
			recvData= ResponseApdu.HEADER_6F03;
		}
		return recvData;
	}

	@Override
	public int open() {
		// Reset failures are only logged, so open always returns 0.
		try {
			reset();
		} catch (MyException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void release() {
		halt();
	}
	
	@Override
	public int getType() {	
		return 0;
	}
	@Override
	public int reset() throws MyException {
		 // Makes at most two connect attempts 200 ms apart, closing and reconnecting a tag that is
		 // already connected. It returns 0 and does not throw even when both attempts fail.
		 int count=2;
		 boolean needClose=true;	
		do{
			 try {
		     		
		     		if(tag.isConnected()){
		     			tag.close();
		     			Thread.sleep(200);
			     		tag.connect();
			     		needClose=false;
		     		}
		     		else
		     		    tag.connect();
		     		count=0;
		     			log.debug("nfc connect success");
					} catch (Exception e) {
						 e.printStackTrace();
		        	     log.debug("nfc connect exception");
		        	     // After a failed attempt the tag is closed unless an earlier close in
		        	     // this call threw; count drops on every failure either way.
		        	     if(needClose)
		        	     	try {
								tag.close();
							} catch (IOException e1) {								
								e1.printStackTrace();
								needClose=false;
							}
		        	     	count--;
		        	     	try {
		        	     		Thread.sleep(200);
							} catch (InterruptedException e1) {								
								e1.printStackTrace();
							}
				}
		}while(count>0);	
		return 0;
	}

	@Override
	public void halt() {
		try {
			tag.close();
		} catch (Exception e) {
			e.printStackTrace();			
		}		
	}

	@Override
	public boolean isCardPresent() {
		try{
			return tag.isConnected();
		}catch(Exception e){
			android.util.Log.e("Test", "isConected exception");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setMode(int mode) {
		// mode is used as the tag's transceive timeout in milliseconds; failures are ignored.
		try{
			tag.setTimeout(mode);
		}catch(Exception e){
			
		}
	}

	@Override
	public String getInsertPrompt() {
		return "未寻到卡片，请将卡片贴于手机背面NFC感应区";
	}

	@Override
	public int getStatus() {		
		return 0;
	}

	@Override
	public int searchCard(int overtimeMs, CardResultHandler handler) {
		//--因为IsoDep不需要轮训监听，所以此方法不需要实现
		log.debug("NFC should not use this method");
		return -1;
	}

	@Override
	public String encryptRequest(byte tag, String json) {
		return Jni.EncryptNetReq(json, json.length());
	}

	@Override
	public String decryptResponse(byte tag, String respData) throws MyException {
		return Jni.DecryptNetResp(respData, respData.length());
	}

	@Override
	public int stopCardSearch() {		
		return 0;
	}

	@Override
	public int setConfig(String cfg) {
		return 0;
	}

	@Override
	public String getNoCardPrompt() {
		return "请移开卡片，重新贴于手机背部NFC区域";
	}

	@Override
	public String getCardId() {		
		return null;
	}
}
