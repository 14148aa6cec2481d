/*
 * Completion callback for a terminal-certificate request that hands the result to a thread waiting
 * on the session's lock. The one-argument a stores code 0, "OK" and the first 19 characters of the
 * certificate, then wakes all waiters. b stores code -1 with the library's code and message and
 * wakes one waiter. Both record endTime and log the time since the session's startTime, while the
 * three-argument a does nothing.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

class DevCertCallback implements LandiTrans.LandiTransResult{
	final LdMposReader session;

	DevCertCallback(LdMposReader session){
		this.session=session;
	}
	
	@Override
	public void a(LandiTransData data) {
		session.endTime=System.currentTimeMillis();
		synchronized (session.lock) {
			session.lock.setCode(0);
			session.lock.setStatus("OK");			
			session.lock.setData(data.my56_terminalCert.substring(0, 19));			
			session.lock.notifyAll();
			session.logger.info("priKeySign onSucc 调用了LockRes.notify()");
		}
				
		session.logger.info("LD-getDevCertID 耗时:"+(session.endTime-session.startTime));
		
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
			session.logger.info("getDevCertID onFail 调用了Lock.notify()");
		}
				
		session.logger.info("getDevCertID耗时:%d ms"+(session.endTime-session.startTime));
	}	 	 
}
