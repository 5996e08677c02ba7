// Stand-in for Shadowsocks core's class Core (only the parts this app uses).
package com.github.shadowsocks;

import android.app.Application;
import android.content.Intent;

import com.github.shadowsocks.bg.VpnService;

/** Process-wide entry points: the Application and starting the service. */
public final class Core {
    /** Set by {@link #init(Application)}; used for the database, preferences and the service. */
    public static Application app;

    /** Broadcast actions understood by the service. */
    public static final class Action {
        /** Broadcast (with setPackage(app.getPackageName())) to stop the service. */
        public static final String CLOSE = "com.github.shadowsocks.CLOSE";

        private Action() {
        }
    }

    private Core() {
    }

    /** Call from Application.onCreate. */
    public static void init(Application app) {
        Core.app = app;
    }

    /**
     * Starts {@link VpnService}. Uses plain startService (the app starts it from the foreground):
     * the stand-in service posts no notification, so startForegroundService would make the
     * system kill the app when startForeground is never called.
     */
    public static void startService() {
        if (app == null) {
            throw new IllegalStateException("Core.init(Application) has not been called");
        }
        app.startService(new Intent(app, VpnService.class));
    }
}
