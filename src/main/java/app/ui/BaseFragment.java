/*
 * Abstract fragment whose view is the subclass's view-binding root, with setupViews called once
 * that view exists and a helper that starts an activity with no transition animation.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseFragment extends Fragment {

    public abstract ViewBinding getBinding();

    public abstract void setupViews();

    public final void launchActivity(Class<?> activityClass, Function1<? super Intent, Unit> block) {
        Intent intent = new Intent(requireContext(), activityClass);
        // The block fills in extras or flags before startActivity, since changes made after the
        // start would not reach the new activity.
        block.invoke(intent);
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must already be inflated when the framework asks for the view; the inflater
        // and container are not used.
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Execute Immediately.
        setupViews();
    }
}
