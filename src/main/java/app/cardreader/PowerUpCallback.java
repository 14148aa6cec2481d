/*
 * Reports the result of LandiTrans.icPowerUp to an LdMposReader for powerUp. Success writes code 1
 * and status "OK". Failure arrives through the three-argument a, which stores error "A0" as code 0
 * and any other error as -1, keeping error and msg as status and data; b writes nothing.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

// 上电回调
class PowerUpCallback implements LandiTrans.LandiTransResult {
    final LdMposReader owner;

    PowerUpCallback(LdMposReader owner) {
        this.owner = owner;
    }

    /*
     * 失败返回
     */
    @Override
    public void a(String error, String msg, LandiTransData rData) {
        synchronized (owner.lock) {
            // With "A0", powerUp returns 0 instead of throwing, so isCardPresent reports no card.
            if (error.equals("A0"))
                owner.lock.setCode(0);
            else
                owner.lock.setCode(-1);
            owner.lock.setStatus(error);
            owner.lock.setData(msg);
            owner.lock.notify();
            owner.logger.info("onFail 调用了LockRes.notify():%s,%s", error, msg);
        }
    }

    @Override
    public void b(String cmd, String status, LandiTransData rData) {

    }

    /*
     * 成功返回
     */
    @Override
    public void a(LandiTransData rData) {
        synchronized (owner.lock) {
            owner.lock.setCode(1);
            owner.lock.setStatus("OK");
            owner.lock.setData("");
            owner.lock.notifyAll();
            owner.logger.info("onSucc 调用了LockRes.notify()", new Object[0]);
        }
    }
}
