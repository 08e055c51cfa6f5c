// Stand-in for Baidu location (com.baidu.location): receives each position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
