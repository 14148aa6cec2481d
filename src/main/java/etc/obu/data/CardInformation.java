/*
 * Holds card details as strings plus an integer balance and status, and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same thirteen values in the same order: eleven strings, then balanceInt, then cardStatus.
 * CREATOR hands reconstruction to CardInformationCreator, which calls the Parcel constructor. No
 * field has an initializer, so an unset string stays null and an unset int stays 0, and getSummary
 * prints them as "null" and 0.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 卡片信息
 */
public class CardInformation implements Parcelable
{
    /**
     * Android looks up this public static field named CREATOR when reading the object back from a
     * Parcel; without it the class cannot be unparcelled.
     */
    public static final Parcelable.Creator<CardInformation> CREATOR =
            new CardInformationCreator();
    private String cardId;
    private String cardType;
    private String cardVersion;
    private String provider;
    private String signedDate;
    private String expiredDate;
    private String vehicleNumber;
    private String userType;
    private String plateColor;
    private String vehicleModel;
    /**
     * balance and balanceInt are set separately, and nothing here keeps them in step; setting one
     * leaves the other unchanged.
     */
    private String balance;         // 余额字符串
    private int    balanceInt;      // 余额数值
    private int    cardStatus;

    /**
     * Leaves every field at its language default; values arrive through the setters.
     */
    public CardInformation()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a value on
     * only one side shifts every later value into the wrong field.
     */
    public CardInformation(Parcel in) {
        cardId          = in.readString();
        cardType        = in.readString();
        cardVersion     = in.readString();
        provider        = in.readString();
        signedDate      = in.readString();
        expiredDate     = in.readString();
        vehicleNumber   = in.readString();
        userType        = in.readString();
        plateColor      = in.readString();
        vehicleModel    = in.readString();
        balance         = in.readString();
        balanceInt      = in.readInt();
        cardStatus      = in.readInt();
    }

    /**
     * Multi-line CRLF dump headed by "---cardinfo---". It prints both the string and the int
     * balance, so any difference between them is visible.
     */
    public String getSummary()
    {
        String s = "";
        s += "---cardinfo---";
        s += "\r\ncardId = " + cardId;
        s += "\r\ncardType = " + cardType;
        s += "\r\ncardVersion = " + cardVersion;
        s += "\r\nprovider = " + provider;
        s += "\r\nsignedDate = " + signedDate;
        s += "\r\nexpiredDate = " + expiredDate;
        s += "\r\nvehicleNumber = " + vehicleNumber;
        s += "\r\nuserType = " + userType;
        s += "\r\nplateColor = " + plateColor;
        s += "\r\nvehicleModel = " + vehicleModel;
        s += "\r\nbalance = " + balance;
        s += "\r\nbalanceInt = " + balanceInt;
        s += "\r\ncardStatus = " + cardStatus;
        return s;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPlateColor()
    {
        return plateColor;
    }

    public void setPlateColor(String plateColor)
    {
        this.plateColor = plateColor;
    }


    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }


    public String getVehicleModel()
    {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel)
    {
        this.vehicleModel = vehicleModel;
    }

    public void setCardVersion(String cardVersion)
    {
        this.cardVersion = cardVersion;
    }

    public String getCardVersion()
    {
        return cardVersion;
    }

    public int getBalanceInt()
    {
        return balanceInt;
    }

    public void setBalanceInt(int balanceInt)
    {
        this.balanceInt = balanceInt;
    }

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(cardType);
        dest.writeString(cardVersion);
        dest.writeString(provider);
        dest.writeString(signedDate);
        dest.writeString(expiredDate);
        dest.writeString(vehicleNumber);
        dest.writeString(userType);
        dest.writeString(plateColor);
        dest.writeString(vehicleModel);
        dest.writeString(balance);
        dest.writeInt(balanceInt);
        dest.writeInt(cardStatus);
    }
}
