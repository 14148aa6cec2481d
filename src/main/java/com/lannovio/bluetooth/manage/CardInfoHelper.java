/*
 * Fills card and credit data objects from CardCommandFacade results, returning 0 on success and
 * otherwise -1 or the facade's own code. loadCardInfo copies the card fields and works out a
 * validity status. loadCardDetails splits one fixed-layout string into credit fields.
 * loadCardNumber stores the string returned by a credit write.
 */
package com.lannovio.bluetooth.manage;

import app.card.DataFormatter;
import app.card.TimeStamps;
import etc.obu.data.CardInformation;
import etc.obu.data.CreditInfo;

public class CardInfoHelper {

    /**
     * Status is 0 when today, as a yyyyMMdd number, lies within the signed and expired dates
     * inclusive, and 1 otherwise. Any exception stops the copy at that point and is only printed.
     */
    private static void applyCardFields(CardData cd, CardInformation ci) {
        try {
            ci.setCardId(cd.cardId);
            ci.setBalanceInt(cd.balanceInt);
            ci.setBalance(cd.balance);
            ci.setCardType(cd.cardType);
            ci.setCardVersion(cd.cardVersion);
            ci.setProvider(cd.provider);

            int today = DataFormatter.stringToInt(TimeStamps.formatNow("yyyyMMdd"));

            // status 0 while today lies within the card's validity period
            if (today >= DataFormatter.stringToInt(cd.signedDate)
                    && today <= DataFormatter.stringToInt(cd.expiredDate)) {
                ci.setCardStatus(0);
            } else {
                ci.setCardStatus(1);
            }

            ci.setSignedDate(cd.signedDate);
            ci.setExpiredDate(cd.expiredDate);
            ci.setVehicleNumber(cd.vehicleNumber);
            ci.setUserType(cd.userType);
            ci.setPlateColor(cd.plateColor);
            ci.setVehicleModel(cd.vehicleModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int loadCardInfo(CardInformation cinfo) {
        if (cinfo == null) {
            return -1;
        }
        CardData cd = new CardData();
        int ret = CardCommandFacade.loadCardInfo(cd);
        // Fields are copied only when the facade returns 0; otherwise its code is returned and
        // cinfo is left unchanged.
        if (ret == 0) {
            applyCardFields(cd, cinfo);
        }
        return ret;
    }

    public static int loadCardDetails(int type, String prand,
                                      String amount, String terminalId, String limit, CreditInfo creditData) {
        String str = CardCommandFacade.getCreditMac1(type, prand, amount, terminalId, limit);
        // Needs at least 32 characters, split as 8 balance, 4 serial number, 2 key version, 2
        // algorithm id, 8 random and 8 MAC1; characters past 32 are ignored.
        if (str == null || str.length() < 32) {
            return -1;
        }
        creditData.setBalance(str.substring(0, 8));
        creditData.setSerialNo(str.substring(8, 12));
        creditData.setKeyVersion(str.substring(12, 14));
        creditData.setAlgorithmId(str.substring(14, 16));
        creditData.setRandom(str.substring(16, 24));
        creditData.setMac1(str.substring(24, 32));
        return 0;
    }

    public static int loadCardNumber(String type, CreditInfo creditData) {
        if (type == null || type.length() == 0) {
            return -1;
        }
        // A null or empty result from the write gives -1, and no TAC is set.
        String str = CardCommandFacade.executeCreditWrite(type);
        if (str == null || str.length() == 0) {
            return -1;
        }
        creditData.setTac(str);
        return 0;
    }
}
