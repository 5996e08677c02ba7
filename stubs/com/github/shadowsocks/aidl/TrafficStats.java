// Stand-in for Shadowsocks core's class TrafficStats (only the parts this app uses).
package com.github.shadowsocks.aidl;

/** Traffic counters: rates in bytes per second, totals in bytes. */
public class TrafficStats {
    public long txRate;
    public long rxRate;
    public long txTotal;
    public long rxTotal;

    public TrafficStats() {
    }

    public TrafficStats(long txRate, long rxRate, long txTotal, long rxTotal) {
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }
}
