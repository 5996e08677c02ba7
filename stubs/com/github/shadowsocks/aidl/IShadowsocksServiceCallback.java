// Stand-in for Shadowsocks core's interface IShadowsocksServiceCallback (only the parts this app uses).
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

/** Receives reports from the service. The service calls these on the main thread. */
public interface IShadowsocksServiceCallback {
    /** @param state a {@code BaseService.State} ordinal */
    void stateChanged(int state, String profileName, String msg) throws RemoteException;

    void trafficUpdated(long profileId, TrafficStats stats) throws RemoteException;

    void trafficPersisted(long profileId) throws RemoteException;
}
