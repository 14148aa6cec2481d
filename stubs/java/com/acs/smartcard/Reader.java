/*
 * open starts a daemon thread that polls the inserted card every 50 ms until the reader is closed
 * or reopened. power must come before setProtocol and transmit, and transmit cuts replies to
 * recvLen.
 */
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import card.SimulatedEtcCard;

/**
 * Stand-in for the ACS USB smart-card reader driver (vendor jar, not served by any registry).
 * Device stand-in: slot 0 holds the simulated ETC card ({@link SimulatedEtcCard#current()}),
 * states follow the ACS numbering (0 unknown, 1 absent, 2 present, 4 powered, 6 specific). Like the
 * device, an opened reader reports a card put in or taken out on its own thread, not inside a call.
 */
public class Reader {
    public static final int VENDOR_ACS = 0x072F;

    public interface OnStateChangeListener {
        void onStateChange(int slotNum, int prevState, int currState);
    }

    private final UsbManager manager;
    private UsbDevice device;
    private boolean powered;
    private OnStateChangeListener listener;

    /**
     * The manager is stored but never used, whereas the ACS driver opens the device through it.
     */
    public Reader(UsbManager manager) {
        this.manager = manager;
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_ACS;
    }

    public void open(UsbDevice device) {
        this.device = device;
        powered = false;
        final UsbDevice opened = device;
        Thread slot = new Thread("acs-slot") {
            @Override
            public void run() {
                SimulatedEtcCard last = SimulatedEtcCard.current();
                while (Reader.this.device == opened) {
                    SimulatedEtcCard now = SimulatedEtcCard.current();
                    OnStateChangeListener l = listener;
                    if (now != last) {
                        powered = false;
                        if (last != null && l != null) l.onStateChange(0, 2, 1);
                        if (now != null && l != null) l.onStateChange(0, 1, 2);
                        last = now;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        slot.setDaemon(true);
        slot.start();
    }

    public boolean isOpened() {
        return device != null;
    }

    /** Opened and a card is in the slot. */
    public boolean isReady() {
        return device != null && SimulatedEtcCard.current() != null;
    }

    public void close() {
        device = null;
        powered = false;
    }

    public int getState(int slot) {
        if (SimulatedEtcCard.current() == null) return 1;
        return powered ? 6 : 2;
    }

    public byte[] power(int slot, int action) throws ReaderException {
        SimulatedEtcCard card = SimulatedEtcCard.current();
        if (device == null || card == null) throw new ReaderException("no card");
        powered = action != 0;
        return powered ? card.atr() : new byte[0];
    }

    public int setProtocol(int slot, int preferredProtocols) throws ReaderException {
        if (!powered) throw new ReaderException("not powered");
        return 1;
    }

    public int transmit(int slot, byte[] send, int sendLen, byte[] recv, int recvLen) throws ReaderException {
        SimulatedEtcCard card = SimulatedEtcCard.current();
        if (!powered || card == null) throw new ReaderException("no card");
        byte[] apdu = java.util.Arrays.copyOf(send, sendLen);
        byte[] resp = card.transceive(apdu);
        int n = Math.min(resp.length, recvLen);
        System.arraycopy(resp, 0, recv, 0, n);
        return n;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }
}
