/*
 * Runs the launch screen: initViews sends an open event, starts a remote config fetch, attaches
 * two LaunchObserver instances to the LaunchViewModel streams, starts the view model's
 * umpCoroutine and the launchProgress coroutine, and preloads three ad slots. The binding is built
 * lazily through getBinding, and the view model lazily through getViewModel. isPaused records
 * whether the activity is between onResume and the next onPause or onStop.
 */
package com.garvalin.efficienttool.view.launch;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.AppHolder;
import app.ads.AdManager;
import app.events.ApiEventUpload;
import app.events.UpOpenEventJob;
import app.ui.BaseActivity;

import callback.LanguagesObserver;

import com.garvalin.efficienttool.TranslateApp;

import com.garvalin.efficienttool.databinding.ActivityLaunchBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import launch.LaunchObserver;
import launch.LaunchProgressCoroutineKt;
import launch.LaunchViewModel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LaunchActivity extends BaseActivity {
    public final Lazy binding;
    public final Lazy viewModel;
    /**
     * Starts true and turns false only in onResume, so it reads true before the first resume and
     * after any pause or stop.
     */
    public boolean isPaused = true;

    public LaunchActivity() {
        final class BindingInflater extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Inflated with no parent; the progress bar is required, and if it is missing the
                // method throws with its resource name in the message.
                View view = LaunchActivity.this.getLayoutInflater()
                        .inflate(com.garvalin.efficienttool.R.layout.activity_launch, null, false);
                ProgressBar progress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, com.garvalin.efficienttool.R.id.progress);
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
        binding = LazyKt.lazy(new BindingInflater());
        // The view model lives in this activity's ViewModelStore and is created with the default
        // factory and empty extras the first time getViewModel is called.
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LaunchViewModel.class), new StoreProducer(this), new FactoryProducer(this), () -> CreationExtras.Empty.INSTANCE);
    }

    public final LaunchViewModel getViewModel() {
        return (LaunchViewModel) this.viewModel.getValue();
    }

    @Override
    public void onBackPressed() {
        // Before the app is ready, back exits through AppExit; once it is ready, the method
        // returns without calling super, so back has no effect on this screen.
        if (!AppHolder.getApp().ready) {
            AppExit.exit();
            return;
        }
    }

    @Override
    public androidx.viewbinding.ViewBinding getBinding() {
        return (ActivityLaunchBinding) this.binding.getValue();
    }

    @Override
    public void initViews() {
        ApiEventUpload uploader = ApiEventUpload.INSTANCE;
        try {
            // Runs in GlobalScope, so the upload is not tied to this activity's lifecycle; a throw
            // while launching it is caught, and the rest of initViews still runs.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpOpenEventJob(uploader, null));
        } catch (Throwable error) {
            kotlin.ResultKt.createFailure(error);
        }
        TranslateApp app = AppHolder.getApp();
        app.getRemoteConfig().fetchAndActivate().addOnCompleteListener(new LanguagesObserver(app));
        // One observer class handles both streams, told apart by its second argument: 0 for
        // progressUpdates, 1 for umpInit.
        this.getViewModel().progressUpdates.observe(this, new LaunchObserver(this, 0));
        this.getViewModel().umpInit.observe(this, new LaunchObserver(this, 1));
        LaunchViewModel model = this.getViewModel();
        model.umpCoroutine.start();
        // Runs on the main dispatcher in the view model's scope, so it is cancelled when the view
        // model is cleared, not when the activity is recreated.
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> LaunchProgressCoroutineKt.launchProgress(model, cont));
        AdManager adManager = AdManager.INSTANCE;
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
