/*
 * Hashes a string through MessageDigest and renders the digest as 32 lowercase hex characters. md5
 * uses the platform charset, while md5Utf8 encodes as UTF-8. verify compares md5's output with a
 * given string. Any error is printed and the method yields null.
 */
package app.crypto2;

import java.security.MessageDigest;

public class Md5Util {

    private static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String source) {
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bytes = messageDigest.digest(source.getBytes());
            // 使用转换为16进制的字符
            md5 = toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static String md5Utf8(String source) {
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bytes = messageDigest.digest(source.getBytes("utf-8"));
            // 使用转换为16进制的字符
            md5 = toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }


    /**
     * 校验源串是否与密文符合
     *
     * @param source 源串
     * @param digest 密文
     * @return true - 校验通过, false - 校验失败
     */
    public static boolean verify(String source, String digest) throws Exception {

        // If md5 returned null, this equals call throws NullPointerException.
        return md5(source).equals(digest);
    }


    /**
     * Converts exactly the first 16 bytes into 32 characters, so byte 0xA5 gives "a5".
     */
    private static String toHexString(byte[] bytes) {

        // 字节数组的一位由2位的16进制表示
        char[] chars = new char[32];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            // The >>> shift works on the sign-extended int, but & 0xf keeps only the high nibble,
            // so 0xA5 still gives 0xa.
            chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
            chars[k++] = HEX_DIGITS[b & 0xf];

        }

        // 换成字符串格式返回
        return new String(chars);
    }

    /**
     * 测试
     */
    public static void main(String[] args) {
        try {
            // Prints the digest of a sample string.
            System.out.println(Md5Util.md5("123456"));
        } catch (Exception e) {

        }
    }
}
