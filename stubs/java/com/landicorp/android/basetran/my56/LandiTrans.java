package com.landicorp.android.basetran.my56;

import java.security.MessageDigest;

import card.SimulatedEtcCard;

/**
 * Stand-in for the Landi M35 MPOS SDK (vendor SDK, not served by any registry). Device stand-in:
 * the IC slot holds the simulated ETC card; replies come at once through a(data) on success and
 * b(code, message, data) on failure. The device key is not simulated: a signature is the SHA-1
 * of the input, a "decryption" returns the input.
 */
public class LandiTrans {
    public interface LandiTransResult {
        void a(LandiTransData data);

        void a(String code, String message, LandiTransData data);

        void b(String code, String message, LandiTransData data);
    }

    public enum SignMethod { RSASSA_PKCS1_v15 }

    public enum HashMethod { SHA1 }

    public enum CryptMethod { RSAES_PKCS1_v15 }

    private static final LandiTrans INSTANCE = new LandiTrans();

    public static LandiTrans getInstance() {
        return INSTANCE;
    }

    public void icPowerUp(LandiTransResult cb) {
        SimulatedEtcCard card = SimulatedEtcCard.current();
        if (card == null) {
            cb.b("A1", "no card", null);
            return;
        }
        LandiTransData d = new LandiTransData();
        d.setIc_apdu(SimulatedEtcCard.toHex(card.atr()));
        cb.a(d);
    }

    public void icPowerDown(LandiTransResult cb) {
        cb.a(new LandiTransData());
    }

    public void icSendApdu(byte[] apdu, LandiTransResult cb) {
        SimulatedEtcCard card = SimulatedEtcCard.current();
        if (card == null) {
            cb.b("A1", "no card", null);
            return;
        }
        LandiTransData d = new LandiTransData();
        d.setIc_apdu(SimulatedEtcCard.toHex(card.transceive(apdu)));
        cb.a(d);
    }

    public void getDevCertID(LandiTransResult cb) {
        LandiTransData d = new LandiTransData();
        d.my56_terminalCert = "M35SIM0000000000001";
        cb.a(d);
    }

    public void priKeySign(SignMethod sign, HashMethod hash, String input, LandiTransResult cb) {
        try {
            LandiTransData d = new LandiTransData();
            d.my56_signValue_hex = SimulatedEtcCard.toHex(MessageDigest.getInstance("SHA-1").digest(input.getBytes("UTF-8")));
            cb.a(d);
        } catch (Exception e) {
            cb.b("E1", e.getMessage(), null);
        }
    }

    public void priKeyDecrypt(CryptMethod method, String enc, LandiTransResult cb) {
        LandiTransData d = new LandiTransData();
        d.my56_plainData_hex = enc;
        cb.a(d);
    }
}
