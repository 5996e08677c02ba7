// Stand-in for Shadowsocks core's class ShadowsocksConnection (only the parts this app uses).
package com.github.shadowsocks.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.VpnService;

import java.util.NoSuchElementException;

/**
 * Binds to {@link VpnService} and forwards its reports to a {@link Callback} on the main thread.
 * Use from the main thread.
 */
public class ShadowsocksConnection implements ServiceConnection, IBinder.DeathRecipient {
    private static final String TAG = "ShadowsocksConnection";

    /** Receives service events; every method is called on the main thread. */
    public interface Callback {
        void stateChanged(BaseService.State state, String profileName, String msg);

        default void trafficUpdated(long profileId, TrafficStats stats) {
        }

        default void trafficPersisted(long profileId) {
        }

        void onServiceConnected(IShadowsocksService service);

        /** The service went away unexpectedly; a later reconnect is delivered by the system. */
        default void onServiceDisconnected() {
        }

        /** The service's binder died; callers usually disconnect and connect again. */
        default void onBinderDied() {
        }
    }

    private final boolean listenForDeath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean bound;
    private boolean callbackRegistered;
    private Callback callback;
    private IBinder binder;
    private IShadowsocksService service;

    private final IShadowsocksServiceCallback serviceCallback = new IShadowsocksServiceCallback() {
        @Override
        public void stateChanged(int state, String profileName, String msg) {
            BaseService.State[] states = BaseService.State.values();
            if (state < 0 || state >= states.length) {
                Log.w(TAG, "Ignoring unknown state " + state);
                return;
            }
            BaseService.State s = states[state];
            onMain(() -> {
                Callback cb = callback;
                if (cb != null) {
                    cb.stateChanged(s, profileName, msg);
                }
            });
        }

        @Override
        public void trafficUpdated(long profileId, TrafficStats stats) {
            onMain(() -> {
                Callback cb = callback;
                if (cb != null) {
                    cb.trafficUpdated(profileId, stats);
                }
            });
        }

        @Override
        public void trafficPersisted(long profileId) {
            onMain(() -> {
                Callback cb = callback;
                if (cb != null) {
                    cb.trafficPersisted(profileId);
                }
            });
        }
    };

    public ShadowsocksConnection(boolean listenForDeath) {
        this.listenForDeath = listenForDeath;
    }

    /** Binds the service (creating it if needed) and remembers the callback. */
    public void connect(Context context, Callback callback) {
        this.callback = callback;
        if (bound) {
            return;
        }
        bound = context.bindService(new Intent(context, VpnService.class), this,
                Context.BIND_AUTO_CREATE);
        if (!bound) {
            Log.w(TAG, "bindService failed");
        }
    }

    /** Unregisters from the service and unbinds; safe to call when not connected. */
    public void disconnect(Context context) {
        IShadowsocksService s = service;
        if (s != null && callbackRegistered) {
            try {
                s.unregisterCallback(serviceCallback);
            } catch (RemoteException ignored) {
            }
        }
        callbackRegistered = false;
        if (bound) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // Not bound.
            }
        }
        bound = false;
        IBinder b = binder;
        if (listenForDeath && b != null) {
            try {
                b.unlinkToDeath(this, 0);
            } catch (NoSuchElementException ignored) {
                // No death link.
            }
        }
        binder = null;
        service = null;
        callback = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.binder = binder;
        // In this stub, only a binder that itself implements IShadowsocksService is used, and any
        // other is logged and dropped. In the library, the binder goes through
        // IShadowsocksService.Stub.asInterface, which also serves a binder from another process.
        if (!(binder instanceof IShadowsocksService)) {
            Log.e(TAG, "Unexpected binder from " + name + ": " + binder);
            return;
        }
        IShadowsocksService s = (IShadowsocksService) binder;
        service = s;
        if (listenForDeath) {
            try {
                binder.linkToDeath(this, 0);
            } catch (RemoteException e) {
                binderDied();
                return;
            }
        }
        try {
            s.registerCallback(serviceCallback);
            callbackRegistered = true;
        } catch (RemoteException e) {
            Log.w(TAG, "registerCallback failed", e);
        }
        Callback cb = callback;
        if (cb != null) {
            cb.onServiceConnected(s);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        callbackRegistered = false;
        service = null;
        binder = null;
        Callback cb = callback;
        if (cb != null) {
            cb.onServiceDisconnected();
        }
    }

    @Override
    public void binderDied() {
        // May arrive on a binder thread.
        onMain(() -> {
            service = null;
            callbackRegistered = false;
            Callback cb = callback;
            if (cb != null) {
                cb.onBinderDied();
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
