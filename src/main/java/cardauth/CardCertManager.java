/*
 * Builds and checks a three-level RSA certificate chain (root, channel, terminal) for a smart card
 * that is reached through CardCommandFacade APDUs, and runs a mutual authentication exchange with
 * that card through CardAuthenticator. Keys and certificates live in static fields that every
 * method shares, so call order matters. issueCard generates the root pair before the channel pair,
 * and both before issueTerminalCert signs with rootPriKey. The authentication methods rely on
 * loadCertificates to fill rootPubKey, channelCert, channelPriKey and terminalPubKey first.
 * Certificates are stored as DER in .cer files and on the card with a two-byte length prefix, and
 * parseCertificate optionally checks each one against its issuer key. Most failures come back as
 * null, false or a nonzero status word instead of an exception.
 */
package cardauth;

import com.android.recharge.CardStateListener;
import com.android.recharge.KeyBoard;
import com.android.recharge.RsaUtil;
import com.android.recharge.Sha1;
import com.android.recharge.SymmetricCipher;
import com.lannovio.bluetooth.manage.ByteUtils;
import com.lannovio.bluetooth.manage.CardAuthenticator;
import com.lannovio.bluetooth.manage.CardCommandFacade;
import com.lannovio.bluetooth.manage.DeviceConfigStore;
import com.garvimex.mobile.application.BaseApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;

public class CardCertManager {
	/**
	 * The certificate chain. These are filled by loadCertificates or issueCard, and authenObu
	 * replaces terminalCert with the certificate the card sends.
	 */
	static X509Certificate rootCert = null;
	static X509Certificate channelCert = null;
	static X509Certificate terminalCert = null;
	
	/**
	 * Private keys are set only by issueRootCert, issueChannelCert or loadKeys. The public keys
	 * also come from certificates or from the card.
	 */
	static RSAPublicKey rootPubKey = null;
	static RSAPrivateKey rootPriKey = null;
	static RSAPublicKey terminalPubKey = null;
	static RSAPublicKey channelPubKey = null;
	static RSAPrivateKey channelPriKey = null;
	
	/**
	 * File names are appended directly to this value, so it must end with a separator.
	 */
	static String storageDir = "/mnt/sdcard/";
	
	/**
	 * Collects the messages written by log(); initCard empties it first, so after a run it holds
	 * only that run's results.
	 */
	public static StringBuffer logBuffer = new StringBuffer();
	
	/**
	 * Appends the text with CRLF to logBuffer and also forwards it to the BLE message log.
	 */
	public static void log(String text) {
		logBuffer.append(text + "\r\n");
		ByteUtils.logBleMessage(text);
	}
	
	/**
	 * Writes the DER encoding to storageDir + fileName and returns true only after the write and
	 * close succeed; every caught error yields false.
	 */
	private static boolean saveCert(String fileName, X509Certificate cert) {
		boolean saved = false;

		try {
			String certFile = storageDir + fileName;
			FileOutputStream fos = new FileOutputStream(certFile);
			fos.write(cert.getEncoded());
			fos.flush();
			fos.close();
			saved = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return saved;
	}

	/**
	 * Returns null when the file cannot be read or parsed; a non-null pubKey also makes
	 * parseCertificate reject a certificate whose signature does not verify.
	 */
	private static X509Certificate loadCert(String fileName, RSAPublicKey pubKey) {
		X509Certificate cert = null;

		String certFile = storageDir + fileName;
		byte[] cerData = DeviceConfigStore.readFileBytes(certFile);
		if (cerData != null)
			cert = parseCertificate(cerData, pubKey);
		return cert;
	}

	/**
	 * The root certificate is loaded with no issuer key, so its signature is not checked here.
	 */
	private static X509Certificate loadRootCert() {
		return loadCert("root.cer", null);
	}

	/**
	 * Verified against rootPubKey, so the root keys must already be loaded; loadCertificates calls
	 * loadKeys(true) before this.
	 */
	private static X509Certificate loadChannelCert() {
		return loadCert("channel.cer", rootPubKey);
	}
	
	/**
	 * For example, a card number of 0000000000000001 loads storageDir + "0000000000000001.cer",
	 * which is the name issueTerminalCert saves under.
	 */
	private static X509Certificate loadCertNamed(String fileName) {
		return loadCert(fileName + ".cer", rootPubKey);
	}
	
	/**
	 * The cast throws ClassCastException if the certificate carries a non-RSA key.
	 */
	private static RSAPublicKey extractPublicKey(X509Certificate cert) {
		return (RSAPublicKey)cert.getPublicKey();
	}
	
	/**
	 * Compares only the first 20 bytes (one SHA-1 length) in constant time, so a longer ciphertext
	 * such as F2 matches a 20-byte card hash when its prefix agrees; null or shorter input gives
	 * false.
	 */
	private static boolean hashMatches(byte[] expected, byte[] actual) {
		if (expected == null || actual == null || expected.length < 20 || actual.length < 20)
			return false;
		return MessageDigest.isEqual(Arrays.copyOf(expected, 20), Arrays.copyOf(actual, 20));
	}
	
	// isRoot为true时表示读写根密钥，否则读取渠道密钥
	public static boolean saveKeys(boolean isRoot) {
		// Each key goes into its own file through Java serialization; loadKeys reads the same four
		// names, so both methods must change together.
		boolean saved = false;
		String publicKeyFile = null;
		String privateKeyFile = null;
		// 密钥文件保存在应用私有目录，其他应用不可读
		String keyDir = BaseApplication.appContext.getFilesDir().getPath() + "/";
		if (isRoot) {
			publicKeyFile = keyDir + "rootPubKey.dat";
			privateKeyFile = keyDir + "rootPriKey.dat";
		} else {
			publicKeyFile = keyDir + "channelPubKey.dat";
			privateKeyFile = keyDir + "channelPriKey.dat";
		}

		try {
			// The public key file is written first, and an IOException there means the private key
			// file is not written and the result is false.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(publicKeyFile));
			if (isRoot) {
				oos.writeObject(rootPubKey);
			} else {
				oos.writeObject(channelPubKey);
			}
			oos.flush();
			oos.close();

			ObjectOutputStream oos2 = new ObjectOutputStream(new FileOutputStream(privateKeyFile));
			if (isRoot) {
				oos2.writeObject(rootPriKey);
			} else {
				oos2.writeObject(channelPriKey);
			}
			oos2.flush();
			oos2.close();
			saved = true;
		} catch (IOException e) {
			System.err.println("保存密钥失败!");
			e.printStackTrace();
		}

		return saved;
	}

	// isRoot为true时表示读写根密钥，否则读取渠道密钥
	public static boolean loadKeys(boolean isRoot) {
		// Reads both serialized keys into the static fields. If the private key file fails, the
		// public key field has already been replaced while the method still returns false.
		boolean loaded = false;
		String publicKeyFile = null;
		String privateKeyFile = null;
		String keyDir = BaseApplication.appContext.getFilesDir().getPath() + "/";
		if (isRoot) {
			publicKeyFile = keyDir + "rootPubKey.dat";
			privateKeyFile = keyDir + "rootPriKey.dat";
		} else {
			publicKeyFile = keyDir + "channelPubKey.dat";
			privateKeyFile = keyDir + "channelPriKey.dat";
		}

		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(publicKeyFile));
			// ClassCastException or ClassNotFoundException from readObject falls into the generic
			// catch and also yields false.
			if (isRoot)
				rootPubKey = (RSAPublicKey) ois.readObject();
			else
				channelPubKey = (RSAPublicKey) ois.readObject();

			ObjectInputStream ois2 = new ObjectInputStream(new FileInputStream(privateKeyFile));
			if (isRoot) {
				rootPriKey = (RSAPrivateKey) ois2.readObject();
			} else {
				channelPriKey = (RSAPrivateKey) ois2.readObject();
			}

			ois2.close();
			loaded = true;
		} catch (IOException e) {
			System.err.println("读取密钥失败！");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loaded;
	}

