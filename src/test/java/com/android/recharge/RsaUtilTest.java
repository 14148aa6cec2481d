package com.android.recharge;

import static org.junit.Assert.assertEquals;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;

import org.junit.Test;

/** RsaUtil's string cipher: text of more bytes than chars (Chinese) comes back whole from decryptString. */
public class RsaUtilTest {
    @Test
    public void encryptsChineseText() throws Exception {
        HashMap<String, Object> keys = RsaUtil.generateKeyPairMap();
        String plain = "卡片已挂失，请到网点办理补卡。The card is reported lost; apply for a new card at an office."
                + "卡片已注销，银行账户不存在，签约关系已存在。";
        String cipher = RsaUtil.encryptString(plain, (RSAPublicKey) keys.get("public"));
        assertEquals(plain, RsaUtil.decryptString(cipher, (RSAPrivateKey) keys.get("private")));
    }
}
