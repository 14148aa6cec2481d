/*
 * Drives CardInfoHelper's read and load calls against a SimulatedEtcCard by swapping the static
 * CardCommandFacade.link for one that hands each hex APDU straight to the card. Each test then
 * checks both the values CardInfoHelper fills in and the card's own fields. insertCard saves the
 * previous link and restore puts it back, so the static link is the same before and after each
 * test.
 */
package com.lannovio.bluetooth.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import card.SimulatedEtcCard;
import etc.obu.data.CreditInfo;
import etc.obu.data.CardInformation;

/**
 * Reading and loading the card in an OBU through the OBU SDK (CardInfoHelper → CardCommandFacade →
 * card APDUs), with the OBU's card simulated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObuCardLoadTest {
    private SimulatedEtcCard card;
    private CardCommandFacade.ApduLink saved;

    @Before
    public void insertCard() {
        // Balance 10000 is 0x2710, the 00002710 the load test expects back from load init.
        card = new SimulatedEtcCard("37011601230000012345", "鲁A12345", 0x16, 10000);
        saved = CardCommandFacade.link;
        CardCommandFacade.link = new CardCommandFacade.ApduLink() {
            @Override
            public String transmit(boolean esam, String apdu) {
                // ESAM commands get null and only card APDUs are answered, so these tests cover
                // the card side alone.
                return esam ? null : card.transceiveHex(apdu);
            }
        };
    }

    @After
    public void restore() {
        CardCommandFacade.link = saved;
    }

    @Test
    public void readsCardFileAndBalance() {
        CardInformation info = new CardInformation();
        assertEquals(0, CardInfoHelper.loadCardInfo(info));
        assertEquals("37011601230000012345", info.getCardId());
        assertEquals(10000, info.getBalanceInt());
        assertEquals("鲁A12345", info.getVehicleNumber());
        assertEquals(0, info.getCardStatus());
    }

    @Test
    public void loadInitThenCreditRaisesBalance() {
        CreditInfo load = new CreditInfo();
        // Amount 000003E8 is 1000. The card's 0x50 reply carries balance 10000 as 00002710 and
        // online serial 0 as 0000. PIN 123456 matches the card's.
        assertEquals(0, CardInfoHelper.loadCardDetails(2, "123456", "000003E8", "112233445566", "01", load));
        assertEquals("00002710", load.getBalance());
        assertEquals("0000", load.getSerialNo());
        // Credit adds the pending 1000, so 10000 + 1000 = 11000, and returns a 4-byte TAC, which
        // is 8 hex characters.
        assertEquals(0, CardInfoHelper.loadCardNumber("2026121412000011223344", load));
        assertEquals(8, load.getTac().length());
        assertEquals(11000, card.balance);
    }

    @Test
    public void wrongPinStopsTheLoad() {
        CreditInfo load = new CreditInfo();
        // PIN 654321 does not match 123456, so the card lowers pinTries from 3 to 2. With no
        // credit command the balance stays 10000.
        assertEquals(-1, CardInfoHelper.loadCardDetails(2, "654321", "000003E8", "112233445566", "01", load));
        assertEquals(2, card.pinTries);
        assertTrue(card.balance == 10000);
    }
}
