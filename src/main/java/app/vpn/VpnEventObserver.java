/*
 * Links the fragment's UI to its view model's live data and to activity results, with the kind
 * chosen at construction picking which branch handles a call. As an observer it reacts to service
 * state, progress values, a connect trigger and a permission request flag. As a result callback it
 * handles a chosen server or a permission answer. A granted permission starts or stops the VPN:
 * the view model goes to Switching, a linear progress animation replaces any running one, and a
 * new start or stop job replaces the previous one.
 */
package app.vpn;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.garvalin.efficienttool.R;

import app.ads.AdManager;
import app.server.ServerItem;

import androidx.lifecycle.ViewModelKt;

import com.github.shadowsocks.bg.BaseService.State;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class VpnEventObserver implements Observer, ActivityResultCallback {
  public final int kind;
  public final VPNFragment fragment;

  public VpnEventObserver(VPNFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Object obj) {
    // Kinds 0, 1 and 2 have their own branches, and any other kind, including 3, falls to the
    // permission request branch.
    switch (kind) {
      case 0: {
        VPNFragment fragment = this.fragment;
        State state = (State) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(state, "it");
        // Only Connected, Switching and Stopped change the UI. Other states are ignored.
        switch (state) {
          case Connected:
            // connected
            fragment.getBinding().robotImage.setImageResource(R.mipmap.vpn_robot_connected);
            fragment.getBinding().stateIcon.setImageResource(R.mipmap.vpn_on);
            fragment.getBinding().stateText.setText(fragment.getString(R.string.vpn_on));
            fragment.openResult(true);
            fragment.getBinding().connectText.setText("Disconnect");
            return;
          case Switching: {
            // switching: the last known service state tells the direction
            State serviceState = ProxyViewModel.lastState;
            // A true canStop shows "Disconnecting". A null state or a false canStop shows "Connecting".
            fragment.getBinding().connectText.setText(serviceState != null && serviceState.canStop ? "Disconnecting" : "Connecting");
            return;
          }
          case Stopped:
            // disconnected
            fragment.getBinding().robotImage.setImageResource(R.mipmap.vpn_robot_disconnected);
            fragment.getBinding().stateIcon.setImageResource(R.mipmap.vpn_off);
            fragment.getBinding().stateText.setText(fragment.getString(R.string.vpn_off));
            fragment.openResult(false);
            fragment.getBinding().connectText.setText("Connect");
            return;
          default:
            return;
        }
      }
      case 1: {
        VPNFragment fragment = this.fragment;
        Integer progress = (Integer) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(progress, "it");
        // A null value fails the check above before it reaches the progress bar.
        fragment.getBinding().progressBar.setProgress(progress.intValue());
        return;
      }
      case 2: {
        VPNFragment fragment = this.fragment;
        // The Boolean value is read but not used, so any emitted value leads to the same steps.
        Boolean toggle = (Boolean) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Both flags are set before the ad is requested, so they already hold by the time the
        // ScopeLauncher callback can run.
        fragment.getVpnViewModel().showResult = true;
        fragment.getVpnViewModel().isConnecting = true;
        // The ScopeLauncher is handed to showAd as a callback, and when invoked it launches a new
        // VpnStateWatcher in the fragment's lifecycle scope.
        AdManager.INSTANCE.showAd("tran_conn", fragment.requireActivity(), new ScopeLauncher(fragment));
        return;
      }
      default: {
        VPNFragment fragment = this.fragment;
        Boolean requested = (Boolean) obj;
        // This branch has no null check on the fragment; a null value fails here, and false does
        // nothing.
        Intrinsics.checkNotNullExpressionValue(requested, "it");
        if (requested.booleanValue()) {
          fragment.requestVpnPermission();
        }
        return;
      }
    }
  }

  @Override
  public void onActivityResult(Object result) {
    switch (kind) {
      case 3: {
        VPNFragment fragment = this.fragment;
        ServerItem serverItem = (ServerItem) result;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null result leaves the current server unchanged.
        if (serverItem != null) {
          fragment.updateServerState(serverItem, true);
        }
        return;
      }
      default: {
        VPNFragment fragment = this.fragment;
        Boolean granted = (Boolean) result;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(granted, "it");
        // A denied permission leaves state, animation and jobs untouched.
        if (granted) {
          ProxyViewModel viewModel = fragment.getVpnViewModel();
          State current = viewModel.stateLiveData.getValue();
          State switching = State.Switching;
          // a switch already in progress is left alone
          if (current != switching) {
            State state = viewModel.stateLiveData.getValue();
            // A state that can stop means the VPN is up, so this call stops it; a null state, or
            // one that cannot stop, starts it.
            if (state != null && state.canStop) {
              // stopping: run the progress back down to 0
              viewModel.stateLiveData.setValue(switching);
              ValueAnimator running = viewModel.animator;
              if (running != null) {
                // Cancelling the old animator keeps two animations from driving the progress at
                // once.
                running.cancel();
              }
              // Runs linearly from 100 to 0 over 5000 ms, so at 2500 ms the value is 50.
              ValueAnimator animator = ValueAnimator.ofInt(100, 0);
              animator.setDuration(5000L);
              animator.addUpdateListener(new AnimatorUpdateHandler(viewModel, 1));
              animator.setInterpolator(new LinearInterpolator());
              animator.start();
              // Stored so the next switch can cancel it.
              viewModel.animator = animator;
              // The earlier job is cancelled before it is replaced, so switchJob holds only the
              // newest job.
              Job previousJob = viewModel.switchJob;
              if (previousJob != null) {
                previousJob.cancel(null);
              }
              // The stop job runs in the view model's scope on the main dispatcher and is kept in
              // switchJob.
              viewModel.switchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> StopVpnTaskKt.stopVPN(viewModel, cont));
              AdManager.INSTANCE.loadAd("tran_vresult");
            } else {
              // starting: run the progress up to 100
              viewModel.stateLiveData.setValue(switching);
              ValueAnimator running = viewModel.animator;
              if (running != null) {
                running.cancel();
              }
              // Runs linearly from 0 to 100 over 8000 ms, so at 2000 ms the value is 25.
              ValueAnimator animator = ValueAnimator.ofInt(0, 100);
              animator.setDuration(8000L);
              animator.addUpdateListener(new AnimatorUpdateHandler(viewModel, 0));
              animator.setInterpolator(new LinearInterpolator());
              animator.start();
              viewModel.animator = animator;
              Job previousJob = viewModel.switchJob;
              if (previousJob != null) {
                previousJob.cancel(null);
              }
              viewModel.switchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> StartVpnTaskKt.startVPN(viewModel, cont));
              // Both paths request the same ad load after launching their job.
              AdManager.INSTANCE.loadAd("tran_vresult");
            }
          }
        }
        return;
      }
    }
  }
}
