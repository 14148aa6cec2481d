/*
 * Reports the result of LandiTrans.priKeySign to an LdMposReader and releases signWithPriKey.
 * Success stores code 0 and the signature hex in owner.lock, and failure, through b, stores -1
 * with the error and message. Both paths stamp owner.endTime before taking the lock and log the
 * time since startTime.
 */
package app.cardreader;

import com.landicorp.android.basetran.my56.LandiTrans;
import com.landicorp.android.basetran.my56.LandiTransData;

// 私钥签名回调
class SignCallback implements LandiTrans.LandiTransResult {
    final LdMposReader owner;

    SignCallback(LdMposReader owner) {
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
            // signWithPriKey returns this value, and encryptRequest uses it as signData.
            owner.lock.setData(rData.my56_signValue_hex);
            owner.lock.notifyAll();
            owner.logger.info("priKeySign onSucc 调用了LockRes.notify()", new Object[0]);
        }
        owner.logger.info("LD-私钥签名耗时:" + (owner.endTime - owner.startTime), new Object[0]);
    }

    /**
     * This method writes no result, so it does not release signWithPriKey.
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
            owner.logger.info("priKeySign onFail 调用了Lock.notify()", new Object[0]);
        }
        owner.logger.info("priKeySign耗时:%d ms" + (owner.endTime - owner.startTime), new Object[0]);
    }
}
