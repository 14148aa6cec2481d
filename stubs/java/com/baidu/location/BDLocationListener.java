// Stand-in for the Baidu location SDK (com.baidu.location, not served by a registry): location result callback.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
