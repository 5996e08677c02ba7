package app.vpn;

import app.events.AppPrefs;
import app.model.ServerItem;

import ja.m_2;

import ua.l_2;

import va.j_2;

public final class FastServerAction extends j_2 implements l_2 {
    public final ProxyViewModel viewModel;

    @Override
    public Object k(Object obj) {
        // The single argument must be a ServerItem, or the cast throws ClassCastException.
        ServerItem serverItem = (ServerItem) obj;
        // Remember the fast-servers choice, then switch to the picked server.
        AppPrefs.setConnectServer(new ServerItem("Fast servers", null, null, null, null, null, null, 0.0F, true, 254));
        // Passing true means the profile is always named "Fast Server", whatever the item's
        // country.
        this.viewModel.saveAndSelectProfile(serverItem, true);
        return m_2.a;
    }

    public FastServerAction(ProxyViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
