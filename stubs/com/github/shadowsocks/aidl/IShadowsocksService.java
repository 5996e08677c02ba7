// Stand-in for Shadowsocks core's interface IShadowsocksService (only the parts this app uses).
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

/**
 * What the service's binder offers. App and service share one process, so the binder returned
 * from onBind implements this directly and is simply cast.
 */
public interface IShadowsocksService {
    /** The current {@code BaseService.State} ordinal. */
    int getState() throws RemoteException;

    void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException;

    void unregisterCallback(IShadowsocksServiceCallback cb) throws RemoteException;
}
