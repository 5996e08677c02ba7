/*
 * A click listener whose onClick does nothing.
 */
package translate;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    /**
     * Shared instance, since the listener holds no state.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {

        // A click does nothing.
    }
}
