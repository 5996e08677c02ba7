package com.garvalin.efficienttool.view.launch;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a0_2;

import app.AppHolder;
import app.ads.AdManager;
import app.events.AppEventUpload2;
import app.events.UpOpenEventJob;
import app.ui.BaseActivity;

import callback.LanguagesObserver;

import com.garvalin.efficienttool.TranslateApp;

import databinding.ActivityLaunchBinding;

import db.a1_2;
import db.o0_2;

import launch.LaunchObserver;
import launch.LaunchProgressCoroutine;
import launch.LaunchViewModel;

import p.b_2;

import va.j_2;
import va.o_2;

/**
 * Launch screen. It reads the binding and view model through their delegates. While the app is not
 * ready, back exits the app.
 */
public final class LaunchActivity extends BaseActivity {
    public static final int $stable = 0;
    public final ja.e_2 binding;
    public final ja.e_2 viewModel;
    /**
     * Starts true. onPause and onStop set it true; only onResume sets it false.
     */
    public boolean isPaused = true;

    public LaunchActivity() {
        final class BindingInflater extends j_2 implements ua.a_2 {
            @Override
            public Object b() {
                View view = LaunchActivity.this.getLayoutInflater()
                        .inflate(com.garvalin.efficienttool.R.layout.activity_launch, null, false);
                // A missing progress view fails fast with a NullPointerException that names the
                // missing resource.
                ProgressBar progress = (ProgressBar) b1.a_2.a(view, com.garvalin.efficienttool.R.id.progress);
                if (progress == null) {
                    String resourceName = view.getResources()
                            .getResourceName(com.garvalin.efficienttool.R.id.progress);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                return new ActivityLaunchBinding((ConstraintLayout) view, progress);
            }

            public BindingInflater() {
                super(0);
            }
        }
        binding = z.a_2.c(new BindingInflater());
        FactoryProducer factoryProducer = new FactoryProducer(this);
        viewModel = new a0_2<>(o_2.a(LaunchViewModel.class), new StoreProducer(this), factoryProducer);
    }

    public final LaunchViewModel getViewModel() {
        return (LaunchViewModel) this.viewModel.getValue();
    }

    @Override
    public void onBackPressed() {
        // Once the app is ready, back does nothing: super is not called, so the screen stays.
        if (!AppHolder.getApp().ready) {
            AppExit.exit();
            return;
        }
    }

    @Override
    public m1.a_2 getBinding() {
        return (ActivityLaunchBinding) this.binding.getValue();
    }

    @Override
    public void initViews() {
        AppEventUpload2 uploader = AppEventUpload2.INSTANCE;
        // Any Throwable thrown while starting the open-event upload is caught and handed on, so
        // launch continues.
        try {
            b_2.h(a1_2.q, null, 0, new UpOpenEventJob(uploader, null), 3, null);
        } catch (Throwable error) {
            e.a_2.g(error);
        }
        TranslateApp app = AppHolder.getApp();
        g9.b_2 remoteConfig = app.getRemoteConfig();
        // The remote config fetch uses the stored minimum fetch interval, or the handler's default
        // when none is stored. The fetch chain ends with LanguagesObserver.
        com.google.firebase.remoteconfig.internal.a_2 fetchHandler = remoteConfig.f;
        // Fetch remote config with the stored minimum fetch interval
        long interval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds",
                com.google.firebase.remoteconfig.internal.a_2.i);
        fetchHandler.e.b().i(fetchHandler.c, new p2.d_2(fetchHandler, interval)).q(c1.d_2.t)
                .p(remoteConfig.b, new g9.a_2(remoteConfig, 0)).c(new LanguagesObserver(app));
        // One observer class handles both streams, told apart by its second argument: 0 for
        // serviceReady, 1 for umpInit.
        this.getViewModel().serviceReady.e(this, new LaunchObserver(this, 0));
        this.getViewModel().umpInit.e(this, new LaunchObserver(this, 1));
        LaunchViewModel model = this.getViewModel();
        // Both observers are attached before umpCoroutine starts and before the progress job is
        // launched.
        model.umpCoroutine.start();
        b_2.h(e.b_2.d(model), o0_2.c, 0, new LaunchProgressCoroutine(model, null), 2, null);
        AdManager adManager = AdManager.INSTANCE;
        // Three ad placements are requested up front, each by its key.
        adManager.loadAd("tran_conn");
        adManager.loadAd("tran_home");
        adManager.loadAd("tran_translate");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isPaused = true;
    }
}
