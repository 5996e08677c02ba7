/*
 * Reacts to each finished edit of the input field. It pushes the new text to the view model, then
 * either hides the clear button and empties the result when the text is blank, or shows the
 * button. The other two TextWatcher callbacks do nothing.
 */
package translate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class InputTextWatcher implements TextWatcher {

    public final TranslateFragment fragment;

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {

        TranslateFragment fragment = this.fragment;
        TranslateViewModel viewModel = fragment.getViewModel();
        // Every edit, including one that empties the field, is pushed to inputText before the
        // branch below.
        String text = String.valueOf(s);
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(text, "text");
        viewModel.getInputText().setValue(text);
        // Blank means empty or whitespace only, so "   " also hides the button and clears the
        // result.
        if (s == null || StringsKt.isBlank(s)) {
            fragment.getBinding().clearButton.setVisibility(View.GONE);
            fragment.getBinding().resultText.setText("");
            return;
        }
        fragment.getBinding().clearButton.setVisibility(View.VISIBLE);
    }

    public InputTextWatcher(TranslateFragment translateFragment) {

        this.fragment = translateFragment;
    }
}
