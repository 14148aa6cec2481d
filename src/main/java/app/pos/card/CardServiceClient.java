/*
 * Singleton client that builds JSON requests for a card-reader POS backend, sends them through
 * HttpPostClient.postSignedRequest, and turns each reply into a result code plus description. The
 * card-business calls (online query, load apply and confirm, order submit, recharge) pass the
 * request body through encryptRequest. Some of them also pass the reply's "cipher" field through
 * decryptResponse, using either the native Jni routines or a device-tag command builder chosen by
 * cert mode. The other calls post plain JSON. checkUpdate refreshes the shared static
 * serverPublicKey plus merchantId and payKey and pushes the key into Jni. Several calls refuse to
 * run while that key is empty.
 */
package app.pos.card;

import android.text.TextUtils;

import com.soldavan.cardsdk.CardByteUtils;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.ByteBlock;
import com.soldavan.cardsdk.CardSdk;
import com.soldavan.cardsdk.Jni;
import com.soldavan.cardsdk.CardSdkLogger;
import com.soldavan.cardsdk.MyException;

import app.etc.constants.ErrorCodes;
import app.etc.constants.ParamKeys;
import app.etc.constants.ServiceConstants;
import app.etc.http.HttpPostClient;
import card.CardLoadInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.interfaces.RSAPrivateKey;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves every caller, so serverPublicKey, merchantId, payKey and
 * techTagDevice are shared state: whatever one call writes, all later calls see.
 */
public class CardServiceClient  implements ErrorCodes, ParamKeys, ServiceConstants {

	private CardSdkLogger logger = CardSdkLogger.getLogger(CardServiceClient.class);
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance,
	 * reached through getInstance.
	 */
	private static CardServiceClient instance = new CardServiceClient();
	/**
	 * Static and mutable: applyServerModulus sends it to Jni, checkUpdate overwrites it with the
	 * server's "pubkey" field, and onLineQuery, cardLoadApply, cardLoadValidation, submitOrder,
	 * notifyPayToRecharge and checkRechargeOrder stop early when it is null or empty.
	 */
	private static String serverPublicKey = "cd090c9305b6eb8ea61c66da63e02bf5f42c182f926c518a40f7e5c188500894d8d578c1a45aae7361c73b8f102fe5cdeff2147850df7e50562f8e14743ce45b4b3fb3a3be5f54fca84092b1f71a026d21f850c86472e36811dd2e1e3549ab4d99d354df84dd3b7624c0d021f6a6ea254c0d307ce130e6279e5e6f266ae18935";
	/**
	 * Overwritten by checkUpdate from "paymerno" and handed back to callers as "partner_id" by
	 * submitOrder and querySingleOrder.
	 */
	private String merchantId = "YOUR_MERCHANT_ID";
	/**
	 * Overwritten by checkUpdate from "paykey" and handed back to callers as "signKey" by
	 * submitOrder and querySingleOrder.
	 */
	private String payKey = "YOUR_PAY_KEY";
	RSAPrivateKey privateKey;
	/**
	 * Cert modes pick the crypto path in encryptRequest and decryptResponse: 0, 1, 2 and any
	 * unlisted value all use Jni; only 3 uses the device-tag builder from CardManager.
	 */
	private static final int DEFAULT_CERT_MODE = 0;
	private static final int ONLINE_CERT_MODE = 1;
	private static final int RECHARGE_CERT_MODE = 2;
	private static final int TECH_TAG_CERT_MODE = 3;
	/**
	 * Set only by encryptRequest in tech-tag mode and read by decryptResponse in the same mode. It
	 * is never cleared, so a tech-tag decrypt uses the builder captured by the most recent
	 * tech-tag encrypt, and stays null until one has run.
	 */
	private ByteBlock.CommandBuilder techTagDevice = null;
	
	/**
	 * Sends the current serverPublicKey to the native layer; checkUpdate does the same after
	 * replacing the key, so this covers using the built-in value when checkUpdate has not
	 * succeeded.
	 */
	public void applyServerModulus(){
		Jni.setServModulus(serverPublicKey);
	}

	private CardServiceClient(){
	}

