/*
 * Holds the VPN screen's state as LiveData and writes a chosen server into the app's Shadowsocks
 * profile. Other classes, such as the service callback, write the mutable LiveData fields, while
 * observers read the read-only views. lastState is static and so is shared by every instance.
 * saveAndSelectProfile reuses the first stored profile or creates one, copies the server's
 * settings into it, and records its id as the active profile.
 */
package app.vpn;

import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.server.ServerItem;
import app.ui.BaseViewModel;

import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.DataStore;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public final class ProxyViewModel extends BaseViewModel {
    public static State lastState = State.Stopped;
    public ValueAnimator animator;
    public final MutableLiveData<State> stateLiveData = new MutableLiveData<>(State.Stopped);
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> toggleRequestLiveData = new MutableLiveData<>();
    public final LiveData<State> state = this.stateLiveData;
    public final LiveData<Integer> progress = this.progressLiveData;
    public final LiveData<Boolean> toggleRequest = this.toggleRequestLiveData;
    public boolean isConnecting;
    public boolean isSwitching;
    public Job switchJob;
    /**
     * Set when a connect or disconnect is requested, cleared when its result page opens.
     */
    public boolean showResult;

    /**
     * Ends with DataStore pointing at a stored profile id. A failure to open the database surfaces
     * as an undeclared IOException, while other SQLExceptions are only logged.
     */
    public final void saveAndSelectProfile(ServerItem serverItem, boolean isFastServer) {
        List<Profile> list;
        try {
            list = PrivateDatabase.getProfileDao().list();
        } catch (SQLiteCantOpenDatabaseException e) {
            throw rethrow(new IOException(e));
        } catch (Exception e) {
            // The database may throw java.sql.SQLException without declaring it.
            if (!(e instanceof SQLException)) {
                throw e;
            }
            android.util.Log.w("ProxyViewModel", e);
            // A failed listing is treated like an empty table, so a new profile is created below.
            list = null;
        }
        Profile profile;
        if (list == null || list.isEmpty()) {
            profile = new Profile();
            // The id is 0 until the insert. The order comes from nextOrder(), or 0 when it returns
            // null, and the id is replaced by the one create() returns.
            profile.id = 0L;
            Long order = PrivateDatabase.getProfileDao().nextOrder();
            profile.userOrder = order != null ? order.longValue() : 0L;
            profile.id = PrivateDatabase.getProfileDao().create(profile);
        } else {
            profile = list.get(0);
        }
        // Example: country "DE" and name "Berlin" with isFastServer false give "DE-Berlin"; a
        // blank country code or country, or isFastServer true, gives "Fast Server".
        profile.name = (StringsKt.isBlank(serverItem.getCountryCode()) || StringsKt.isBlank(serverItem.country) || isFastServer) ? "Fast Server" : serverItem.country + "-" + serverItem.getName();
        profile.setMethod(serverItem.method);
        // Port " 8388 " becomes 8388; a non-numeric port throws NumberFormatException before the
        // update runs.
        profile.remotePort = Integer.parseInt(StringsKt.trim(serverItem.port).toString());
        profile.setPassword(StringsKt.trim(serverItem.password).toString());
        profile.setHost(StringsKt.trim(serverItem.getHost()).toString());
        // Exactly one row must change; any other count throws IllegalStateException.
        if (PrivateDatabase.getProfileDao().update(profile) != 1) {
            throw new IllegalStateException("Check failed.");
        }
        Profile selected = null;
        try {
            // Re-reads the profile by id. If the row is missing, or reading fails with
            // SQLException, a fresh empty profile is created and selected instead.
            selected = PrivateDatabase.getProfileDao().get(profile.id);
        } catch (SQLiteCantOpenDatabaseException e) {
            throw rethrow(new IOException(e));
        } catch (Exception e) {
            if (!(e instanceof SQLException)) {
                throw e;
            }
            android.util.Log.w("ProxyViewModel", e);
        }
        if (selected == null) {
            selected = new Profile();
            selected.id = 0L;
            Long order = PrivateDatabase.getProfileDao().nextOrder();
            selected.userOrder = order != null ? order.longValue() : 0L;
            selected.id = PrivateDatabase.getProfileDao().create(selected);
        }
        DataStore.setProfileId(selected.id);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
