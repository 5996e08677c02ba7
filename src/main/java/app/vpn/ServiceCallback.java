package app.vpn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.lifecycle.s_2;

import com.github.shadowsocks.bg.a_2;

import java.util.NoSuchElementException;

/**
 * Implements the x3.c_2.a_2 callbacks by pushing service state into the view model and rebinding
 * when asked.
 */
public final class ServiceCallback implements x3.c_2.a_2 {
    public final ProxyViewModel viewModel;
    public final x3.c_2 connection;
    public final Context context;

    @Override
    public void W(long id) {
        // Nothing to do here.
    }

    @Override
    public void a() {
        this.viewModel.stateLiveData.k(a_2.Stopped);
    }

    @Override
    public void b(x3.a_2 service) {
        a_2 state;
        s_2<a_2> stateLiveData = this.viewModel.stateLiveData;
        try {
            a_2[] values = a_2.values();
            // The service's state number is used as an index into a_2's values, so both sides must
            // keep the same order.
            state = values[service.getState()];
            ProxyViewModel.lastState = state;
        } catch (RemoteException e) {
            // If the remote call fails, the UI shows Stopped, but lastState keeps its previous
            // value.
            state = a_2.Stopped;
        }
        stateLiveData.k(state);
    }

    @Override
    public void c() {
        // Drop the old binding completely, then connect again.
        x3.c_2 conn = this.connection;
        Context ctx = this.context;
        x3.a_2 service = conn.f;
        // The callback is unregistered only while it is still marked registered and a service
        // reference exists.
        if (service != null && conn.b) {
            try {
                service.z1(conn.d);
            } catch (RemoteException e) {
            }
        }
        conn.b = false;
        if (conn.a) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // so that case is ignored.
                ctx.unbindService(conn);
            } catch (IllegalArgumentException e) {
            }
        }
        conn.a = false;
        try {
            IBinder binder = conn.e_4;
            if (binder != null) {
                // unlinkToDeath throws NoSuchElementException when no link exists, so that case is
                // ignored.
                binder.unlinkToDeath(conn, 0);
            }
        } catch (NoSuchElementException e) {
        }
        conn.e_4 = null;
        try {
            x3.a_2 boundService = conn.f;
            if (boundService != null) {
                boundService.F4(conn.d);
            }
        } catch (RemoteException e) {
        }
        // All binding fields are cleared before reconnecting so the new binding starts from an
        // empty state.
        conn.f = null;
        conn.c = null;
        this.connection.a(this.context, this);
    }

    @Override
    public void d(a_2 state, String profileName, String message) {
        // The old state is read before it is overwritten, so isSwitching records a change coming
        // out of Switching. Nothing here resets it.
        if (this.viewModel.stateLiveData.d() == a_2.Switching) {
            this.viewModel.isSwitching = true;
        }
        this.viewModel.stateLiveData.k(state);
        ProxyViewModel.lastState = state;
        if (state == a_2.Connected) {
            // The animator is cancelled first so a running animation cannot overwrite the final
            // 100 or 0. Other states leave progress untouched.
            ValueAnimator valueAnimator = this.viewModel.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.viewModel.progressLiveData.k(100);
        } else if (state == a_2.Stopped) {
            ValueAnimator valueAnimator2 = this.viewModel.animator;
            if (valueAnimator2 != null) {
                valueAnimator2.cancel();
            }
            this.viewModel.progressLiveData.k(0);
        }
    }

    @Override
    public void g0(long id, x3.d_2 stats) {
        // Nothing to do here.
    }

    public ServiceCallback(ProxyViewModel viewModel, x3.c_2 connection, Context context) {
        this.viewModel = viewModel;
        this.connection = connection;
        this.context = context;
    }
}
