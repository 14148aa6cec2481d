/*
 * Holds what loadCardInfo copies from file 0015 as hex digits, with provider and vehicle number
 * decoded as text, plus the balance.
 */
package com.lannovio.bluetooth.manage;

/** The OBU's ICC card as read by CardCommandFacade.loadCardInfo (file 0015 and balance). */
public class CardData {
    public String cardId = "";
    /**
     * Balance in cents; balance holds the same amount as a two-decimal string.
     */
    public int balanceInt;
    public String balance = "";
    public String cardType = "";
    public String cardVersion = "";
    public String provider = "";
    public String signedDate = "";
    public String expiredDate = "";
    public String vehicleNumber = "";
    public String userType = "";
    public String plateColor = "";
    public String vehicleModel = "";
}
