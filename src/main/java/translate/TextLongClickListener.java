/*
 * Long-click handler that copies text from the fragment to the clipboard through the view model.
 * index 0 copies the source text, and any other index copies the result text.
 */
package translate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TextLongClickListener implements View.OnLongClickListener {

    public final int index;
    public final TranslateFragment fragment;

    @Override
    public final boolean onLongClick(View it) {

        // Only 0 selects the source text; for example, both 1 and 2 fall to the result text.
        switch (index) {

            case 0:
                return copySource(fragment, it);

            default:
                return copyResult(fragment, it);
        }
    }

    private static final boolean copySource(TranslateFragment translateFragment, View it) {

        Intrinsics.checkNotNullParameter(translateFragment, "this$0");
        translateFragment.getViewModel().copyToClipboard(translateFragment.getBinding().sourceText.getText());
        // Returning true marks the long click as consumed, so Android does not handle it further.
        return true;
    }

    private static final boolean copyResult(TranslateFragment translateFragment, View it) {

        Intrinsics.checkNotNullParameter(translateFragment, "this$0");
        translateFragment.getViewModel().copyToClipboard(translateFragment.getBinding().resultText.getText());
        return true;
    }

    public TextLongClickListener(final TranslateFragment translateFragment, final int index) {

        this.index = index;
        this.fragment = translateFragment;
    }
}
