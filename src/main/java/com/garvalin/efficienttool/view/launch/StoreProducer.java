package com.garvalin.efficienttool.view.launch;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Store producer for the view model delegate. Each call to invoke() returns the activity's store.
 */
public final class StoreProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public StoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getViewModelStore();
    }
}
