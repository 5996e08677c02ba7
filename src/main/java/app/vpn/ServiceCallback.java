/*
 * Keeps the view model in step with the background proxy service, since the connection calls these
 * methods as the service binds, dies, changes state or reports traffic. State reaches observers
 * through stateLiveData.postValue, and lastState keeps a static copy for code that does not
 * observe. Connected and Stopped also stop any running progress animator and pin the progress to
 * 100 or 0.
 */
package app.vpn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.RemoteException;

import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService.State;

/**
 * Implements the ShadowsocksConnection callbacks by pushing service state into the view model and rebinding
 * when asked.
 */
public final class ServiceCallback implements ShadowsocksConnection.Callback {
    public final ProxyViewModel viewModel;
    public final ShadowsocksConnection connection;
    public final Context context;

    @Override
    public void trafficPersisted(long id) {
        // Nothing to do here.
    }

    @Override
    public void onServiceDisconnected() {
        // Only the LiveData is reset; lastState keeps its last value.
        this.viewModel.stateLiveData.postValue(State.Stopped);
    }

    @Override
    public void onServiceConnected(IShadowsocksService service) {
        State state;
        MutableLiveData<State> stateLiveData = this.viewModel.stateLiveData;
        try {
            State[] values = State.values();
            // The service's state number is used as an index into State's values, so both sides must
            // keep the same order.
            state = values[service.getState()];
            ProxyViewModel.lastState = state;
        } catch (RemoteException e) {
            // When the remote call fails, lastState is left unchanged.
            state = State.Stopped;
        }
        stateLiveData.postValue(state);
    }

    @Override
    public void onBinderDied() {
        // Drop the old binding completely, then connect again.
        this.connection.disconnect(this.context);
        // Passing this callback again makes the new binding report back here too.
        this.connection.connect(this.context, this);
    }

    @Override
    public void stateChanged(State state, String profileName, String message) {
        // Read before posting, so this sees the previous state. Because postValue is asynchronous,
        // a value still pending from an earlier post may not be visible yet. isSwitching is only
        // set here and is never cleared.
        if (this.viewModel.stateLiveData.getValue() == State.Switching) {
            this.viewModel.isSwitching = true;
        }
        this.viewModel.stateLiveData.postValue(state);
        ProxyViewModel.lastState = state;
        // Other states leave both the animator and the progress value untouched.
        if (state == State.Connected) {
            ValueAnimator valueAnimator = this.viewModel.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.viewModel.progressLiveData.postValue(100);
        } else if (state == State.Stopped) {
            ValueAnimator valueAnimator = this.viewModel.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.viewModel.progressLiveData.postValue(0);
        }
    }

    @Override
    public void trafficUpdated(long id, TrafficStats stats) {
        // Nothing to do here.
    }

    public ServiceCallback(ProxyViewModel viewModel, ShadowsocksConnection connection, Context context) {
        this.viewModel = viewModel;
        this.connection = connection;
        this.context = context;
    }
}
