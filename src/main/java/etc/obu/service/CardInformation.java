package etc.obu.service;

import android.os.Parcel;
import android.os.Parcelable;

/** Card file 0015 and balance as ObuManager reads them; parcelled in field order. */
public class CardInformation implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CardInformationCreator();
    private String issuerId = "";
    private String cardType = "";
    private String cardVersion = "";
    private String cardNumber = "";
    private String startDate = "";
    private String expireDate = "";
    private String plateNumber = "";
    private String userType = "";
    private String plateColor = "";
    private String reserved = "";
    private int balance;

    public CardInformation() {
    }

    public CardInformation(Parcel in) {
        issuerId = in.readString();
        cardType = in.readString();
        cardVersion = in.readString();
        cardNumber = in.readString();
        startDate = in.readString();
        expireDate = in.readString();
        plateNumber = in.readString();
        userType = in.readString();
        plateColor = in.readString();
        reserved = in.readString();
        balance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(issuerId);
        out.writeString(cardType);
        out.writeString(cardVersion);
        out.writeString(cardNumber);
        out.writeString(startDate);
        out.writeString(expireDate);
        out.writeString(plateNumber);
        out.writeString(userType);
        out.writeString(plateColor);
        out.writeString(reserved);
        out.writeInt(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIssuerId() { return issuerId; }
    public void setIssuerId(String v) { issuerId = v; }
    public String getCardType() { return cardType; }
    public void setCardType(String v) { cardType = v; }
    public String getCardVersion() { return cardVersion; }
    public void setCardVersion(String v) { cardVersion = v; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String v) { cardNumber = v; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String v) { startDate = v; }
    public String getExpireDate() { return expireDate; }
    public void setExpireDate(String v) { expireDate = v; }
    public String getPlateNumber() { return plateNumber; }
    public void setPlateNumber(String v) { plateNumber = v; }
    public String getUserType() { return userType; }
    public void setUserType(String v) { userType = v; }
    public String getPlateColor() { return plateColor; }
    public void setPlateColor(String v) { plateColor = v; }
    public String getReserved() { return reserved; }
    public void setReserved(String v) { reserved = v; }
    public int getBalance() { return balance; }
    public void setBalance(int v) { balance = v; }
}
