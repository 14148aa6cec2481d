/*
 * Receives the result of LandiTrans.icSendApdu for an LdMposReader. On success it writes code 0,
 * status "OK" and the response APDU hex into owner.lock. On failure, through b, it writes -1 with
 * the error and message. Both paths wake the thread blocked in sendApdu and log the time since
 * owner.startTime.
 */
package app.cardreader;

import android.util.Log;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

// APDU 发送回调
class ApduCallback implements LandiTrans.LandiTransResult {
    /**
     * This is the reader whose lock and timing fields the callback writes, and sendApdu waits on
     * that same lock.
     */
    final LdMposReader owner;

    ApduCallback(LdMposReader owner) {
        this.owner = owner;
    }

    /*
     * 成功返回
     */
    @Override
    public void a(LandiTransData rData) {
        owner.endTime = System.currentTimeMillis();
        synchronized (owner.lock) {
            owner.lock.setCode(0);
            owner.lock.setStatus("OK");
            owner.lock.setData(rData.getIc_apdu());
            owner.lock.notifyAll();
            owner.logger.info("onSucc 调用了LockRes.notify()", new Object[0]);
        }
        owner.logger.info("LD-APDU耗时:" + (owner.endTime - owner.startTime), new Object[0]);
    }

    /**
     * This method writes nothing to owner.lock, so it does not release sendApdu.
     */
    @Override
    public void a(String cmd, String status, LandiTransData rData) {

    }

    /*
     * 失败返回
     */
    @Override
    public void b(String error, String msg, LandiTransData rData) {
        owner.endTime = System.currentTimeMillis();
        synchronized (owner.lock) {
            owner.lock.setCode(-1);
            owner.lock.setStatus(error);
            owner.lock.setData(msg);
            owner.lock.notify();
            System.out.println("onFail 调用了Lock.notify()");
        }
        Log.i("TIME", "APDU耗时:" + (owner.endTime - owner.startTime));
    }
}
