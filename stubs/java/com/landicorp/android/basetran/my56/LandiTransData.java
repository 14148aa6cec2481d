package com.landicorp.android.basetran.my56;

/** Stand-in for the Landi M35 MPOS SDK's reply record (vendor SDK, not served): the fields the readers read. */
public class LandiTransData {
    public String my56_terminalCert;
    public String my56_signValue_hex;
    public String my56_plainData_hex;
    private String icApdu;

    public String getIc_apdu() {
        return icApdu;
    }

    public void setIc_apdu(String icApdu) {
        this.icApdu = icApdu;
    }
}
