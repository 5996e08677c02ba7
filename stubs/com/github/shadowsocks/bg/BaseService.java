// Stand-in for Shadowsocks core's class BaseService (only the parts this app uses).
package com.github.shadowsocks.bg;

/** Holder for the service state enum. */
public final class BaseService {
    private BaseService() {
    }

    /**
     * Service states. The order is part of the contract: the state travels as its ordinal
     * (2 Connected, 3 Switching, 5 Stopped), so do not reorder.
     */
    public enum State {
        Idle,
        Connecting(true),
        Connected(true),
        Switching,
        Stopping,
        Stopped;

        /** Whether a user may ask the service to stop while in this state. */
        public final boolean canStop;

        State() {
            this(false);
        }

        State(boolean canStop) {
            this.canStop = canStop;
        }
    }
}
