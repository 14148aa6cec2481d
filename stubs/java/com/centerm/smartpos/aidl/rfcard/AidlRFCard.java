package com.centerm.smartpos.aidl.rfcard;

import android.os.RemoteException;

/**
 * Stand-in for the Centerm smart-POS contactless card service (vendor AIDL, not served by any
 * registry): the members the card SDK calls. The POS device itself is not simulated here.
 */
public interface AidlRFCard {
    boolean open() throws RemoteException;

    boolean close() throws RemoteException;

    byte[] reset() throws RemoteException;

    byte[] send(byte[] apdu) throws RemoteException;

    int status() throws RemoteException;

    boolean halt() throws RemoteException;
}
