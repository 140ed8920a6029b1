// Stands in for com.baidu.location.BDLocationListener (Baidu location SDK): receives fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
