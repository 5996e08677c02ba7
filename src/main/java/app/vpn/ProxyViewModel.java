package app.vpn;

import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s_2;

import app.model.ServerItem;
import app.ui.RoundedViewBase;

import com.github.shadowsocks.bg.a_2;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.e_2;

import db.f1_2;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public final class ProxyViewModel extends RoundedViewBase {
    public static final ProxyViewModel INSTANCE = null;
    /**
     * This is shared by all instances and starts as Stopped until a callback reports a state.
     */
    public static a_2 lastState = a_2.Stopped;
    public ValueAnimator animator;
    public final s_2<a_2> stateLiveData = new s_2<>(a_2.Stopped);
    public final s_2<Integer> progressLiveData = new s_2<>();
    public final s_2<Boolean> flagLiveData = new s_2<>();
    public final LiveData<a_2> state = this.stateLiveData;
    public final LiveData<Integer> progress = this.progressLiveData;
    public final LiveData<Boolean> flag = this.flagLiveData;
    public boolean isConnecting;
    public boolean isSwitching;
    public f1_2 profileManager;

    /**
     * Writes the server into the first stored profile, creating one if none exists, then selects
     * it by id.
     */
    public final void saveAndSelectProfile(ServerItem serverItem, boolean isFastServer) {
        List<e_2> list;
        try {
            list = PrivateDatabase.n().c();
        } catch (SQLiteCantOpenDatabaseException e) {
            // A database that cannot be opened surfaces as an IOException, thrown without a throws
            // clause.
            throw rethrow(new IOException(e));
        } catch (Exception e) {
            // The database may throw java.sql.SQLException without declaring it.
            if (!(e instanceof SQLException)) {
                throw e;
            }
            // Other SQL errors are reported and then treated as an empty list, so a new profile is
            // created.
            ac.a_2.a.k(e);
            list = null;
        }
        e_2 profile;
        if (list == null || list.isEmpty()) {
            profile = new e_2(0L, null, null, 0, null, null, null, null, false, false, false, false, false, null, null, null, null, 0L, 0L, 0L, false, 2097151);
            // The id is 0 until the insert. The order comes from e(), or 0 when e() returns null,
            // and the id is replaced by the one b() returns.
            profile.q = 0L;
            Long order = PrivateDatabase.n().e();
            profile.J = order != null ? order.longValue() : 0L;
            profile.q = PrivateDatabase.n().b(profile);
        } else {
            profile = list.get(0);
        }
        // For example, country "DE" with name "A1" gives "DE-A1".
        profile.r = (cb.j_2.o(serverItem.countryCode) || cb.j_2.o(serverItem.country) || isFastServer) ? "Fast Server" : serverItem.country + "-" + serverItem.name;
        profile.c(serverItem.method);
        // A port that is not numeric throws NumberFormatException.
        profile.t = Integer.parseInt(cb.n_2.U(serverItem.port).toString());
        profile.m(cb.n_2.U(serverItem.password).toString());
        profile.f(cb.n_2.U(serverItem.host).toString());
        // The update must report exactly one row, otherwise this throws.
        if (PrivateDatabase.n().d(profile) != 1) {
            throw new IllegalStateException("Check failed.".toString());
        }
        e_2 selected = null;
        try {
            selected = PrivateDatabase.n().f(profile.q);
        } catch (SQLiteCantOpenDatabaseException e) {
            throw rethrow(new IOException(e));
        } catch (Exception e) {
            if (!(e instanceof SQLException)) {
                throw e;
            }
            ac.a_2.a.k(e);
        }
        // If the reload fails or finds nothing, a fresh default profile is inserted and selected
        // instead.
        if (selected == null) {
            selected = new e_2(0L, null, null, 0, null, null, null, null, false, false, false, false, false, null, null, null, null, 0L, 0L, 0L, false, 2097151);
            selected.q = 0L;
            Long order = PrivateDatabase.n().e();
            selected.J = order != null ? order.longValue() : 0L;
            selected.q = PrivateDatabase.n().b(selected);
        }
        e4.a_2.a_5.h(selected.q);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions pass through. The return type
        // lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
