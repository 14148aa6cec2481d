/*
 * Completion callback for a private-key decryption that hands the result to a thread waiting on
 * the session's lock. The one-argument a stores code 0, "OK" and the plaintext hex, then wakes
 * every waiter. b stores code -1 with the library's error code and message and wakes one waiter.
 * Both set endTime and log the time since the session's startTime, while the three-argument a
 * ignores its call.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

class PriKeyDecryptCallback implements LandiTrans.LandiTransResult{
	final LdMposReader session;
	PriKeyDecryptCallback(LdMposReader session){
			this.session=session;
	}
		
	@Override
	public void a(LandiTransData data) {
		session.endTime=System.currentTimeMillis();
		synchronized (session.lock) {
			session.lock.setCode(0);
			session.lock.setStatus("OK");			
			session.lock.setData(data.my56_plainData_hex);			
			session.lock.notifyAll();
			session.logger.info("priKeyDecrypt onSucc 调用了LockRes.notify()");
		}
				
			session.logger.info("LD-priKeyDecrypt 耗时:"+(session.endTime-session.startTime));
			
	}
		
	@Override
	public void a(String code, String message, LandiTransData data) {
	}	
	@Override
	public void b(String code, String message, LandiTransData data) {
			session.endTime=System.currentTimeMillis();
			synchronized (session.lock) {
				session.lock.setCode(-1);
				session.lock.setStatus(code);
				session.lock.setData(message);
				session.lock.notify();
				session.logger.info("priKeyDecrypt onFail 调用了Lock.notify()");
			}
					
			session.logger.info("priKeyDecrypt耗时:%d ms"+(session.endTime-session.startTime));
	}	
	 	 
}
