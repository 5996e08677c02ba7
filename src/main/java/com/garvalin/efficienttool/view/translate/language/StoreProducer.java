/*
 * Passes this activity's ViewModelStore to the ViewModelLazy in LanguageActivity, so the
 * LanguageViewModel is kept in that store across configuration changes.
 */
package com.garvalin.efficienttool.view.translate.language;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public StoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        return store;
    }
}
