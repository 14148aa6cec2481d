// Stand-in for the ThinkAndroid framework's network state holder: the states a NetStateListener hears.
package com.lorvarix.util.netstate;

public final class NetState {

    private NetState() {
    }

    public enum Status {
        NONE,
        WIFI,
        MOBILE
    }
}
