/*
 * Thin wrappers over DesCodec that pass the class's static key and turn a null or empty result
 * into an Exception, so callers get either text or a throw.
 */
package app.crypto2;

public class DesHelper {
    
    private static String key = "";

    
    public static String encrypt(String encString) throws Exception
    {
        String encResult = "";

        encResult = DesCodec.encryptDes(encString, key);

        if ((encResult == null) || (encResult.equals("")))
        {
            throw new Exception("");
        }

        return encResult;
    }
    
    public static String decrypt(String decString) throws Exception
    {
        String decResult = "";

        decResult = DesCodec.decryptDes(decString, key);

        if ((decResult == null) || (decResult.equals("")))
        {
            throw new Exception("");
        }

        return decResult;
    }

}
