package com.garvalin.efficienttool.view.launch;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory producer for the view model delegate. Each call to invoke() reads the factory from the
 * activity again.
 */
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
