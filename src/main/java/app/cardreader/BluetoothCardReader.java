/*
 * Talks to a Bluetooth card terminal through PosDevice, looked up by the device's address.
 * transceive forwards each APDU and, when the terminal answers 1101, authenticates with a random
 * challenge MAC-ed under the key stored by setConfig before resending. searchCard does not poll by
 * itself: it schedules a CardSeekTask on a one-thread scheduler that stopCardSearch shuts down,
 * and both share the scheduler and seekTask fields. getStatus, reset and isCardPresent each probe
 * the terminal by opening and closing a session.
 */
package app.cardreader;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.soldavan.cardsdk.ByteBlock.ResponseApdu;
import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.CardSeekTask;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;

import app.crypto2.DesCipher;
import app.pos.card.JsonResponse;
import device.pos.PosDevice;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *  蓝牙读卡器驱动类
 *
 */
public class BluetoothCardReader implements CardReader {
	/**
	 * 用来打开蓝牙设备
	 */
	private PosDevice zfDevice;
	/**
	 * 日志
	 */
	private CardSdkLogger log=CardSdkLogger.getLogger(BluetoothCardReader.class);
	/**
	 * 当openReader 成功时必须设置一个sessionTag{见PosDevice.getInstance(sessionTag)} 以打开同蓝牙设备的一次会话
	 * 当调用closeReader后必须设置为null
	 */	
	private String sessionTag=null;
    /**
     * 用来设置蓝牙设备的认证因子
     */
	private String authKey;
	/**
	 * With a null device zfDevice stays null; getCardId checks for this and returns an empty id.
	 */
	public BluetoothCardReader(BluetoothDevice se){
		if(se!=null)
			this.zfDevice=PosDevice.getInstance(se.getAddress());		
	}
	@Override
	public int getType() {
		return 33;
	}

	@Override
	public byte[] transceive(byte[] data) {
        // Replies are copied out of a 256-byte buffer using a two-byte big-endian length; respLen
        // {0x00,0x12} gives 18 bytes. A length over 256 makes the copy throw, and the outer catch
        // returns HEADER_6F07.
        byte [] respData = new byte[256];
        byte [] respLen = new byte[2];
        byte[] response=null;
        try {
        	// i counts authentication writes that threw; only such an exception lowers it, and at
        	// 0 the method returns response, which is still null on that path.
        	int i=2;
        	do{
        		int ret=zfDevice.sendRequest(data, data.length, respData, respLen);
                if (0 == ret) {
                	//--成功退出循环获取应答
                	int len=((respLen[0]&0x000000ff)<<8 |(respLen[1]&0x000000ff));
                	log.info("apdu resp len:%d",len);
                	response=new byte[len];
                	System.arraycopy(respData, 0, response, 0, len);
                	return response;
                }else if(1101==ret){
                	log.info("APDU需要认证...%d",ret);
                	//---当前卡片需要认证再进行认证
            		if(TextUtils.isEmpty(authKey))
            		   return ResponseApdu.HEADER_6F02;
            		// The challenge is 4 random bytes as hex from the native layer, given a
            		// dash-free UUID string; its CBC-MAC under authKey is cut to the first 8 hex
            		// characters, 4 bytes, and sent with it.
            		String s=Jni.getRandom(4, UUID.randomUUID().toString().replaceAll("-", ""));           		
            		byte[] rand=CardByteUtils.hexToBytes(s);
            		String devMac=DesCipher.cbcMac(s, authKey);
            		if(TextUtils.isEmpty(devMac))
            			return ResponseApdu.HEADER_6F05;           		
            		log.info("ZF Dev Mac:%s", devMac);
            		byte[] mac=CardByteUtils.hexToBytes(devMac.substring(0, 8));
            		try {
                    	ret=zfDevice.writeData(rand,rand.length,mac);
                    	if(ret!=0){
                    		log.debug("认证失败...%d",ret);
                    		return ResponseApdu.HEADER_6F10;
                    	}		          
                    	// After a successful write the loop runs again and resends the original
                    	// APDU.
                    	log.info("认证成功...%d",ret);
                    } catch (Exception ex) {
                         ex.printStackTrace();
                         i--;
                    }
            	}else{
            		log.debug("APDU透传失败：%d",ret);
            		return ResponseApdu.HEADER_6F03;
            	}
        		if(i<=0)
            		return response;
        		
        	}while(true);        	
        } catch (Exception e) {           
            return ResponseApdu.HEADER_6F07;
        }     
	}

	@Override
	public int open() {
		return 0;		
	}

