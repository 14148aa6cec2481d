/*
 * Reports the result of LandiTrans.icPowerDown to an LdMposReader. Success stores code 0, status
 * "OK" and empty data in owner.lock, and failure, through b, stores -1 with the error and message.
 * Each path wakes every thread waiting on that lock, which releases halt.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

// 放电回调
class PowerDownCallback implements LandiTrans.LandiTransResult {
    final LdMposReader owner;

    PowerDownCallback(LdMposReader owner) {
        this.owner = owner;
    }

    /*
     * 成功返回
     */
    @Override
    public void a(LandiTransData rData) {
        synchronized (owner.lock) {
            owner.lock.setCode(0);
            owner.lock.setStatus("OK");
            owner.lock.setData("");
            owner.lock.notifyAll();
            owner.logger.info("icPowerDown onSucc 调用了LockRes.notify()", new Object[0]);
        }
    }

    /**
     * This method writes no result, so it does not release halt.
     */
    @Override
    public void a(String cmd, String status, LandiTransData rData) {

    }

    /*
     * 失败返回
     */
    @Override
    public void b(String error, String msg, LandiTransData rData) {
        synchronized (owner.lock) {
            owner.lock.setCode(-1);
            owner.lock.setStatus(error);
            owner.lock.setData(msg);
            owner.lock.notifyAll();
            owner.logger.info("icPowerDown onFail:%s 调用了LockRes.notify()", error);
        }
    }
}
