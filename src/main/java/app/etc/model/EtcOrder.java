/*
 * Immutable payment-order value holding a serial number, amount, card number and plate number, all
 * as Strings that are set once in the constructor.
 */
package app.etc.model;

import java.io.Serializable;

public class EtcOrder implements Serializable {
    private static final long serialVersionUID = -6030881735468694377L;
    private String serialNo;
    private String amount;
    private String etcCardNo;
    private String plateNum;

    public EtcOrder(String serialNo, String amount, String etcCardNo, String plateNum) {
        this.serialNo = serialNo;
        this.amount = amount;
        this.etcCardNo = etcCardNo;
        this.plateNum = plateNum;
    }

    /**
     * Static accessor that exposes the serialization version id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getEtcCardNo() {
        return etcCardNo;
    }

    public String getPlateNum() {
        return plateNum;
    }

    @Override
    public String toString() {
        // Joins three fields as '&'-separated pairs, for example
        // amount=10.00&etcCardNo=C1&plateNum=P1. serialNo is left out of this text.
        return "amount=" + amount + "&etcCardNo=" + etcCardNo + "&plateNum=" + plateNum;
    }
}