	@Override
	public void release() {	
		
	}
private ScheduledExecutorService scheduler=null;
private CardSeekTask seekTask=null;
	/**
	 * Returns 0 once the task is scheduled, with the first run after 500 ms and each next run 900
	 * ms after the previous one ends. Errors are -1 for a null handler or a device tag other than
	 * 33, this reader's type, -2 while an earlier scheduler is live, -3 when seekTask is already
	 * set and -4 if scheduling throws. Each error also reaches a non-null handler as JsonResponse
	 * text.
	 */
	@Override
	public int searchCard(int overtimeMs,CardResultHandler handler) {
		//----在线程中进行寻卡
		int ret=0;
		String retMsg="";
		log.info("ZFReader seekCard start...");
		do{	
			if(handler==null){
				retMsg="the arg handler is null, please check";		
				ret=-1;
				break;
			}
		    //------ 判断是否已初始化为蓝牙读卡器
			if(CardManager.getDeviceTag()!=33){
				retMsg="please init tech tag first, please check";				
				ret=-1;
				break;
			}
			if(scheduler!= null && !scheduler.isTerminated()){		
				retMsg="the Scheduled seekCard Task is running??";
				ret=-2;
				break;
			}
		
		  scheduler = Executors.newScheduledThreadPool(1);
	      if(seekTask == null){
		   seekTask = new CardSeekTask(handler);		
		   try{
			   scheduler.scheduleWithFixedDelay(seekTask, 500,900,TimeUnit.MILLISECONDS);
		   }catch(Exception e){
			   e.printStackTrace();
			   retMsg=e.getMessage();
			   ret=-4;
			   break;
		    }
	      }else{		
		       retMsg="the mAutoReadTask is not null ,is running??";
		       ret=-3;
		       break;	
	         }		
	}while(false);
	if(ret!=0){
		log.debug(retMsg);
		JsonResponse jr=new JsonResponse();
		jr.setResultCode(ret);
		jr.setDescription(retMsg);
		if(handler!=null)
			handler.onReadFailure(jr.toString());		
	}
	log.info("ZFReader seekCard end...");
	return ret;
	}
	
	/**
	 * Clearing seekTask and the scheduler lets the next searchCard pass its checks; shutdown stops
	 * further runs but lets a running one finish.
	 */
	@Override
	public int stopCardSearch() {
		  int ret=0;	
		  seekTask=null;		
		  if(scheduler!=null && !scheduler.isTerminated()){			   
			  scheduler.shutdown();
			  scheduler=null;
		  }
		  return ret;
	}

	@Override
	public int getStatus() {
		// Returns 1 when a session opens and closes, 9 when it opens but will not close, and 0
		// when it cannot open.
		if(zfDevice.startSession()==0){
			if(zfDevice.closeSession()==0)
			     return 1;
			return 9;
		}
		return 0;
	}

	@Override
	public int reset() throws MyException {	
		if(zfDevice.startSession()==0){
			if(zfDevice.closeSession()==0)
				return 0;
			throw new MyException("请正确插入鲁通卡") ;
		}else
	       throw new MyException("请正确插入鲁通卡") ;	
	}

	@Override
	public void halt() {		
		
	}

	@Override
	public boolean isCardPresent() {
		if(zfDevice.startSession()==0)
			return (zfDevice.closeSession()==0);
		else
		   return false;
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
		return Jni.EncryptNetReq(json,json.length());
	}
	@Override
	public String decryptResponse(byte tag, String respData) throws MyException {
		return Jni.DecryptNetResp(respData, respData.length());		
	}

	/**
	 * A non-empty cfg becomes authKey for transceive's authentication; null or empty returns -1
	 * and keeps any earlier key.
	 */
	@Override
	public int setConfig(String cfg) {		
		if(!TextUtils.isEmpty(cfg)){
			authKey=cfg;
			return 0;
		}				
		return -1;
	}

	@Override
	public String getNoCardPrompt() {
		return "检测不到卡片，请插卡";
	}
	
	@Override
	public String getCardId() {
		try{				     
			byte[]  pDevid = new byte[13];
			byte[] pDevkey=  new byte[13];
			byte[]  pPublicKey =new byte[17];
			byte[] pPublicCert =new byte[17];
			if (zfDevice ==null){
				log.debug("ZF pos is null");
				return "";
			}
			// On success pDevid is length-prefixed: byte 0 must be 12, and bytes 1 to 12 are
			// decoded with the platform charset as the id.
			int errno=zfDevice.queryInfo(pDevid, pDevkey, pPublicKey, pPublicCert); 
			if (errno==0){
	            if(pDevid[0]!=12)
	            	return "";             
				byte tmp[]=new byte[12];
				System.arraycopy(pDevid, 1, tmp, 0 , tmp.length);
				String id=new String(tmp);
				log.info("ZF DevId:%s", id);
				return id;					 
			}
	}catch(Exception e){
		
	}
	return "";//返回空的id
   }
}
