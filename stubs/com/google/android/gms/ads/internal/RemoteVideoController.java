// Stand-in for the AdMob SDK's internal remote video controller that a native ad's delegate
// reports. The served ads carry no video, so it has no members.
package com.google.android.gms.ads.internal;

public interface RemoteVideoController {
}
