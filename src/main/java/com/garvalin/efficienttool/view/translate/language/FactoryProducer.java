package com.garvalin.efficienttool.view.translate.language;

import androidx.activity.ComponentActivity;

import ua.a_2;

import va.j_2;

public final class FactoryProducer extends j_2 implements a_2 {
    public final ComponentActivity activity;

    public FactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object b() {
        return this.activity.g();
    }
}
