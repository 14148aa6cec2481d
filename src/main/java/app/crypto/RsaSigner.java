/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 text: Base64Codec decodes the key,
 * the UTF-8 bytes of the content are signed with SHA1WithRSA, and the signature comes back
 * Base64-encoded.
 */
package app.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	private static final String KEY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET_NAME = "UTF-8";

	public static String sign(String content, String privateKey) {
		String instr = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Codec.decode(privateKey));

			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM, "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGNATURE_ALGORITHM);

			signature.initSign(priKey);
			signature.update(content.getBytes(CHARSET_NAME));

			byte[] signed = signature.sign();

			instr = Base64Codec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instr;
	}
}
