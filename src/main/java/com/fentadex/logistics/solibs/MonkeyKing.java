/*
 * A Java front for a native library that is loaded when the singleton is first created. Policy
 * parsing, the policy settings and the custom-alphabet Base64 codec are all native. Buddha calls
 * init once, then resetEncryptPolicy before reading the getters.
 */
package com.fentadex.logistics.solibs;

public class MonkeyKing {
    private static MonkeyKing instance = null;

    public static MonkeyKing getInstance(){
        if(instance == null){
            instance = new MonkeyKing();
        }
        return instance;
    }

    private MonkeyKing() {
        // If the native library cannot be found, this throws UnsatisfiedLinkError out of
        // getInstance.
        System.loadLibrary("MonkeyKing");
    }

    public native int getPolicyNumber();

    public native boolean init(String signatureStr);

    //获取随机因子长度
    public native byte getRandomFactorLength();

    //获取组合键的静态因子
    public native byte[] getStaticFactorArray();

    //获取摘要算法方法
    public native byte getDigestMethod();

    //获取密钥组合规则
    public native byte getKeyCombineMethod();

    public native byte[] getBase64Table();

    public native byte getEncryptMethod();

    public native boolean resetEncryptPolicy(byte[] paramArrayOfByte);

    //加密base64
    public native String encodeBase64(byte[] keyed, String base64);

    //解密base64
    public native byte[] decodeBase64(String encoded, String base64);
}
