/*
 * Immutable record pairing a native ad, an integer event code and a millisecond timestamp;
 * NativeAdCallback posts one with code 1 on impression and 0 on click, and equality covers all
 * three fields.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.internal.Intrinsics;

public final /* data */ class AdEvent {

    public final NativeAd nativeAd;
    public final int event;

    public AdEvent(NativeAd nativeAd, int event, long time, int defaults) {
        // 第 3 位（值 4）表示未传入 time，此时使用当前时间
        time = (defaults & 4) != 0 ? System.currentTimeMillis() : time;
        this.nativeAd = nativeAd;
        this.event = event;
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdEvent)) {
            return false;
        }
        AdEvent adEvent = (AdEvent) obj;
        if (!Intrinsics.areEqual(this.nativeAd, adEvent.nativeAd)) {
            return false;
        }
        if (this.event != adEvent.event) {
            return false;
        }
        return this.time == adEvent.time;
    }

    @Override
    public int hashCode() {
        int hashCode = ((this.nativeAd.hashCode() * 31) + this.event) * 31;
        long time = this.time;
        // Folds the 64-bit time into an int by xoring its high and low 32-bit halves.
        return hashCode + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AdEvent(nativeAd=");
        builder.append(this.nativeAd);
        builder.append(", event=");
        builder.append(this.event);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(')');
        return builder.toString();
    }

    public final long time;
}
