/*
 * Passes the activity's default view model factory to the ViewModelLazy in LanguageActivity,
 * reading it from the activity each time invoke runs.
 */
package com.garvalin.efficienttool.view.translate.language;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FactoryProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public FactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
