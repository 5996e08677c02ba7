/*
 * Click listener shared by four screens; its only effect is to close the screen it was built with.
 * Each constructor stores its activity together with a kind tag from 0 to 3. onClick switches on
 * that tag, casts the stored object back to its screen type and calls finish() on it.
 */
package app.language;

import android.view.View;

import com.garvalin.efficienttool.view.translate.language.LanguageActivity;
import com.garvalin.efficienttool.view.vpn.result.ResultActivity;
import com.garvalin.efficienttool.view.vpn.server.ServerActivity;
import com.garvalin.efficienttool.view.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityCloseClickListener implements View.OnClickListener {

    public final Object activity;
    /**
     * The tag is set only by the constructor overload used: 0 for the language screen, 1 for
     * result, 2 for server and 3 for web. It decides which cast onClick makes, so the tag and the
     * stored activity's type always match.
     */
    public final int kind;

    public ActivityCloseClickListener(LanguageActivity activity) {
        this.kind = 0;
        this.activity = activity;
    }

    public ActivityCloseClickListener(ResultActivity activity) {
        this.kind = 1;
        this.activity = activity;
    }

    public ActivityCloseClickListener(ServerActivity activity) {
        this.kind = 2;
        this.activity = activity;
    }

    public ActivityCloseClickListener(WebActivity activity) {
        this.kind = 3;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LanguageActivity activity = (LanguageActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            case 1: {
                ResultActivity activity = (ResultActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            case 2: {
                ServerActivity activity = (ServerActivity) this.activity; 
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            // Only kind 3 reaches this branch, since the constructors set no other tag than 0 to
            // 3.
            default: {
                WebActivity activity = (WebActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
            }
        }
    }
}
