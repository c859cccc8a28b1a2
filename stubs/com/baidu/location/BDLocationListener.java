// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location.BDLocationListener): the callback
// that LocationClient calls with each location.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
