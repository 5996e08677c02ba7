package com.garvalin.efficienttool.view.translate.language;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.g0_2;

import ua.a_2;

import va.j_2;

public final class StoreProducer extends j_2 implements a_2 {
    public final ComponentActivity activity;

    public StoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object b() {
        g0_2 store = this.activity.k();
        return store;
    }
}
