/*
 * Binds the translate tab's layout. inflate creates the layout with no parent, and the constructor
 * then looks up each view by id. The lookups are not checked, so a view missing from the layout
 * leaves its field null instead of failing here.
 */
package com.garvalin.efficienttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garvalin.efficienttool.R;

/**
 * The translate tab. The source text box is both resultOrigin and sourceText, and the result box
 * both resultTarget and resultText: the fragment reads each under both names.
 */
public final class FragmentTranslateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout ad;
    public final View back;
    public final View clearButton;
    public final View exchange;
    public final View inputPanel;
    public final View origin;
    public final View resultBg;
    public final Group resultGroup;
    public final EditText resultOrigin;
    public final TextView resultTarget;
    public final TextView resultText;
    public final TextView sourceLanguage;
    public final EditText sourceText;
    public final View target;
    public final TextView targetLanguage;
    public final View translate;

    /**
     * Private, so inflate is the only way to build one.
     */
    private FragmentTranslateBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ad = rootView.findViewById(R.id.ad);
        this.back = rootView.findViewById(R.id.back);
        this.clearButton = rootView.findViewById(R.id.clear_button);
        this.exchange = rootView.findViewById(R.id.exchange);
        this.inputPanel = rootView.findViewById(R.id.input_panel);
        this.origin = rootView.findViewById(R.id.origin);
        this.resultBg = rootView.findViewById(R.id.result_bg);
        this.resultGroup = rootView.findViewById(R.id.result_group);
        // The field name says result but the id is source_text, so code that takes resultOrigin
        // gets the input box.
        this.resultOrigin = rootView.findViewById(R.id.source_text);
        this.resultTarget = rootView.findViewById(R.id.result_text);
        this.resultText = this.resultTarget;
        this.sourceLanguage = rootView.findViewById(R.id.source_language);
        this.sourceText = this.resultOrigin;
        this.target = rootView.findViewById(R.id.target);
        this.targetLanguage = rootView.findViewById(R.id.target_language);
        this.translate = rootView.findViewById(R.id.translate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given and attachToRoot is false, so the root gets no layout params from a
     * container until the caller adds it somewhere, for example by returning it as a fragment's
     * view.
     */
    public static FragmentTranslateBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException here.
        return new FragmentTranslateBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_translate, null, false));
    }
}
