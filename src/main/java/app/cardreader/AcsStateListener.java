/*
 * Receives slot state changes once searchCard registers it and repeats searchCard's dispatch for
 * the new state. Absent cards report an insert error, present cards are reset and read, and the
 * read result reaches the handler as success or failure JSON. It uses the owner's reader and
 * logger directly and resets slot 0, the owner's fixed slot.
 */
package app.cardreader;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardSdk;

import org.json.JSONException;
import org.json.JSONObject;

class AcsStateListener implements Reader.OnStateChangeListener{
	final AcsCardReader owner;
	private final CardResultHandler handler;
	AcsStateListener(AcsCardReader owner,CardResultHandler _handler){
		this.owner=owner;
		this.handler=_handler;
	}
	@Override
	public void onStateChange(int slotNum, int prevState, int currState) {
		 // Both states are clamped to Unknown when out of range so the transition message can
		 // index stateNames.
		 if (prevState < 0 || prevState >= AcsCardReader.stateNames.length) {
             prevState = 0;
         }
         if (currState < 0 || currState >= AcsCardReader.stateNames.length) {
             currState = 0;
         }
         String msg="Slot " + slotNum + ": " + AcsCardReader.stateNames[prevState] + " -> "
                 + AcsCardReader.stateNames[currState];
         switch(currState){
         case 0://Unknown
         case 1://Absent
        	 owner.log.info("未寻到卡...");        	
        	handler.onError(0xb0,"请插卡");
        	owner.log.info("reader state:%s",msg);
        	return;        	
         case 2://Present
         	try {
 				owner.reader.power(0, 2);
 			} catch (ReaderException e) {			
 				handler.onError(0xb0,"卡片放置有误，请重新插卡");
 				owner.log.info("reader state:%s",msg);
 				return;
 			}
         // Unlike searchCard, Swallowed also triggers a read here; Powered (4) goes to default and
         // is only logged.
         case 3://Swallowed
         case 6://Specific
         case 5://Negotiable
         	owner.log.info("开始读卡...");
         	handler.reset();	
     		String jsonRet=CardSdk.getInstance().readCardJson();
     		if(jsonRet==null || jsonRet.equals("")){    			
     			owner.log.info("调用新的回调函数处理...");
     			handler.onReadFailure("{\"result\":-1,\"desc\":'返回数据为空',\"data\":''}");
     		}else{
     			try {
     				JSONObject jo=new JSONObject(jsonRet);
     				// A missing or non-numeric result reads as 0 and is treated as success.
     				int s=jo.optInt("result");
     				if(s!=0){   					
     					owner.log.info("调用新的回调函数处理...");
         				handler.onReadFailure(jsonRet);
     				}else{
     					owner.log.info("调用新的回调函数处理...");
         				handler.onSuccess(jsonRet);
     				}
     			} catch (JSONException e) {					
     				e.printStackTrace();
     				owner.log.debug("解析返回结果JSON异常:%s",jsonRet);
     				handler.onReadFailure("{\"result\":-1,\"desc\":'解析结果异常',\"data\":''}");
     			}		
     		}
         	break;    
         default: break;
         }
         owner.log.info("reader state:%s",msg);
	}	
}
