// Stand-in for Shadowsocks core's class VpnService (only the parts this app uses).
// No VPN device or tunnel is created: the service only moves through its states and reports them.
package com.github.shadowsocks.bg;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.DataStore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Started by Core.startService(); bound by ShadowsocksConnection. Start: Connecting, then
 * Connected after {@link #CONNECT_DELAY_MS}. Broadcast {@link Core.Action#CLOSE}: Stopping, then
 * Stopped and stopSelf(). Declared in the manifest as
 * {@code <service android:name="com.github.shadowsocks.bg.VpnService" />}.
 */
public class VpnService extends Service {
    private static final String TAG = "VpnService";
    /**
     * Unlike the core service, which reaches Connected only after its tunnel and proxy processes
     * have started, this stub moves from Connecting to Connected after this fixed delay, whatever
     * the profile holds.
     */
    private static final long CONNECT_DELAY_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In this stub the callbacks sit in a plain list. The core service keeps them in a
     * RemoteCallbackList instead, which also drops a callback once its process dies.
     */
    private final CopyOnWriteArrayList<IShadowsocksServiceCallback> callbacks =
            new CopyOnWriteArrayList<>();
    private final ServiceBinder binder = new ServiceBinder();

    private volatile BaseService.State state = BaseService.State.Stopped;
    private String profileName;
    private boolean receiverRegistered;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Core.Action.CLOSE.equals(intent.getAction())) {
                stopRunning();
            }
        }
    };

    /** Binder handed to clients; same process, so clients cast it to IShadowsocksService. */
    private final class ServiceBinder extends Binder implements IShadowsocksService {
        @Override
        public int getState() {
            return state.ordinal();
        }

        @Override
        public void registerCallback(IShadowsocksServiceCallback cb) {
            if (cb != null) {
                callbacks.addIfAbsent(cb);
            }
        }

        @Override
        public void unregisterCallback(IShadowsocksServiceCallback cb) {
            callbacks.remove(cb);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Core.Action.CLOSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The app's own broadcasts still reach a not-exported receiver.
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        receiverRegistered = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        Profile profile = null;
        String error = null;
        try {
            long id = DataStore.getProfileId();
            profile = PrivateDatabase.getProfileDao().get(id);
            if (profile == null) {
                error = "No profile selected (profileId=" + id + ")";
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not read the selected profile", e);
            error = "Could not read the selected profile: " + e.getMessage();
        }
        if (profile == null) {
            profileName = null;
            changeState(BaseService.State.Stopped, null, error);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String name = profile.name;
        profileName = name;
        changeState(BaseService.State.Connecting, name, null);
        handler.postDelayed(() -> {
            if (state == BaseService.State.Connecting) {
                changeState(BaseService.State.Connected, name, null);
            }
        }, CONNECT_DELAY_MS);
        return START_NOT_STICKY;
    }

    private void stopRunning() {
        if (state == BaseService.State.Idle || state == BaseService.State.Stopped) {
            stopSelf();
            return;
        }
        handler.removeCallbacksAndMessages(null);
        final String name = profileName;
        changeState(BaseService.State.Stopping, name, null);
        handler.post(() -> {
            changeState(BaseService.State.Stopped, name, null);
            stopSelf();
        });
    }

    /** Main thread only. Reports the new state to every registered callback. */
    private void changeState(BaseService.State newState, String name, String msg) {
        state = newState;
        for (IShadowsocksServiceCallback cb : callbacks) {
            try {
                cb.stateChanged(newState.ordinal(), name, msg);
            } catch (RemoteException e) {
                Log.w(TAG, "stateChanged delivery failed", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (receiverRegistered) {
            unregisterReceiver(closeReceiver);
            receiverRegistered = false;
        }
        if (state != BaseService.State.Idle && state != BaseService.State.Stopped) {
            changeState(BaseService.State.Stopped, profileName, null);
        }
        callbacks.clear();
        super.onDestroy();
    }
}