	/**
	 * Reads at most seven lines from storageDir + fileName + ".txt" into hexLines, which must have
	 * at least seven slots, stripping each line's leading characters.
	 */
	private static boolean readHexLines(String fileName, String[] hexLines) {
		String fullName = storageDir + fileName + ".txt";
		String tmpString = null;
		try {
			FileReader fReader = new FileReader(fullName);
			if (fReader == null) {
				return false;
			}
			
			BufferedReader bReader = new BufferedReader(fReader);
			if (bReader == null) {
				try {
					fReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}

			int index = 0;
			try {
				while ((tmpString = bReader.readLine()) != null) {
					int ptr = 0;
					// Skip non-hex digits
					while (ptr < tmpString.length()) {
						char c = tmpString.charAt(ptr);
						// Only lowercase a–f count as hex here, so a line "ABCD12" is stored as
						// "12".
						if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))
							break;
						ptr++;
					}
					hexLines[index++] = tmpString.substring(ptr);
					if (index >= 7)
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bReader.close();
				fReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Requires rootPriKey. The card reports its own public key, and a certificate for snNum is
	 * signed with it and saved as snNum + ".cer" for loadCertNamed to find later.
	 */
	public static X509Certificate issueTerminalCert(String snNum) {
		X509Certificate cert = null;
		if (rootPriKey == null)
			return cert;
		
		// 获取终端公钥
		String[] commandList = new String[]{ "80CE121100" };
		int rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc == 0 && CardCommandFacade.readResponses(1, commandList) == 0x9000) {
			// Skips the first 4 hex characters (2 bytes) of the response and keeps 256 hex
			// characters, which is the 128-byte modulus buildPublicKey insists on.
			String kbPubkey = commandList[0].substring(4, 260);
			terminalPubKey = buildPublicKey(kbPubkey);
			
			CardCertIssuer issuer = new CardCertIssuer();
			// Signing with the root private key is what lets parseCertificate verify this
			// certificate against rootPubKey.
			cert = issuer.issue(snNum, terminalPubKey, rootPriKey);
			
			saveCert(snNum + ".cer", cert);
		}

		return cert;
	}
	
	/**
	 * Creates a fresh channel key pair, saves it with saveKeys(false), and then has the root key
	 * sign its certificate, which is stored as channel.cer.
	 */
	public static X509Certificate issueChannelCert() {
		X509Certificate cert = null;
		if (rootPriKey == null)
			return cert;
		
		//创建渠道密钥对及数字证书
		HashMap<String, Object> keyPairMap = null;
		try {
			keyPairMap = RsaUtil.generateKeyPairMap();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		channelPubKey = (RSAPublicKey) keyPairMap.get("public");
		channelPriKey = (RSAPrivateKey) keyPairMap.get("private");
		
		saveKeys(false);
		
		String fbSNNum = "DemoIssuer";
		CardCertIssuer issuer = new CardCertIssuer();
		cert = issuer.issue(fbSNNum, channelPubKey, rootPriKey);
		
		saveCert("channel.cer", cert);

		return cert;
	}
	
	/**
	 * The certificate is self-issued: the new root private key signs its own public key. The keys
	 * go to the app files directory and the certificate to root.cer.
	 */
	public static X509Certificate issueRootCert() {
		//创建根密钥对及数字证书
		HashMap<String, Object> keyPairMap = null;
		try {
			keyPairMap = RsaUtil.generateKeyPairMap();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		rootPubKey = (RSAPublicKey) keyPairMap.get("public");
		rootPriKey = (RSAPrivateKey) keyPairMap.get("private");
		saveKeys(true);

		String rootSNNum = "DemoIssuer";
		CardCertIssuer issuer = new CardCertIssuer();
		X509Certificate cert = issuer.issue(rootSNNum, rootPubKey, rootPriKey);
		
		saveCert("root.cer", cert);
		
		return cert;
	}
	
	/**
	 * Loads in dependency order: the root certificate, the root keys, the channel certificate
	 * (checked with rootPubKey), the channel keys, and then the terminal certificate named after
	 * the card number. It stops at the first missing piece, and fields assigned before the failure
	 * stay set.
	 */
	public static boolean loadCertificates() {
		rootCert = loadRootCert();
		if (rootCert == null || !loadKeys(true))
			return false;
		
		// 读取渠道证书及密钥
		channelCert = loadChannelCert();
		if (channelCert == null || !loadKeys(false))
			return false;
		
		// 读取设备证书并验证签名
		String cardNo = CardCommandFacade.readCardNo();
		if (cardNo == null) return false;
		
		terminalCert = loadCertNamed(cardNo);
		if (terminalCert == null)
			return false;
		
		// authenObuShort has no certificate exchange, so it depends on this key taken from the
		// file-based terminal certificate.
		terminalPubKey = extractPublicKey(terminalCert);
		return terminalPubKey != null;
	}
	
	/**
	 * Full mutual authentication. It sends the channel certificate with a challenge, verifies the
	 * card certificate and the signature over NetID || Rnd2, and decrypts the session key SK. It
	 * then proves SK to the card with F1 and checks the card's F2.
	 */
	public static boolean authenObu() {
		if (!loadCertificates()) return false;
		
		//读卡器验证卡片合法性
		if (!CardAuthenticator.verifyIdentity()) return false;

		// NetID is copied as 32 bytes into both Rnd3 and keymessage, so the serial must decode to
		// at least 32 bytes.
		byte[] NetID = ByteUtils.hexStringToBytes(CardAuthenticator.getCardSerial());
		// Only the first 8 bytes of Rnd2 are random; the other 24 stay zero.
		long Rnd1 = new SecureRandom().nextLong(); //Rnd8
		byte[] Rnd2 = new byte[32];
		System.arraycopy(ByteUtils.longToBytes(Rnd1), 0, Rnd2, 0, 8);

		//终端-->OBU：(CI, Rnd2)
		byte[] channelCertData = null;
		try {
			channelCertData = channelCert.getEncoded();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		String channelCertStr = ByteUtils.bytesToHexString(channelCertData, 0, channelCertData.length);
		String Rnd2Str = ByteUtils.bytesToHexString(Rnd2, 0, 32);
		// The card receives the channel certificate and Rnd2 as hex, with key index 1.
		if (!CardAuthenticator.authenticateWithCertificate((byte) 1, channelCertStr, Rnd2Str))
			return false;

		//验证OBU证书合法性
		byte[] M2 = ByteUtils.hexStringToBytes(CardAuthenticator.getPayload());
		terminalCert = parseCertificate(M2, rootPubKey);
		if (terminalCert == null)
			return false;
		terminalPubKey = extractPublicKey(terminalCert);
		if (terminalPubKey == null)
			return false;

		//OBU-->终端：(Sign(Rnd3), PK_OBU)
		byte[] S1 = ByteUtils.hexStringToBytes(CardAuthenticator.getCertificate());
		byte[] C1 = ByteUtils.hexStringToBytes(CardAuthenticator.getPublicKey());

		// Rnd3 = NetID (bytes 0–31) || Rnd2 (bytes 32–63).
		byte[] Rnd3 = new byte[64];
		System.arraycopy(NetID, 0, Rnd3, 0, 32);
		System.arraycopy(Rnd2, 0, Rnd3, 32, 32);
		ByteUtils.logBleMessage("authenObu: Rnd3 = " + ByteUtils.bytesToHexString(Rnd3, 0, 64));
		if (!CardStateListener.verifySignature(terminalPubKey, Rnd3, S1)) {
			ByteUtils.logBleMessage("authenObu: 终端公钥验证S1失败！");
			return false;
		}

		//用渠道私钥解密C1
		byte[] M1 = RsaUtil.decryptBytes(channelPriKey, C1);
		int offset = 0;
		while (offset < M1.length) {
			if (M1[offset] == 0x00)
				break;
			offset++;
		}
		// tempOffset is used only for the logged length.
		int tempOffset = offset + 1;
		ByteUtils.logBleMessage("authenObu: M1 length = " + (M1.length - tempOffset));

		byte[] H2 = null;
		try {
			// H2 is the SHA-1 of the channel certificate's TBS part and H3 the SHA-1 of the card
			// certificate's, so both sides hash the same certificate bodies.
			H2 = new Sha1().digest(channelCert.getTBSCertificate());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.logBleMessage("authenObu: H2 = " + ByteUtils.bytesToHexString(H2, 0, 20));
		byte[] H3 = null;
		try {
			H3 = new Sha1().digest(terminalCert.getTBSCertificate());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.logBleMessage("authenObu: H3 = " + ByteUtils.bytesToHexString(H3, 0, 20));
		
		// Layout of the 360-byte T1: Rnd3 at 0–63, H2 at 64–83, H3 at 84–103, S1 at 104–231 and C1
		// at 232–359.
		byte[] T1 = new byte[64 + 20 + 20 + 128 + 128];
		System.arraycopy(Rnd3, 0, T1, 0, 64);
		System.arraycopy(H2, 0, T1, 64, 20);
		System.arraycopy(H3, 0, T1, 64 + 20, 20);
		System.arraycopy(S1, 0, T1, 64 + 20 + 20, 128);
		System.arraycopy(C1, 0, T1, 64 + 20 + 20 + 128, 128);
		ByteUtils.logBleMessage("authenObu: T1 = " + ByteUtils.bytesToHexString(T1, 0, T1.length));
		byte[] H4 = new Sha1().digest(T1);
		ByteUtils.logBleMessage("authenObu: H4 = " + ByteUtils.bytesToHexString(H4, 0, 20));
		
		//下面计算F1、F2、F3
		byte[] temp = new byte[20 + 6];
		System.arraycopy(H4, 0, temp, 0, 20);
		System.arraycopy("SERVER".getBytes(), 0, temp, 20, 6);
		ByteUtils.logBleMessage("authenObu: D1 = " + ByteUtils.bytesToHexString(temp, 0, temp.length));
		
		byte[] SK = new byte[16];
		System.arraycopy(M1, offset + 1, SK, 0, 16);

		byte[] F1 = null;
		try {
			F1 = SymmetricCipher.encrypt(temp, SK);
			ByteUtils.logBleMessage("authenObu: F1 = " + ByteUtils.bytesToHexString(F1, 0, F1.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!CardAuthenticator.authenticateWithHash(ByteUtils.bytesToHexString(F1, 0, 20)))
			return false;
		
		// The buffer is reused: only its last 6 bytes change to "CLIENT", and the resulting F2
		// must match the card's hash in its first 20 bytes.
		System.arraycopy(H4, 0, temp, 0, 20);
		System.arraycopy("CLIENT".getBytes(), 0, temp, 20, 6);
		byte[] F2 = null;
		try {
			F2 = SymmetricCipher.encrypt(temp, SK);
			ByteUtils.logBleMessage("authenObu: Check_F2 = " + ByteUtils.bytesToHexString(F2, 0, F2.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] cardHash = ByteUtils.hexStringToBytes(CardAuthenticator.getHash());
		if (!hashMatches(F2, cardHash))
			return false;

		//计算保护KEY F3 = Enc("KEY" || NetID || Rnd2)
		byte[] keymessage = new byte[3 + 32 + 32];
		System.arraycopy("KEY".getBytes(), 0, keymessage, 0, 3);
		System.arraycopy(NetID, 0, keymessage, 3, 32);
		System.arraycopy(Rnd2, 0, keymessage, 3 + 32, 32);
		byte[] F3;
		try {
			F3 = SymmetricCipher.encrypt(keymessage, SK);
			ByteUtils.logBleMessage("authenObu: F3 length = " + F3.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * The same key derivation as authenObu, but only Rnd2 is sent and no certificate is exchanged.
	 * S1 is therefore checked with terminalPubKey, and H3 is computed over the terminalCert that
	 * loadCertificates read from file.
	 */
	public static boolean authenObuShort() {
		if (!loadCertificates()) return false;

		//读卡器验证卡片合法性
		if (!CardAuthenticator.verifyIdentity()) return false;

		byte[] NetID = ByteUtils.hexStringToBytes(CardAuthenticator.getCardSerial());
		long Rnd1 = new SecureRandom().nextLong(); //Rnd8
		byte[] Rnd2 = new byte[32];
		System.arraycopy(ByteUtils.longToBytes(Rnd1), 0, Rnd2, 0, 8);

		//OBU通道验证
		String Rnd2Str = ByteUtils.bytesToHexString(Rnd2, 0, 32);
		if (!CardAuthenticator.authenticateWithKey((byte) 1, Rnd2Str))
			return false;

		//读取OBU返回的S1、C1
		byte[] S1 = ByteUtils.hexStringToBytes(CardAuthenticator.getCertificate());
		byte[] C1 = ByteUtils.hexStringToBytes(CardAuthenticator.getPublicKey());
		CardAuthenticator.getTicket();

		byte[] Rnd3 = new byte[64];
		System.arraycopy(NetID, 0, Rnd3, 0, 32);
		System.arraycopy(Rnd2, 0, Rnd3, 32, 32);
		ByteUtils.logBleMessage("authenObu: Rnd3 = " + ByteUtils.bytesToHexString(Rnd3, 0, 64));
		// terminalPubKey here comes from loadCertificates, not from a certificate the card just
		// sent.
		if (!CardStateListener.verifySignature(terminalPubKey, Rnd3, S1)) {
			ByteUtils.logBleMessage("authenObu: 终端公钥验证S1失败！");
			return false;
		}

		//用渠道私钥解密C1
		byte[] M1 = RsaUtil.decryptBytes(channelPriKey, C1);
		int offset = 0;
		while (offset < M1.length) {
			if (M1[offset] == 0x00)
				break;
			offset++;
		}
		int tempOffset = offset + 1;
		ByteUtils.logBleMessage("authenObu: M1 length = " + (M1.length - tempOffset));

		byte[] H2 = null;
		try {
			H2 = new Sha1().digest(channelCert.getTBSCertificate());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.logBleMessage("authenObu: H2 = " + ByteUtils.bytesToHexString(H2, 0, 20));
		byte[] H3 = null;
		try {
			H3 = new Sha1().digest(terminalCert.getTBSCertificate());
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.logBleMessage("authenObu: H3 = " + ByteUtils.bytesToHexString(H3, 0, 20));
		
		byte[] T1 = new byte[64 + 20 + 20 + 128 + 128];
		System.arraycopy(Rnd3, 0, T1, 0, 64);
		System.arraycopy(H2, 0, T1, 64, 20);
		System.arraycopy(H3, 0, T1, 64 + 20, 20);
		System.arraycopy(S1, 0, T1, 64 + 20 + 20, 128);
		System.arraycopy(C1, 0, T1, 64 + 20 + 20 + 128, 128);
		ByteUtils.logBleMessage("authenObu: T1 = " + ByteUtils.bytesToHexString(T1, 0, T1.length));
		byte[] H4 = new Sha1().digest(T1);
		ByteUtils.logBleMessage("authenObu: H4 = " + ByteUtils.bytesToHexString(H4, 0, 20));
		
		//下面计算F1、F2、F3
		byte[] temp = new byte[20 + 6];
		System.arraycopy(H4, 0, temp, 0, 20);
		System.arraycopy("SERVER".getBytes(), 0, temp, 20, 6);
		ByteUtils.logBleMessage("authenObu: D1 = " + ByteUtils.bytesToHexString(temp, 0, temp.length));
		
		byte[] SK = new byte[16];
		// SK is taken from the bytes after the first zero byte of M1, exactly as in authenObu; the
		// card's F1/F2 check depends on this matching.
		System.arraycopy(M1, offset + 1, SK, 0, 16);

		byte[] F1 = null;
		try {
			F1 = SymmetricCipher.encrypt(temp, SK);
			ByteUtils.logBleMessage("authenObu: F1 = " + ByteUtils.bytesToHexString(F1, 0, F1.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!CardAuthenticator.authenticateWithHash(ByteUtils.bytesToHexString(F1, 0, 20)))
			return false;

		System.arraycopy(H4, 0, temp, 0, 20);
		System.arraycopy("CLIENT".getBytes(), 0, temp, 20, 6);
		byte[] F2 = null;
		try {
			F2 = SymmetricCipher.encrypt(temp, SK);
			ByteUtils.logBleMessage("authenObu: Check_F2 = " + ByteUtils.bytesToHexString(F2, 0, F2.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] cardHash = ByteUtils.hexStringToBytes(CardAuthenticator.getHash());
		if (!hashMatches(F2, cardHash))
			return false;

		//计算保护KEY F3 = Enc("KEY" || NetID || Rnd2)
		byte[] keymessage = new byte[3 + 32 + 32];
		System.arraycopy("KEY".getBytes(), 0, keymessage, 0, 3);
		System.arraycopy(NetID, 0, keymessage, 3, 32);
		System.arraycopy(Rnd2, 0, keymessage, 3 + 32, 32);
		byte[] F3;
		try {
			F3 = SymmetricCipher.encrypt(keymessage, SK);
			ByteUtils.logBleMessage("authenObu: F3 length = " + F3.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Parses DER bytes and logs the validity dates, subject, issuer and algorithm. When
	 * issuerPubKey is non-null, it verifies the signature over the TBS bytes. A parse error or a
	 * failed check returns null.
	 */
	private static X509Certificate parseCertificate(byte[] certData, RSAPublicKey issuerPubKey) {
		X509Certificate cert = null;
		try {
			InputStream is = new ByteArrayInputStream(certData);
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate)factory.generateCertificate(is);
			is.close();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			ByteUtils.logBleMessage("beforeDate:" + sdf.format(cert.getNotBefore()));
			ByteUtils.logBleMessage("afterDate:" + sdf.format(cert.getNotAfter()));
			ByteUtils.logBleMessage("subject:" + cert.getSubjectDN().getName());
			ByteUtils.logBleMessage("Issue:" + cert.getIssuerDN().getName());
			ByteUtils.logBleMessage("sigalg:" + cert.getSigAlgName());

			byte[] sig = cert.getSignature();
			byte[] tbs = cert.getTBSCertificate();
			if (issuerPubKey != null && !CardStateListener.verifySignature(issuerPubKey, tbs, sig)) {
				log("平台公钥验证证书失败！");
				cert = null;
			}
		} catch (Exception e) {
			System.out.println("解析证书出错！");
			log("解析证书出错！");
			cert = null;
		}

		return cert;
	}
	
	/**
	 * Only a 256-hex-character (128-byte) modulus is accepted; other lengths give null. The "00"
	 * prefix keeps the modulus positive, and the exponent is fixed at 65537 (0x010001).
	 */
	private static RSAPublicKey buildPublicKey(String hexKey) {
		RSAPublicKey pubKey = null;
		if (hexKey != null && hexKey.length() == 256)
			pubKey = RsaUtil.publicKeyFromBytes(ByteUtils.hexStringToBytes("00" + hexKey), new byte[]{ 0x01, 0x00, 0x01 });
		return pubKey;
	}
	
	/**
	 * Selects the file, then writes the data as two-byte length plus DER in UPDATE BINARY chunks
	 * of at most 247 bytes. The result is true only if every chunk returns 9000.
	 */
	private static boolean writeCertToCard(int certId, X509Certificate cert) {
		String[] commandList = new String[2];
		boolean write_result = false;
		byte[] fileIdData = ByteUtils.intToBeBytes(certId);

		ByteUtils.logBleMessage("readCer fileid = " + certId);
		if (cert == null)
			return false;
		// ISO 7816 SELECT by two-byte file id; for example, 26 selects file 001A.
		commandList[0] = "00A40000" + "02" + ByteUtils.bytesToHexString(fileIdData, 2, 2);
		int rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0)
			return false;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000)
			return false;
		
		byte[] certData = null;
		try {
			certData = cert.getEncoded();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}

		// 两字节长度 + 证书内容
		byte[] certLen = ByteUtils.intToBeBytes(certData.length);
		// The big-endian length prefix is what readCertFromCard parses before reading the body.
		String certDataStr = ByteUtils.bytesToHexString(certLen, 2, 2) + ByteUtils.bytesToHexString(certData, 0, certData.length);

		int index = 0;
		int temp = certDataStr.length();

		while (true) {
			if (temp <= 0) {
				write_result = true;
				break;
			}

			// index and temp count hex characters, so 494 characters is 247 bytes. A 900-byte
			// certificate becomes 902 bytes (1804 characters), written as chunks of 247, 247, 247
			// and 161 bytes at offsets 0, 247, 494 and 741.
			int len = 247 * 2;
			if (temp < 494)
				len = temp;

			System.out.println("len = " + len);
			System.out.println("index = " + index);
			System.out.println("temp = " + temp);

			// index >> 1 converts the character position to the byte offset used in P1P2, and the
			// low byte of len >> 1 becomes the Lc byte.
			byte[] offsetAddr = ByteUtils.intToBeBytes(index >> 1);
			byte[] lenParam = ByteUtils.intToLeBytes(len >> 1);
			String addrString = ByteUtils.bytesToHexString(offsetAddr, 2, 2);
			String paramString = ByteUtils.bytesToHexString(lenParam, 0, 1);
			commandList[0] = "00D6" + addrString + paramString + certDataStr.substring(index, index + len);
			rc = CardCommandFacade.sendCommands(1, commandList);
			if (rc != 0)
				return false;

			rc = CardCommandFacade.readResponses(1, commandList);
			if (rc != 0x9000)
				return false;

			index += len;
			temp -= len;
		}

		return write_result;
	}
	
	/**
	 * Selects the file and reads its first two bytes as the body length, then reads the body from
	 * offset 2 in 120-byte READ BINARY chunks. It returns the concatenated hex without status
	 * words, or null on any failed step.
	 */
	private static String readCertFromCard(int certFid) {
		String cardCer = null;
		String[] commandList = new String[6];
		byte[] fileid = ByteUtils.intToBeBytes(certFid);

		ByteUtils.logBleMessage("readCer fileid = " + certFid);
		commandList[0] = "00A40000" + "02" + ByteUtils.bytesToHexString(fileid, 2, 2);
		commandList[1] = "00B0000002";
		int rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0)
			return null;
		
		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc != 0x9000)
			return null;
		
		// 文件前两字节为证书长度
		byte[] Len2Bytes = ByteUtils.hexStringToBytes(commandList[1]);
		// Big-endian length; for example, bytes 03 84 give 900.
		int cerLen = (Len2Bytes[0] << 8) & 0xff00 | Len2Bytes[1] & 0xff;
		ByteUtils.logBleMessage("cer total = " + cerLen);
		int index = 2;
		int temp = cerLen;
		boolean first = true;
		while (true) {
			if (temp <= 0)
				break;

			// Lengths here are in bytes, despite 60 * 2. A 900-byte body takes seven 120-byte
			// reads plus one 60-byte read, starting at offsets 2, 122, 242 and so on.
			int len = 60 * 2;
			if (temp > 120) {
				len = 120;
			} else {
				len = temp;
			}
			byte[] offsetAddr = ByteUtils.intToBeBytes(index);
			byte[] lenParam = ByteUtils.intToLeBytes(len);
			String addrString = ByteUtils.bytesToHexString(offsetAddr, 2, 2);
			String paramString = ByteUtils.bytesToHexString(lenParam, 0, 1);
			commandList[0] = "00B0" + addrString + paramString;
			rc = CardCommandFacade.sendCommands(1, commandList);
			if (rc != 0)
				return null;

			rc = CardCommandFacade.readResponses(1, commandList);
			if (rc != 0x9000)
				return null;

			// Drops the trailing 4 hex characters, which are the status word.
			if (first)
				cardCer = commandList[0].substring(0, commandList[0].length() - 4);
			else
				cardCer = cardCer + commandList[0].substring(0, commandList[0].length() - 4);

			index += len;
			temp -= len;
			first = false;
		}
		
		if (cardCer != null)
			ByteUtils.logBleMessage("get cer len = " + cardCer.length());

		return cardCer;
	}
	
	/**
	 * Reads records 1 and 2 of the record file keyId with READ RECORD, Le 0x80 (128 bytes). Record
	 * 1 is returned as the modulus hex. Record 2 must end in 010001 after 125 bytes, which is the
	 * layout issueCard writes.
	 */
	private static String readCardPublicKey(byte keyId) {
		String[] commandList = new String[6];
		String pubKey = null;
		int rc;
		
		// 读取公钥模数及指数记录
		byte[] keyParam = new byte[2];
		// In P2, SFI << 3 | 4 selects the record by the number in P1. For example, keyId 19 (0x13)
		// gives 0x9C, and keyId 20 gives 0xA4, the same P2 values issueCard uses with UPDATE
		// RECORD.
		keyParam[0] = (byte)((keyId << 3) | (byte) 0x04);
		keyParam[1] = (byte)0x80;
		commandList[0] = "00B201" + ByteUtils.bytesToHexString(keyParam, 0, 2);
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0) return null;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000) return null;
		
		pubKey = commandList[0].substring(0, commandList[0].length() - 4);
		
		commandList[0] = "00B202" + ByteUtils.bytesToHexString(keyParam, 0, 2);
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0) return null;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000) return null;
		
		// 250 hex characters are the 125 filler bytes before the exponent.
		String validString = commandList[0].substring(250, commandList[0].length() - 4);
		
		if (!validString.equals("010001")) return null;
		
		return pubKey;
	}
	
	/**
	 * Index 1, 2 or 3 (any other value acts as 3) chooses the card's certificate file and key
	 * record. A missing certificate gives 0. A bad signature, a missing key or a key that does not
	 * appear inside the certificate gives -1.
	 */
	private static int verifyChannelCert(RSAPublicKey pubKeyObj, int index) {
		int certFileId, keyId;
		String cardCer, cardKey;
		
		if (index == 1) {
			certFileId = 28; keyId = 20;
		} else if (index == 2) {
			certFileId = 29; keyId = 21;
		} else {
			certFileId = 30; keyId = 22;
		}
		
		cardCer = readCertFromCard(certFileId);
		if (cardCer == null) {
			// readCertFromCard returns null with status 9000 when the stored length prefix is
			// zero, so that case is logged as an absent certificate.
			if (CardCommandFacade.getStatusWord() == 0x9000)
				log("渠道证书" + index + "不存在");
			return 0;
		}
		
		X509Certificate rootCert = parseCertificate(ByteUtils.hexStringToBytes(cardCer), pubKeyObj);
		if (rootCert == null) {
			log("渠道证书" + index + "错误！");
			return -1;
		}
		
		cardKey = readCardPublicKey((byte) keyId);
		if (cardKey == null) {
			if (CardCommandFacade.getStatusWord() == 0x6A83)
				log("渠道证书" + index + "不存在");
			return -1;
		}
		
		// The modulus hex must appear somewhere inside the certificate's DER hex; a plain
		// substring match is enough.
		if (cardCer.indexOf(cardKey) < 0) {
			log("渠道证书" + index + "与渠道公钥比对失败");
			return -1;
		}
		return 0;
	}
	
	/**
	 * Takes the 16 characters after "CN=" in the subject DN and returns null if there is no CN. A
	 * shorter value makes substring throw.
	 */
	private static String extractSerialNumber(X509Certificate terminalCert) {
		String serialField = terminalCert.getSubjectDN().getName();
		String serialNumber = null;
		int snLocation = serialField.indexOf("CN=");
		if (snLocation < 0) return serialNumber;
		
		snLocation += "CN=".length();
		serialNumber = serialField.substring(snLocation, snLocation + 16);
		log("终端证书SN：" + serialNumber);
		
		return serialNumber;
	}
	
	/**
	 * Reads everything back from an issued card and checks it: the root key and certificate, up to
	 * three channel certificates, the terminal certificate and key, the serial number, and an
	 * encrypt/decrypt round trip. It returns 0 on success, -1 on a failed check, or the card's
	 * status or transport code.
	 */
	public static int initCard() {
		String[] commandList = new String[6];
		int rc = 0;
		String cmdName;
		
		logBuffer.delete(0, logBuffer.length());
		// 选择DF 3F00
		commandList[0] = "00A40000" + "02" + "3F00";
		// READ BINARY with P1 0x95 reads 0x18 (24) bytes of short file 0x15, the file issueCard
		// writes its basic issuance data to.
		commandList[1] = "00B0950018";
		rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0) return rc;
		
		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc != 0x9000) return rc;
		
		ByteUtils.logBleMessage("进入3F00目录成功！读取15文件成功！");

		// 选择DF DF0A
		commandList[0] = "00A40000" + "02" + "DF0A";
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0) return rc;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000) return rc;
		
		ByteUtils.logBleMessage("进入DF0A目录成功！");
		
		// 读取根公钥
		String validCaPublicKey = readCardPublicKey((byte) 19);
		if (validCaPublicKey == null) {
			if (CardCommandFacade.getStatusWord() == 0x6A83)
				log("CA公钥不存在");
			return -1;
		}
		
		// 读取根证书，并做PK比对
		String cardValidCaCer = readCertFromCard(26);
		if (cardValidCaCer == null) {
			if (CardCommandFacade.getStatusWord() == 0x9000)
				log("CA证书不存在");
			return -1;
		}
		if (cardValidCaCer.indexOf(validCaPublicKey) < 0) {
			log("CA证书和CA公钥比对失败");
			return -1;
		}
		
		log("CA证书和CA公钥比对成功！");
		
		// This local variable shadows the static field, so channel and terminal certificates are
		// checked against the key read from the card rather than the key loaded from files.
		RSAPublicKey rootPubKey = buildPublicKey(validCaPublicKey);
		
		// 读取渠道证书及密钥，并验证签名
		rc = verifyChannelCert(rootPubKey, 1);
		// Any nonzero result from a channel check ends initCard with that value.
		if (rc != 0 && rc != 0x9000)
			return rc;
		
		if (rc == 0)
			log("渠道证书1验证成功！");
		
		rc = verifyChannelCert(rootPubKey, 2);
		if (rc != 0 && rc != 0x9000)
			return rc;
		
		if (rc == 0)
			log("渠道证书2验证成功！");
		
		rc = verifyChannelCert(rootPubKey, 3);
		if (rc != 0 && rc != 0x9000)
			return rc;
		
		if (rc == 0)
			log("渠道证书3验证成功！");
		
		// 读取设备证书
		String cardTerminalCer = readCertFromCard(27);
		if (cardTerminalCer == null) {
			if (CardCommandFacade.getStatusWord() == 0x9000)
				log("终端证书不存在");
			return -1;
		}
		
		X509Certificate terminalCert = parseCertificate(ByteUtils.hexStringToBytes(cardTerminalCer), rootPubKey);
		if (terminalCert == null) {
			log("设备证书错误！");
			return -1;
		}

		// 读取设备公钥，并做比对
		String cardTerminalPubKey = readCardPublicKey((byte) 18);
		if (cardTerminalPubKey == null) {
			if (CardCommandFacade.getStatusWord() == 0x6A83)
				log("终端公钥不存在");
			return -1;
		}
		if (cardTerminalCer.indexOf(cardTerminalPubKey) < 0) {
			log("设备证书和设备公钥比对失败");
			return -1;
		}
		log("设备证书验证成功！");

		// 读终端SN
		String cardTerminalSN = CardCommandFacade.readCardNo();
		if (cardTerminalSN == null) {
			log("终端SN读取失败");
			return -1;
		}
		ByteUtils.logBleMessage("设备SN：" + cardTerminalSN);

		// 从证书中提取SN并比较
		String certTerminalSN = extractSerialNumber(terminalCert);
		// The serial the card reports must equal the 16 characters taken from the certificate's
		// CN.
		if (!cardTerminalSN.equals(certTerminalSN)) {
			log("设备SN校验失败");
			return -1;
		}
		log("设备SN校验正确！");

		// 验证终端公私钥加解密
		String termSymKey = "1122334455667788";

		cmdName = "80C6001208" + termSymKey;
		commandList[0] = cmdName;
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0) return rc;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000) return rc;

		// Strips the 4-character status word to keep only the ciphertext.
		String cipherText = commandList[0].substring(0, commandList[0].length() - 4);

		cmdName = "0020000006080906050303";
		commandList[0] = cmdName;
		cmdName = "80C8001180" + cipherText;
		commandList[1] = cmdName;
		rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0) return rc;

		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc == 0x9000) {
			String plainText = commandList[1].substring(0, commandList[1].length() - 4);
			if (!termSymKey.equals(plainText)) {
				log("终端公私钥加解密失败！");
				return -1;
			}
			log("终端公私钥加解密成功！");
		} else
			return rc;

		return 0;
	}

	/**
	 * Personalises a card from scratch. It generates and stores new root and channel keys and
	 * certificates (replacing any saved earlier), then authenticates to the card, rebuilds the MF
	 * and DF0A with their keys and files, issues the terminal certificate, and writes the keys and
	 * certificates. It returns 0, -1 or a failing status or transport code.
	 */
	public static int issueCard(String terminalSN) {
		String[] commandList = new String[6];
		int rc;
		int index;
		
		rootCert = issueRootCert();
		if (rootCert == null) {
			return -1;
		}
		
		channelCert = issueChannelCert();
		if (channelCert == null) {
			return -1;
		}
		
		// 进入3F00目录
		System.out.println("IssuedReader:进入3F00目录,取随机数");
		commandList[0] = "00A40000" + "02" + "3F00";
		// GET CHALLENGE asks for 8 bytes, and the first 16 hex characters of that response are
		// encrypted for the EXTERNAL AUTHENTICATE that follows.
		commandList[1] = "0084000008";// GET_RANDOM";
		rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc != 0x9000)
			return rc;

		// 外部认证
		System.out.println("IssuedReader:外部认证");
		commandList[0] = "0082000008" + KeyBoard.encrypt((byte) 0x00, (byte) 0x00,
				commandList[1].substring(0, 16), "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000)
			return rc;

		// 删除主文件
		System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
		// Tries the erase-and-rebuild batch up to three times and stops at the first run that ends
		// in 9000. After three failures it returns the last code.
		for (index = 0; index < 3; index++) {
			commandList[0] = "800E000000";
			commandList[1] = "80E00000" + "07" + "3F0070" + "01" + "FAFFFF";
			commandList[2] = "80D401" + "0015" + "F9F0FA" + "AA" + "88" + "FFFFFFFFFFFFFFFF"
					+ "FFFFFFFFFFFFFFFF";
			commandList[3] = "80E00015" + "07" + "280040" + "F0FA" + "FFFF";

			rc = CardCommandFacade.sendCommands(4, commandList);
			if (rc != 0)
				continue;
			
			rc = CardCommandFacade.readResponses(4, commandList);
			if (rc == 0x9000)
				break;
		}
		if (rc != 0x9000)
			return rc;

		// 写发行基本数据文件
		System.out.println("IssuedReader:写发行基本数据文件");
		// UPDATE BINARY of 24 bytes into short file 0x15, the same bytes initCard reads back.
		commandList[0] = "00D6" + "9500" + "18" + (new StatusNotifier()).getIssueData();
		System.out.println(commandList[0]);
		rc = CardCommandFacade.sendCommands(1, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(1, commandList);
		if (rc != 0x9000)
			return rc;

		// 创建目录，装载密钥
		System.out.println("IssuedReader:创建DF0A,装载密钥");
		commandList[0] = "80E0DF0A" + "16" + "38" + "20" + "00" + "FAFA"
				+ "95" + "FFFF" + "314554432E5359532E4444463041";
		commandList[1] = "00A40000" + "02" + "DF0A";
		commandList[2] = "80E00000" + "07" + "3F00" + "70" + "01" + "FAFF" + "FF";
		commandList[3] = "80D401" + "0015" + "F9F0FA" + "AA" + "88" + "FFFFFFFFFFFFFFFF"
				+ "FFFFFFFFFFFFFFFF";
		commandList[4] = "80D401" + "0015" + "F6F0FA" + "AA" + "88" + "FFFFFFFFFFFFFFFF"
				+ "FFFFFFFFFFFFFFFF";
		commandList[5] = "80D401" + "000B" + "FAF0EF" + "AA" + "88" + "0809060503" + "03";

		rc = CardCommandFacade.sendCommands(6, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(6, commandList);
		if (rc != 0x9000)
			return rc;

		// 创建文件
		System.out.println("IssuedReader:创建文件");
		commandList[0] = "80E00011" + "07" + "2905" + "40F0FA" + "7FFF";
		commandList[1] = "80E00012" + "07" + "2902" + "80F0FA" + "FFFF";
		commandList[2] = "80E00013" + "07" + "2902" + "80F0FA" + "FFFF";
		commandList[3] = "80E00014" + "07" + "2902" + "80F0FA" + "FFFF";
		commandList[4] = "80E00015" + "07" + "2902" + "80F0FA" + "FFFF";
		commandList[5] = "80E00016" + "07" + "2902" + "80F0FA" + "FFFF";

		rc = CardCommandFacade.sendCommands(6, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(6, commandList);
		if (rc != 0x9000)
			return rc;

		commandList[0] = "80E0001A" + "07" + "2804" + "00F0FA" + "FFFF";
		commandList[1] = "80E0001B" + "07" + "2804" + "00F0FA" + "FFFF";
		commandList[2] = "80E0001C" + "07" + "2804" + "00F0FA" + "FFFF";
		commandList[3] = "80E0001D" + "07" + "2804" + "00F0FA" + "FFFF";
		commandList[4] = "80E0001E" + "07" + "2804" + "00F0FA" + "FFFF";

		rc = CardCommandFacade.sendCommands(5, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(5, commandList);
		if (rc != 0x9000)
			return rc;

		// 签发终端证书
		terminalCert = issueTerminalCert(terminalSN);
		if (terminalCert == null) {
			return -1;
		}
		System.out.println("IssuedReader:写平台公钥文件0x13");
		// 写平台公钥
		byte[] randBuffer = new byte[125];
		ByteUtils.clearBytes(randBuffer, 125);
		// Copies 128 bytes from offset 1 of the modulus's toByteArray, skipping the leading sign
		// byte that appears when the top bit is set. This yields the 256 hex characters that
		// readCardPublicKey and buildPublicKey expect.
		commandList[0] = "00DC019C" + "80" + ByteUtils.bytesToHexString(rootPubKey.getModulus().toByteArray(), 1, 128);
		// Record 2 is 125 filler bytes followed by 010001, the layout readCardPublicKey checks.
		commandList[1] = "00DC029C" + "80" + ByteUtils.bytesToHexString(randBuffer, 0, randBuffer.length) + "010001";
		rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc != 0x9000)
			return rc;

		System.out.println("IssuedReader:装载平台证书0x1A");
		// 写平台证书
		if (!writeCertToCard(26, rootCert)) {
			return -1;
		}
		System.out.println("IssuedReader:写渠道公钥文件0x14");
		// 写渠道公钥
		commandList[0] = "00DC01A4" + "80" + ByteUtils.bytesToHexString(channelPubKey.getModulus().toByteArray(), 1, 128);
		commandList[1] = "00DC02A4" + "80" + ByteUtils.bytesToHexString(randBuffer, 0, randBuffer.length) + "010001";
		rc = CardCommandFacade.sendCommands(2, commandList);
		if (rc != 0)
			return rc;
		
		rc = CardCommandFacade.readResponses(2, commandList);
		if (rc != 0x9000)
			return rc;

		System.out.println("IssuedReader:装载平台证书0x1A");

		// 写渠道证书
		if (!writeCertToCard(28, channelCert)) {
			return -1;
		}
		System.out.println("IssuedReader:装载设备证书0x1B");
		// 写设备证书
		if (!writeCertToCard(27, terminalCert)) {
			return -1;
		}

		return 0;
	}
}
