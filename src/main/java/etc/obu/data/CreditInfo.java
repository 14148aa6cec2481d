package etc.obu.data;

/**
 * Result of a load (credit) on the OBU's card: the load-init reply (old balance, online serial
 * number, key version, algorithm id, random, MAC1), then the TAC of the credit write. Hex strings.
 */
public class CreditInfo {
    private String balance = "";
    private String serialNo = "";
    private String keyVersion = "";
    private String algorithmId = "";
    private String random = "";
    private String mac1 = "";
    private String tac = "";

    public String getBalance() { return balance; }
    public void setBalance(String v) { balance = v; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String v) { serialNo = v; }
    public String getKeyVersion() { return keyVersion; }
    public void setKeyVersion(String v) { keyVersion = v; }
    public String getAlgorithmId() { return algorithmId; }
    public void setAlgorithmId(String v) { algorithmId = v; }
    public String getRandom() { return random; }
    public void setRandom(String v) { random = v; }
    public String getMac1() { return mac1; }
    public void setMac1(String v) { mac1 = v; }
    public String getTac() { return tac; }
    public void setTac(String v) { tac = v; }
}
