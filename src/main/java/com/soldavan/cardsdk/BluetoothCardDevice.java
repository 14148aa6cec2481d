/*
 * Plain holder with public fields for the outcome of binding a reader: connection state, issuer,
 * cached-key use and address.
 */
package com.soldavan.cardsdk;

/** Result of binding a Bluetooth card reader (CardManager.initBluetooth / AppConfig.connectBluetooth). */
public class BluetoothCardDevice {
    public boolean connected;
    public String issuer;
    public boolean useCachedKey;
    public String address;
}
