// Stand-in for the AdMob SDK's VideoController: the video controls of a native ad. The served ads
// carry no video, so it only remembers the remote controller it was given.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.RemoteVideoController;

public final class VideoController {

    private RemoteVideoController remoteController;

    public VideoController() {
    }

    /** Attaches the controller that the ad's remote side reported. */
    public void setRemoteController(RemoteVideoController remoteController) {
        this.remoteController = remoteController;
    }
}
