package app.vpn;

import app.events.AppPrefs;
import app.server.ServerItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FastServerAction extends Lambda<Unit> implements Function1<ServerItem, Unit> {
    public final ProxyViewModel viewModel;

    @Override
    public Unit invoke(ServerItem serverItem) {
        // The single argument must be a ServerItem, or the call throws ClassCastException.
        // Remember the fast-servers choice, then switch to the picked server.
        AppPrefs.setConnectServer(new ServerItem("Fast servers", null, null, null, null, null, null, 0.0F, true, 254));
        // Passing true means the profile is always named "Fast Server", whatever the item's
        // country.
        this.viewModel.saveAndSelectProfile(serverItem, true);
        return Unit.INSTANCE;
    }

    public FastServerAction(ProxyViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