	/**
	 * Starts every encrypted request with the reader number, user name and POS id read from
	 * CardSdk at call time. A JSONException is only printed, so the object may come back partly
	 * filled; with the Android JSONObject, putting a null value removes the key, so a null reader
	 * number leaves "cardreaderno" absent.
	 */
	private JSONObject buildBaseRequest(int certMode) {
		String cardReaderNo;
		String userName;
		JSONObject cardRequestJson = new JSONObject();
		try {
			// 设置服务请求中的公共参数： 终端号、第三方用户名、POS编号；
			cardReaderNo =  CardSdk.getInstance().getCardReaderNo();
			userName = CardSdk.getInstance().getUserName();
			cardRequestJson.put("cardreaderno", cardReaderNo);
			cardRequestJson.put("username", userName);
			cardRequestJson.put("posid", CardSdk.getInstance().getPosId());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cardRequestJson;
	}
	
	public static CardServiceClient getInstance() {
		return instance;
	}

	/**
	 * Encrypts the request JSON and never returns null or empty: either ciphertext or a
	 * MyException. Jni.EncryptNetReq gets String.length(), a char count, not a byte count, so
	 * non-ASCII text gives a length smaller than its encoded size.
	 */
	private String encryptRequest(int certType, String plainData)
			throws MyException, Exception {
		String result = null;
		
		logger.info(">>> http请求JSON:%s", plainData);
		logger.info(">>>加密tagid:%d, bizid:%d", CardManager.getDeviceTag(), certType);
		// Only TECH_TAG_CERT_MODE takes a different path; every other value, including ones
		// outside 0 to 3, falls through to the same Jni call.
		switch (certType) {
		case DEFAULT_CERT_MODE:
		case ONLINE_CERT_MODE:
		case RECHARGE_CERT_MODE:

			logger.info("use the default cert...");
			result = Jni.EncryptNetReq(plainData,
					plainData.length());
			break;
			
		case TECH_TAG_CERT_MODE:
			logger.info("use the tech tag cert...");
			// Fetched fresh on every tech-tag encrypt and kept in the field so decryptResponse can
			// use the same builder for the reply; a null here aborts before anything is sent.
			techTagDevice = CardManager.getCardInfo();
			if(techTagDevice==null){
				throw new MyException("加密未设置底层设备Tag");
			}
			// In this mode the builder's readString with a zero first argument produces the
			// ciphertext from the plain JSON.
			result = techTagDevice.readString((byte) 0, plainData);
			break;

		default:

			logger.info("use the default cert(unknow)...");
			result = Jni.EncryptNetReq(plainData,
					plainData.length());
			break;
		}
		
		// Covers both paths: an empty string from Jni or from the builder is treated as a failed
		// encryption, just like null.
		if (result == null||result.equals("")) {
			throw new MyException("加密请求参数失败");
		} else {
			return result;
		}

	}

	/**
	 * Always returns a JSON string with "code", "errmsg" and, when decryption and parsing succeed,
	 * "plaindata" holding the decrypted object. For example, {"code":"100001","errmsg":"x"} comes
	 * back as code 100001 with no plaindata, and {"code":"000000","cipher":""} comes back as code
	 * 000000 with no plaindata. A failed decrypt throws MyException, and a tech-tag decrypt with
	 * no builder throws a plain Exception.
	 */
	private String decryptResponse(int certType, String result) throws MyException, Exception {
		JSONObject rtObj = new JSONObject();
		String respDecrypted = "";
		String retCode;
		String retInfo;
		JSONObject data = null;

		try {

			// Parse failure of the outer reply lands in the outer catch, which reports code 000903
			// instead of throwing.
			JSONObject retObj = new JSONObject(result);
			logger.info("<<< http Resp");
			retCode = retObj.optString("code");
			retInfo = retObj.optString("errmsg");

			// Only "000000" counts as success; any other code is passed through unchanged and
			// nothing is decrypted.
			if (retCode.equals("000000")) {
				result = retObj.optString("cipher");
				// optString returns "" for a missing "cipher", so a success reply without cipher
				// skips decryption and yields a result without plaindata.
				if (result != null && !result.equals("")) {
					
					//decrypt the result..
					switch(certType){
						case DEFAULT_CERT_MODE:
						case ONLINE_CERT_MODE:
						case RECHARGE_CERT_MODE:
							logger.info("use the default cert...");
							respDecrypted = Jni.DecryptNetResp(result, result.length());
							break;
						case TECH_TAG_CERT_MODE:
							logger.info("use the tech tag cert...");
							logger.info("<<<解密tagid:%d", CardManager.getDeviceTag());
							// Relies on an earlier tech-tag encryptRequest having stored the
							// builder; this throws a plain Exception, not MyException, so callers
							// see it in their generic catch branch.
							if(techTagDevice==null){
								throw new Exception("解密未设置底层设备Tag");
							}
							respDecrypted = techTagDevice.writeString((byte) 0, result);
							break;
						default:
							logger.info("use the default cert(unknown)...");
							respDecrypted = Jni.DecryptNetResp(result, result.length());
							break;
					}
					
					// An empty decryption result is a hard failure; certType is appended to the
					// message so the log shows which path failed, e.g. "解密数据失败3" for tech-tag.
					if (respDecrypted == null||respDecrypted.equals("")) {
						throw new MyException("解密数据失败" + certType);

					} else {
						// Decrypted text that is not JSON does not throw: the result becomes code
						// 000904 with the raw decrypted text in errmsg.
						try {
							data = new JSONObject(respDecrypted);
						} catch (JSONException e) {
							e.printStackTrace();
							retCode = "000904";
							retInfo = "解析JSON失败:" + respDecrypted;
							data = null;
						}

					}

				}

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Outer reply was not JSON; reported as code 000903 with plaindata left out.
			retCode = "000903";
			retInfo = "解析http返回值JSON异常";
			data = null;
		}

		try {
			rtObj.put("code", retCode);
			rtObj.put("errmsg", retInfo);
			// With a null data object the Android JSONObject.put removes the key, so callers find
			// "plaindata" absent and optJSONObject returns null.
			rtObj.put("plaindata", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rtObj.toString();
	}

	/**
	 * Fetches startup configuration with version and os and, on success, replaces serverPublicKey,
	 * merchantId and payKey and sets the whole reply as data. Result is 0 on success, 16 with
	 * "code:errmsg" on a server error, and stays -1 for an empty server URL, a request-building
	 * error or any exception; the exception kind only changes desc.
	 */
	public String checkUpdate(int ver, int os) {
		String bizUrl = "";
		int result = -1;
		String desc = "";
		String reqJson = null;
		String respJson = "";
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> checkUpdate E:%d, %d";
		
		logger.info(uploadLog, ver, os);
		// The endpoint path is appended directly, so the configured server URL must already end
		// with a path separator.
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/appstart").toString();
		if(CardSdk.getInstance().getServerUrl().equals("")){
			result = -1;
			desc = "服务器地址为空";
		}else{
			JSONObject reqJsonObj = new JSONObject();
			try{
				reqJsonObj.put("version", ver);
				reqJsonObj.put("os", os);
			}catch(JSONException e){
				e.printStackTrace();
				desc = "build req json obj exception";
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< checkUpdate X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			
			reqJson = reqJsonObj.toString();
			try {

				respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqJson);
				
				JSONObject obj = new JSONObject(respJson);
				// Defaults used when the reply lacks the fields, so a reply with no "code" reads
				// as "err999" and goes to the error branch.
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;
					desc = "OK";
					// optString gives "" when "pubkey" is missing, which makes the later empty-key
					// checks in the card and order methods fail with their key-missing result
					// instead of encrypting.
					serverPublicKey = obj.optString("pubkey");
					jsonResp.setData(obj);
					merchantId = obj.optString("paymerno");
					payKey = obj.optString("paykey");
					
					logger.info("pubkey:%s, merchant_id:%s", 
							serverPublicKey, merchantId);
					// Must follow the field assignment so the native layer and the Java field hold
					// the same key for later Jni encryption.
					Jni.setServModulus(serverPublicKey);
					result = 0;
				} else {
					// 16 is the shared code for a well-formed reply whose code is not "000000",
					// used the same way by the other plain-JSON calls.
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "检查更新网络异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "检查更新解析结果异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				desc = "检查更新异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
        
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< checkUpdate X:result:%d, desc:%s", result, desc);
		return jsonResp.toString();
	}
	
	
	/**
	 * Sends username and password as plain signed JSON and keeps nothing from the reply. Success
	 * gives result 0 with an empty description, a server error gives 16 with "code:errmsg", and an
	 * empty URL or any exception leaves -1.
	 */
	public String login(String userName, String psw) {
		String bizUrl = "";
		int result = -1;
		String desc = "";
		String reqJson = null;
		String respJson = "";
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> login E:%s";
		
		logger.info(uploadLog, userName);
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("vcsoft/vcuserlogin").toString();
		if(CardSdk.getInstance().getServerUrl().equals("")){
			result = -1;
			desc = "服务器地址为空";
		}else{
			JSONObject reqJsonObj = new JSONObject();
			try{
				reqJsonObj.put("username", userName);
				reqJsonObj.put("password", psw);
			}catch(JSONException e){
				e.printStackTrace();
				desc = "build req json obj exception";
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< login X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			
			reqJson = reqJsonObj.toString();
			try {

				respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqJson);
				
				logger.info("dev key resp:%s", respJson);
				
				JSONObject obj = new JSONObject(respJson);
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;

				} else {
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "登录网络异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			}catch (JSONException e) {
				e.printStackTrace();
				desc = "登录结果异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				desc = "登录异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
        
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< login X:result:%d, Response:%s", result, jsonResp.toString());
		return jsonResp.toString();
	}
	
	/**
	 * Asks the server for a device key for devId. On success the key is returned in the
	 * description field, not in data; a success reply without a "data" object gives -5, a server
	 * error 16, and an empty URL or exception leaves -1.
	 */
	public String getDeviceKey(String devId) {
		String bizUrl = "";
		int result = -1;
		String desc = "";
		String reqJson = null;
		String respJson = "";
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> getDeviceKey E:%s";
		
		logger.info(uploadLog, devId);
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkuser/getdevkey").toString();
		if(CardSdk.getInstance().getServerUrl().equals("")){
			result = -1;
			desc = "服务器地址为空";
		}else{
			JSONObject reqJsonObj = new JSONObject();
			try{
				reqJsonObj.put("devid", devId);
			}catch(JSONException e){
				e.printStackTrace();
				desc = "build req json obj exception";
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< getDeviceKey X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			
			reqJson = reqJsonObj.toString();
			try {

				respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqJson);
				
				JSONObject obj = new JSONObject(respJson);
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;
					JSONObject data = obj.optJSONObject("data");
					if(data!=null){
						// optString yields "" when "devkey" is missing, so result 0 with an empty
						// description is possible.
						desc = data.optString("devkey");
						result = 0;
					}else{
						result = -5;
						desc = "校验设备失败1";
					}
				} else {
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "验证设备网络异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "验证设备解析结果异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				desc = "验证设备异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
        
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< getDeviceKey X:result:%d", result);
		return jsonResp.toString();
	}
	
	// 联机查询
	public String onLineQuery(String cardNo) {
		// Checks in order key, reader number, user name (-5019, -5020, -5021), then sends an
		// encrypted query for cardNo with a zero balance and card type "01". On success data gets
		// code, errmsg, storemoney, adjustmoney and decoded vlp and username; failures return a
		// negative code with data holding whatever was filled so far.
		JSONObject bizResultObj = new JSONObject();
		int certMode = ONLINE_CERT_MODE;
		String bizUrl = "";
		String jsonLog = "";
		// Starting value kept on exit paths that never reassign it: a non-IO post exception and
		// both decrypt failures return -5008.
		int result = -5008;
		String desc = "";
		String reqJson = null;
		String plainResultJson = "";
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> onLineQuery E:%s";
		
		logger.info(uploadLog, cardNo);
		// Only empty after a checkUpdate success reply without "pubkey", since the field starts
		// non-empty.
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			result = -5019;
			desc = "服务器公钥为空，无法联机查询，请先获取服务器公钥";

		} else {
			if (TextUtils.isEmpty(CardSdk.getInstance().getCardReaderNo())) {

				result = -5020;
				desc = "请设置客户端终端号";
			} else if (TextUtils.isEmpty(CardSdk.getInstance().getUserName())) {

				result = -5021;
				desc = "请设置客户端用户名";
			} else {
				bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/cardmessage").toString();
				// certMode is ONLINE here while encryption and decryption below pass DEFAULT; both
				// go through the same Jni path.
				JSONObject reqJsonObj = buildBaseRequest(certMode);
				
				try {
					
					reqJsonObj.put("cardno", cardNo);
					// The balance sent is "0" run through CardByteUtils.padString with width 10
					// and fill "0"; the query does not use a real balance.
					reqJsonObj.put("balance", CardByteUtils.padString(String.valueOf(0),
							10, "0", true, true));
					reqJsonObj.put("cardtype", "01");

				} catch (JSONException e) {
					e.printStackTrace();
					desc = "查询参数异常";
					result = -5007;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();

				}
				try {

					// Any MyException or other exception from encryption returns -5022; only the
					// MyException branch appends its message.
					reqJson = encryptRequest(DEFAULT_CERT_MODE, reqJsonObj.toString());

				} catch (MyException e) {
					e.printStackTrace();
					desc = "加密查询参数异常:"+e.getMessage();
					result = -5022;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();
				} catch (Exception e) {
					e.printStackTrace();
					desc = "加密查询参数异常";
					result = -5022;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();
				}

				try {

					jsonLog = HttpPostClient.getInstance()
							.postSignedRequest(bizUrl, reqJson);
				} catch (IOException e) {
					e.printStackTrace();
					result = -5001;
					desc = "联机查询网络异常";
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();

				} catch (Exception e) {
					// result is not reassigned here, so this path returns -5008 with the
					// interface-error description.
					e.printStackTrace();
					desc = "联机查询接口异常";

					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();

				}

				try {

					// decryptResponse itself turns bad JSON into codes 000903/000904, which then
					// surface below as -5004 since they are not "000000".
					plainResultJson = decryptResponse(DEFAULT_CERT_MODE, jsonLog);
				} catch (MyException e) {
					e.printStackTrace();
					desc = e.getMessage();

					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();

				} catch (Exception e) {
					e.printStackTrace();
					desc = "解析返回数据失败";

					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					jsonResp.setData(bizResultObj);
					logger.info("<<< onLineQuery X:%s", jsonResp.toString());
					return jsonResp.toString();

				}
				logger.info("onLineQuery clearRespJson:%s", plainResultJson);

				
				try {
					
					// Parses the wrapper from decryptResponse, whose code is either the server's
					// or one of the local parse codes.
					JSONObject dataObj = new JSONObject(plainResultJson);
					String resultCode = dataObj.optString("code", "err999");
					bizResultObj.put("code", resultCode);
					String errMsg = dataObj.optString("errmsg", "deault");
					bizResultObj.put("errmsg",errMsg);
					if (resultCode.equals("000000")) {
						result = 0;
						// On success the decrypted object is read from "plaindata", where
						// decryptResponse placed it.
						JSONObject data = dataObj.optJSONObject("plaindata");
						bizResultObj.put("storemoney",data.optString("storemoney"));
						bizResultObj.put("adjustmoney",data.optString("adjustmoney"));
						String vlp = data.optString("vlp");
						vlp = vlp.trim();
						desc = "OK";
						
						try {
							// vlp is URL-decoded as GBK and username as UTF-8; an unsupported
							// charset only prints the exception and leaves those two keys unset
							// while result stays 0.
							bizResultObj.put("vlp",
									URLDecoder.decode(vlp, "GBK").trim());
							bizResultObj.put("username", URLDecoder.decode(data.optString("username").trim(),"UTF-8").trim());
							
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					} else {
						result = -5004;
						desc = resultCode + ":" + errMsg;

					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = -5007;
					desc = "解析查询结果异常";

				}
			}
		}
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		jsonResp.setData(bizResultObj);
		
		logger.info("<<< onLineQuery X:%s", jsonResp.toString());
		
		return jsonResp.toString();
	}
	
	// 一步圈存申请
	public String cardLoadApply(CardLoadInfo cardRegister)
			throws MyException {
		// Sends the one-step load application built from CardLoadInfo and returns
		// decryptResponse's JSON string unparsed, so the caller must check its "code". Every
		// failure throws MyException instead of returning a code, and both encryption and
		// decryption use tech-tag mode with the builder from CardManager.
		int certMode = TECH_TAG_CERT_MODE;
		String bizUrl = "";
		String jsonLog = "";

		String desc = "";
		String reqJson = null;
		String plainResultJson = "";
		
		
		logger.info(">>> cardLoadApply E:%s", cardRegister.toLogString());
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			desc = "服务器公钥为空，无法 发起圈存，请先获取服务器公钥";

			throw new MyException(desc);
		} else {

			bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/cardstoreapply").toString();
			// The mode passed here only starts the request object; crypto below uses certMode
			// (tech-tag).
			JSONObject reqJsonObj = buildBaseRequest(ONLINE_CERT_MODE);
			
			try {

				reqJsonObj.put("wastesn", cardRegister.getAppWateSN());
				reqJsonObj.put("cardno", cardRegister.getCardNo());
				reqJsonObj.put("storemoney",
						cardRegister.getLoadAmount());
				reqJsonObj.put("balance", cardRegister.getCardBalance());
				reqJsonObj.put("random", cardRegister.getCardRandom());
				reqJsonObj.put("onlinesn", cardRegister.getOnlineSN());
				reqJsonObj.put("mac1", cardRegister.getMac1());
				reqJsonObj.put("cardtype", cardRegister.getCardType());

			} catch (JSONException e) {
				desc = "圈存申请参数异常:" + e.getMessage();

				throw new MyException(desc);
			}
			try {

				// This tech-tag encrypt stores the builder that the decryptResponse call below
				// needs, so the two must stay in this order.
				reqJson = encryptRequest(certMode, reqJsonObj.toString());

			} catch (MyException e) {
				e.printStackTrace();
				
				throw new MyException("加密圈存申请参数异常:" + e.getMessage());
			} catch (Exception e) {
				desc = "加密圈存申请参数异常";

				throw new MyException(desc);
			}

			
			try {

				jsonLog = HttpPostClient.getInstance()
						.postSignedRequest(bizUrl, reqJson);

			} catch (IOException e) {
				e.printStackTrace();
				desc = "圈存请求网络异常";

				throw new MyException(desc);
			} catch (Exception e) {
				e.printStackTrace();
				desc = "圈存请求异常," + e.getMessage();

				throw new MyException(desc);
			}

			
			try {
				plainResultJson = decryptResponse(certMode, jsonLog);
				
			} catch (MyException e) {
				e.printStackTrace();
				

				// MyException from decryption is rethrown with its own message; other exceptions,
				// including the missing-builder one, are wrapped with a load-result prefix.
				throw e;

			} catch (Exception e) {
				e.printStackTrace();
                desc = "获取圈存请求结果异常," + e.getMessage();
                
				throw new MyException(desc);
				

			}
			
			logger.info("<<< cardLoadApply X:%s", plainResultJson);

		}

		// A non-success server code still returns normally here, carried inside the JSON string.
		return plainResultJson;
	}

	// 一步圈存结果确认
	public String cardLoadValidation(int loadResult,
			CardLoadInfo cardRegister) throws MyException {
		// Confirms a one-step load to the server; the request is encrypted in tech-tag mode, but
		// the reply is returned exactly as posted, without decryptResponse. Failures throw
		// MyException.
		String bizUrl = "";

		String desc = "";
		String reqJson = null;
		String plainResultJson = "";
		int certMode = TECH_TAG_CERT_MODE;
		
		// 5000 short-circuits with an empty string and no network call, before any logging or key
		// check.
		if(loadResult==5000){
			return "";
		}
		
		// Collapses the outcome to a flag: 0 stays 0 and any other value becomes 1, e.g. -3 or 7
		// both send flag 1.
		loadResult = loadResult==0?loadResult:1;
		
		logger.info(">>> cardLoadValidation E:%s", cardRegister.toLogString());
		
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			desc = "服务器公钥为空，无法 发起圈存，请先获取服务器公钥";

			throw new MyException(desc);
		} else {

			bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/cardstorevalidation").toString();
			JSONObject reqJsonObj = buildBaseRequest(ONLINE_CERT_MODE);
			
			try {

				reqJsonObj.put("wastesn",
						cardRegister.getAppWateSN());
				reqJsonObj.put("syswastesn",
						cardRegister.getSysWsteID());
				reqJsonObj.put("flag", loadResult);
				reqJsonObj.put("cardno", cardRegister.getCardNo());
				reqJsonObj.put("storemoney",
						cardRegister.getLoadAmount());
				
				reqJsonObj.put("balance",
						cardRegister.getCardBalance());
				
				reqJsonObj.put("replenishtime",
						cardRegister.getLoadTime());
				// The "tac" field is filled from getLoadLimit as written.
				reqJsonObj.put("tac",
						cardRegister.getLoadLimit());
				reqJsonObj.put("onlinesn",
						cardRegister.getOnlineSN());
				reqJsonObj.put("cardtype", cardRegister.getCardType());

			} catch (JSONException e1) {
				e1.printStackTrace();

				throw new MyException("圈存确认参数格式异常");
			}

			
			try {

				// Stores a fresh builder in techTagDevice even though no decrypt follows in this
				// method.
				reqJson = encryptRequest(certMode, reqJsonObj.toString());

			} catch (MyException e) {
				e.printStackTrace();

				throw new MyException("加密圈存确认参数异常:" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();

				throw new MyException("加密圈存确认参数异常");
			}
			

			try {

				// The raw reply, possibly still holding a "cipher" field, is what the caller
				// receives.
				plainResultJson = HttpPostClient.getInstance()
						.postSignedRequest(bizUrl, reqJson);

			} catch (IOException e) {
				e.printStackTrace();
				throw new MyException("圈存确认网络异常");
			} catch (Exception e1) {
				e1.printStackTrace();

				throw new MyException("圈存确认异常1");
			}
			
			logger.info("<<< cardLoadValidation X:%s", plainResultJson);
		}

		return plainResultJson;
	}

	// 透传接口
	public Map<String, Object> submitOrder(String orderRequestJson)
			throws MyException {
		// Passes the caller's order JSON through after adding reader number (padded to 12 with
		// "0"), user name and POS id, and requires PayMoney to be an integer of at least 10000. It
		// returns a map with result, desc, merchantId, payKey, the notify URL and order id. A
		// missing key or an encryption failure throws MyException after setting CardSdk's result
		// code; all other failures come back in the map.
		int certMode = ONLINE_CERT_MODE;
		String bizUrl = "";
		String jsonLog = "";
		String desc = "";
		String reqJson = null;
		String plainResultJson = "";
		int result = -1;
		Map<String, Object> rtObj = new LinkedHashMap<String, Object>();
		logger.info("ORDER");
		logger.info(">>> submitOrder E:%s", orderRequestJson);
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("upmporder/getnumber").toString();
		String offline_notify_url = "";
		String order_id = "";
		
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			result = -5019;
			desc = "服务器公钥为空，请先获取服务器公钥";
			CardSdk.getInstance().setResultCode(result);
			throw new MyException(desc);
		} else {

			// Every break out of this labeled block jumps straight to building the result map with
			// the result and desc set just before it.
			orderRequest: {
				JSONObject reqJsonObj;
				try {
					reqJsonObj = new JSONObject(orderRequestJson);
					// 透传固定使用终端号;
					String cardReaderNo = CardSdk.getInstance().getCardReaderNo();
					String userName = CardSdk.getInstance().getUserName();
					
					if (cardReaderNo == null || cardReaderNo.equals("")) {
						result = -5020;
						desc = "提交订单终端号为空";
						break orderRequest;
					}

					if (userName == null || userName.equals("")) {
						result = -5021;
						desc = "提交订单用户名为空";
						break orderRequest;
					}
					// Padding applies to the reader number only in the order and recharge calls;
					// onLineQuery and cardLoad* send it as stored.
					reqJsonObj.put("cardreaderno", CardByteUtils.padString(cardReaderNo,
							12, "0", true, true));
					reqJsonObj.put("username", userName);
					reqJsonObj.put("posid", CardSdk.getInstance().getPosId());
					String payMoney = reqJsonObj.optString("PayMoney");
					// 金额不是数字或低于下限时按不合法处理
					result = -5032;
					desc = "预充值金额不合法";
					try{
						// The below-minimum case is turned into NumberFormatException on purpose
						// so it shares the catch and break with unparseable input.
						if(Integer.valueOf(payMoney)<10000){
							throw new NumberFormatException(desc);	
						}
						
					}catch(NumberFormatException e){
						break orderRequest;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					desc = "提交订单参数异常";
					result = -5007;
					break orderRequest;
					
				}

				// Unlike the validation failures, encryption failures are thrown instead of
				// returned in the map.
				try {
					reqJson = encryptRequest(certMode, reqJsonObj.toString());
				} catch (MyException e) {
					e.printStackTrace();
					desc = "加密支付参数异常:"+ e.getMessage();
					result = -5022;
					CardSdk.getInstance().setResultCode(result);
					throw new MyException(desc);
				} catch (Exception e) {
					e.printStackTrace();
					desc = "加密支付参数异常";
					result = -5022;
					CardSdk.getInstance().setResultCode(result);
					throw new MyException(desc);
				}

				try {

					jsonLog = HttpPostClient.getInstance().postSignedRequest(
							bizUrl, reqJson);

					// A MyException from decryption is caught below and reported as -5026 with its
					// message.
					plainResultJson = decryptResponse(certMode, jsonLog);
					logger.info("orderPay res:%s", plainResultJson);
					JSONObject o = new JSONObject(plainResultJson);

					String code = o.optString("code", "err999");
					String errmsg = o.optString("errmsg", "deault");

					if (code.equals("000000")) {

						result = 0;
						desc = "OK";
						// Both values come from the decrypted "plaindata" object under
						// "urlonlypay" and "orderno"; they stay "" on every non-success path.
						offline_notify_url = o.optJSONObject("plaindata").optString("urlonlypay");
						order_id = o.optJSONObject("plaindata").optString("orderno");

					} else {
						result = 16;
						desc = code + ":" + errmsg;
					}
				} catch (MyException e) {
					e.printStackTrace();

					desc = e.getMessage();
					result = -5026;
				} catch (IOException e) {
					e.printStackTrace();

					desc = "提交订单网络异常";
					result = -5001;
				} catch (Exception e) {
					e.printStackTrace();
					desc = "提交订单异常";
					result = -5026;
				}
			}

			
		}

		// Insertion order of the LinkedHashMap fixes the key order callers see; partner_id and
		// signKey are always included, whatever the result.
		rtObj.put("result", result);
		rtObj.put("desc", desc);
		rtObj.put("log_partner_id", "");
		rtObj.put("partner_id", merchantId);
		rtObj.put("partner_name", "");
		rtObj.put("signKey", payKey);
		rtObj.put("offline_notify_url", offline_notify_url);
		rtObj.put("order_id", order_id);
		
		logger.info("<<< orderPay X:result:%d, desc:%s, order_id:%s", result, desc, order_id);
		
		return rtObj;
	}

	//提交预充值订单
	public Map<String, Object> notifyPayToRecharge(String orderRequestJson) throws MyException {
		// Same flow as submitOrder but posts to the recharge endpoint in RECHARGE mode (the Jni
		// path) with no amount check, and returns only result and desc. A missing key or an
		// encryption failure throws after setting CardSdk's result code.
		int certMode = RECHARGE_CERT_MODE;
		String bizUrl = "";
		String jsonLog = "";
		String desc = "";
		String reqJson = null;
		String plainResultJson = "";
		int result = -1;
		Map<String, Object> rtObj = new LinkedHashMap<String, Object>();
		logger.info("ORDER_RECHARGE");
		logger.info(">>> notifyPayToRecharge E:%s", orderRequestJson);
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("selfpos/selposordersub").toString();
		logger.info("recharge url:%s",bizUrl);
		
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			result = -5019;
			desc = "服务器公钥为空，请先获取服务器公钥";
			CardSdk.getInstance().setResultCode(result);
			throw new MyException(desc);
		} else {

			// Breaks here carry -5020, -5021 or -5007 straight to the result map.
			rechargeRequest: {
				JSONObject reqJsonObj;
				try {
					reqJsonObj = new JSONObject(orderRequestJson);
					// 透传固定使用终端号;
					String cardReaderNo = CardSdk.getInstance().getCardReaderNo();
					String userName = CardSdk.getInstance().getUserName();
					
					
					if (cardReaderNo == null || cardReaderNo.equals("")) {
						result = -5020;
						desc = "预充值终端号为空";
						break rechargeRequest;
					}

					if (userName == null || userName.equals("")) {
						result = -5021;
						desc = "预充值用户名为空";
						break rechargeRequest;
					}
					
					reqJsonObj.put("cardreaderno", CardByteUtils.padString(cardReaderNo,
							12, "0", true, true));
					reqJsonObj.put("username", userName);
					reqJsonObj.put("posid", CardSdk.getInstance().getPosId());

				} catch (JSONException e) {
					e.printStackTrace();
					desc = "预充值参数异常";
					result = -5007;
					break rechargeRequest;
					
				}

				try {
					// RECHARGE mode goes through Jni like the default, so techTagDevice is not
					// touched.
					reqJson = encryptRequest(certMode, reqJsonObj.toString());
				} catch (MyException e) {
					e.printStackTrace();
					desc = "加密预充值参数异常:"+ e.getMessage();
					result = -5022;
					CardSdk.getInstance().setResultCode(result);
					throw new MyException(desc);
				} catch (Exception e) {
					e.printStackTrace();
					desc = "加密预充值参数异常";
					result = -5022;
					CardSdk.getInstance().setResultCode(result);
					throw new MyException(desc);
				}

				try {

					jsonLog = HttpPostClient.getInstance().postSignedRequest(
							bizUrl, reqJson);

					plainResultJson = decryptResponse(certMode, jsonLog);
					logger.info("submitOrderToRecharge res:%s", plainResultJson);
					JSONObject o = new JSONObject(plainResultJson);

					String code = o.optString("code", "err999");
					String errmsg = o.optString("errmsg", "deault");

					if (code.equals("000000")) {

						result = 0;
						
						desc = "OK";

					} else {
						result = 16;
						desc = code + ":" + errmsg;
					}
				} catch (MyException e) {
					e.printStackTrace();

					desc = e.getMessage();
					result = -5026;
				} catch (IOException e) {
					e.printStackTrace();

					desc = "预充值网络异常";
					result = -5001;
				} catch (Exception e) {
					e.printStackTrace();
					desc = "预充值异常";
					result = -5026;
				}
			}

			
		}

		// Only result and desc are returned; the decrypted reply body is logged but not handed
		// back.
		rtObj.put("result", result);
		rtObj.put("desc", desc);
		
		
		logger.info("<<< notifyPayToRecharge X:result:%d, Response:%s", result, rtObj.toString());
		
		return rtObj;
	}
	
	
	
	//核实预充值订单
	public Map<String, Object> checkRechargeOrder(String orderRequestJson) throws MyException {
		// Checks a recharge order by posting the caller's JSON plus reader number, user name and
		// POS id as plain signed JSON, with no encryption. On success it reads orderno,
		// tradestate, cardnumber, reloadamt and cardbal from the top level of the reply. On other
		// paths cardnumber, reloadamt and cardbal stay null while order_no and tradestate stay "".
		String bizUrl = "";
		String jsonLog = "";
		String desc = "";
		int result = -1;
		Map<String, Object> rtObj = new LinkedHashMap<String, Object>();
		logger.info("ORDER_CHECK");
		logger.info(">>> checkRechargeOrder E:%s", orderRequestJson);
		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("selfpos/selposorderchk").toString();
		logger.info("check url:%s",bizUrl);
		String order_no = "";
		String tradestate ="";
		String cardnumber = null;  
		String reloadamt = null; 
		String cardbal  = null;
		
		if (serverPublicKey == null || serverPublicKey.equals("")) {
			result = -5019;
			desc = "服务器公钥为空，请先获取服务器公钥";
			CardSdk.getInstance().setResultCode(result);
			throw new MyException(desc);
		} else {

			checkRequest: {
				JSONObject reqJsonObj;
				try {
					reqJsonObj = new JSONObject(orderRequestJson);
					// 透传固定使用终端号;
					String cardReaderNo = CardSdk.getInstance().getCardReaderNo();
					String userName = CardSdk.getInstance().getUserName();
					
					
					if (cardReaderNo == null || cardReaderNo.equals("")) {
						result = -5020;
						desc = "核实订单终端号为空";
						break checkRequest;
					}

					if (userName == null || userName.equals("")) {
						result = -5021;
						desc = "核实订单用户名为空";
						break checkRequest;
					}
					
					
					reqJsonObj.put("cardreaderno", CardByteUtils.padString(cardReaderNo,
							12, "0", true, true));
					reqJsonObj.put("username", userName);
					reqJsonObj.put("posid", CardSdk.getInstance().getPosId());

				} catch (JSONException e) {
					e.printStackTrace();
					desc = "核实预充值订单参数异常";
					result = -5007;
					break checkRequest;
					
				}

				try {

					// Sent and read as plain JSON, so the reply fields are taken directly with no
					// cipher step.
					jsonLog = HttpPostClient.getInstance().postSignedRequest(
							bizUrl, reqJsonObj.toString());

					logger.info("CheckorderPay res:%s", jsonLog);
					JSONObject o = new JSONObject(jsonLog);

					String code = o.optString("code", "err999");
					String errmsg = o.optString("errmsg", "deault");

					if (code.equals("000000")) {

						result = 0;
						desc = "OK";
						// optString turns any missing field into "", so a success result can still
						// carry empty values.
						order_no = o.optString("orderno");
						tradestate = o.optString("tradestate");
						cardnumber = o.optString("cardnumber");
						reloadamt = o.optString("reloadamt");
						cardbal  = o.optString("cardbal");

					} else {
						result = 16;
						desc = code + ":" + errmsg;
					}
				} catch (MyException e) {
					e.printStackTrace();

					desc = e.getMessage();
					result = -5026;
				} catch (IOException e) {
					e.printStackTrace();

					desc = "核实订单网络异常";
					result = -5001;
				} catch (Exception e) {
					e.printStackTrace();
					desc = "核实订单未知异常";
					result = -5026;
				}
			}

			
		}

		rtObj.put("result", result);
		rtObj.put("desc", desc);
		rtObj.put("tradestate", tradestate);
		rtObj.put("cardnumber", cardnumber);
		rtObj.put("reloadamt", reloadamt);
		rtObj.put("cardbal", cardbal);
		rtObj.put("order_no", order_no);
		
		logger.info("<<< checkRechargeOrder X:result:%d, Response:%s", result, rtObj.toString());
		
		return rtObj;
	}
	
	
	//单笔订单查询
	public String querySingleOrder(String wasteSn) {
		// Looks up one order by the third-party serial wasteSn. An empty serial gives -5 and an
		// empty user name -5021, returned early. On success the whole reply, with partner_id and
		// signKey added, is returned as data; a generic exception leaves -1.
		String bizUrl = "";
		int result = -1;
		String desc = "";
		JSONObject reqObj = new JSONObject();
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> querySingleOrder E:%s";
		
		logger.info(uploadLog, wasteSn);

		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/PaySysQry").toString();
		// The serial check comes before the user-name check, so an empty wasteSn reports -5 even
		// when the user name is also missing.
		if(wasteSn==null||wasteSn.equals("")){
			result = -5;
			desc = "第三方流水号不合法";
		}else{
			try {
				String userName = CardSdk.getInstance().getUserName();
				
				if (userName == null || userName.equals("")) {
					desc = "第三方用户名为空";
					result = -5021;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					
					logger.info("<<< querySingleOrder X:result:%d, Response:%s", result, jsonResp.toString());
					return jsonResp.toString();
				}
				// This request carries user name, POS id and serial but no reader number.
				reqObj.put("username", userName);
				reqObj.put("posid", CardSdk.getInstance().getPosId());
				reqObj.put("wastesn", wasteSn);
				
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "build req json obj exception";
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				result = -5007;
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< querySingleOrder X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			try {
				logger.debug("订单查询参数:%s", reqObj.toString());
				JSONObject obj = null;
				String respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqObj.toString());
				obj = new JSONObject(respJson);
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;
					desc = "OK";
					// merchantId and payKey are the values last set by checkUpdate, or the initial
					// field values if it never succeeded.
					obj.put("partner_id", merchantId);
					obj.put("signKey", payKey);
					jsonResp.setData(obj);
					logger.info("querySingleOrder res:%s", respJson);
					result = 0;
				} else {
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "网络异常";
				result = -5001;
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "解析订单查询结果异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
				result = -5007;
			} catch (Exception e) {
				e.printStackTrace();
				desc = "查询异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
		
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< querySingleOrder X:result:%d, desc:%s", result, desc);
		return jsonResp.toString();
	}
	
	/**
	 * Requests a load reversal after strict length checks: card number 20 chars (-5), balance 10
	 * chars (-6), counter 10 chars (-7), checked in that order. A 19-char card number gives -5
	 * whatever the other two are. On success the reply's "cipher" is returned undecrypted as the
	 * description.
	 */
	public String loadReverse(String fullCardNo,String fmtBalance,String onlineSn) {
		String bizUrl = "";
		int result = -1;
		String desc = "";
		JSONObject reqObj = new JSONObject();
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> LoadReverse E:fullCardNo=%s, fmtBalance=%s, onlineSn=%s";
		
		logger.info(uploadLog, fullCardNo, fmtBalance, onlineSn);

		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("ltkbusiness/storeback").toString();
		// TextUtils.isEmpty treats null and "" alike, so null arguments land on the same codes as
		// wrong lengths.
		if(TextUtils.isEmpty(fullCardNo)||(fullCardNo.length()!=20)){
			result = -5;
			desc = "卡号不正确";
		}else if(TextUtils.isEmpty(fmtBalance)||(fmtBalance.length()!=10)){
			result = -6;
			desc = "余额不正确";
		}else if(TextUtils.isEmpty(onlineSn)||(onlineSn.length()!=10)){
			result = -7;
			desc = "计数器不正确";
		}else{
			try {
				String userName = CardSdk.getInstance().getUserName();
				
				if (TextUtils.isEmpty(userName)) {
					desc = "用户名为空";
					result = -5021;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					
					logger.info("<<< LoadReverse X:result:%d, Response:%s", result, jsonResp.toString());
					return jsonResp.toString();
				}
				String cardreaderId = CardSdk.getInstance().getCardReaderNo();
				
				// A missing reader number reports -5021, the same code as a missing user name;
				// only desc tells them apart.
				if (TextUtils.isEmpty(cardreaderId)) {
					desc = "终端号为空";
					result = -5021;
					
					jsonResp.setResultCode(result);
					jsonResp.setDescription(desc);
					
					logger.info("<<< LoadReverse X:result:%d, Response:%s", result, jsonResp.toString());
					return jsonResp.toString();
				}
				reqObj.put("cardreaderno", cardreaderId);
				reqObj.put("username", userName);
				reqObj.put("posid", CardSdk.getInstance().getPosId());
				reqObj.put("balance", fmtBalance);
				reqObj.put("cardno", fullCardNo);
				reqObj.put("onlinesn", onlineSn);
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "参数异常；";
				result = -5007;
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< LoadReverse X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			try {
				logger.debug("圈存冲正参数:%s", reqObj.toString());
				JSONObject obj = null;
				String respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqObj.toString());
				obj = new JSONObject(respJson);
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;
					// optString gives "" if "cipher" is absent, so success with an empty
					// description is possible.
					desc = obj.optString("cipher");
					logger.info("LoadReverse res:%s", desc);
				} else {
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "网络异常";
				result = -5001;
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "解析冲正结果异常";
				result = -5007;
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				desc = "冲正异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
		
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< LoadReverse X:result:%d, Response:%s", result, jsonResp.toString());
		return jsonResp.toString();
	}
	
	/**
	 * Fetches POS parameters for the given reader number, using the argument rather than CardSdk's
	 * stored number. On success the whole reply is returned as data; an empty argument gives -5
	 * and a generic exception leaves -1.
	 */
	public String getPosParamSync(String cardReaderNo) {
		String bizUrl = "";
		int result = -1;
		String desc = "";
		JSONObject reqObj = new JSONObject();
		JsonResponse jsonResp = new JsonResponse();
		String uploadLog = "";
		
		uploadLog = ">>> getPosParamSync E:%s";
		
		logger.info(uploadLog, cardReaderNo);

		bizUrl = new StringBuffer(CardSdk.getInstance().getServerUrl()).append("selfpos/getparm").toString();
		if(cardReaderNo==null||cardReaderNo.equals("")){
			result = -5;
			desc = "设备编号不合法";
		}else{
			try {
				reqObj.put("cardreaderno", cardReaderNo);
				// The user name is the fixed string "000000" instead of CardSdk's user name, so
				// this call works before a user is set.
				reqObj.put("username", "000000");
				reqObj.put("posid", CardSdk.getInstance().getPosId());
				
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "build req json obj exception";
				
				logger.debug("build req json obj exception:%s", e.getMessage());
				result = -5007;
				jsonResp.setResultCode(result);
				jsonResp.setDescription(desc);
				
				logger.info("<<< getPosParamSync X:result:%d, Response:%s", result, jsonResp.toString());
				return jsonResp.toString();
			}
			try {
				logger.debug("获取POS参数:%s", reqObj.toString());
				JSONObject obj = null;
				String respJson = HttpPostClient.getInstance().postSignedRequest(
						bizUrl, reqObj.toString());
				obj = new JSONObject(respJson);
				String resultCode = obj.optString("code", "err999");
				String errMsg = obj.optString("errmsg", "deault");

				if (resultCode.equals("000000")) {
					result = 0;
					desc = "OK";
					// The whole reply object, including code and errmsg, becomes data, not just
					// the parameter fields.
					jsonResp.setData(obj);
					logger.info("getPosParamSync res:%s", respJson);
					result = 0;
				} else {
					result = 16;
					desc = resultCode + ":" + errMsg;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				desc = "网络异常";
				result = -5001;
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				desc = "解析POS参数结果异常";
				
				logger.debug("doSDKSafePost IOException:%s", e.getMessage());
				result = -5007;
			} catch (Exception e) {
				e.printStackTrace();
				desc = "查询异常";
				
				logger.debug("doSDKSafePost Exception:%s", e.getMessage());
			}
		}
		
		jsonResp.setResultCode(result);
		jsonResp.setDescription(desc);
		
		logger.info("<<< getPosParamSync X:result:%d, Response:%s", result, jsonResp.toString());
		return jsonResp.toString();
	}
}
