/*
 * Defines the operations a card-reader driver offers: open, reset, halt and release the reader,
 * exchange raw APDU bytes, encrypt and decrypt network messages, search for a card asynchronously,
 * and supply the prompts shown to the user.
 */
package app.cardreader;

import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.MyException;

public interface CardReader {
    public int open();
    public void release();
    public int reset() throws MyException;
    public void halt();
    public boolean isCardPresent();
    public void setMode(int type);

    public int setConfig(String credentials);

    /**
     * Takes a complete command APDU and returns the card's response bytes; the implementations
     * here return null or a fixed error header on failure.
     */
    public byte[] transceive(byte[] data);
    public int getType();
    public String getInsertPrompt();
    public int getStatus();
    public String encryptRequest(byte flags, String data) throws MyException;
    public String decryptResponse(byte flags, String data) throws MyException;
    public String getCardId();

    // 寻卡接口
    public int searchCard(int timeout, CardResultHandler callback);
    public int stopCardSearch();
    public String getNoCardPrompt();
}
