/*
 * Shows the language picker: a RecyclerView of languages fed by LanguageRepository.languages,
 * opened to choose either the origin or the target language, as the Origin intent extra says. The
 * view model, adapter and binding are each built lazily. The adapter reads isOrigin once, when it
 * is built, so initViews must set isOrigin before anything calls getAdapter. Row taps go to
 * LanguageItemListener, which also reads isOrigin and calls refreshItem after it starts a model
 * download.
 */
package com.garvalin.efficienttool.view.translate.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.AppPrefs;
import app.language.ActivityCloseClickListener;
import app.language.LanguageAdapter;
import app.language.LanguageInfo;
import app.language.LanguageRepository;
import app.language.LanguageViewModel;
import app.ui.BaseActivity;
import app.ui.BaseViewModel;

import callback.LanguagesObserver;

import com.garvalin.efficienttool.databinding.ActivityLanguageBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LanguageActivity extends BaseActivity {
    /**
     * False until initViews reads the Origin extra; false means this screen picks the target
     * language.
     */
    public boolean isOrigin;
    public final Lazy viewModelLazy;
    public final Lazy adapterLazy;
    public final Lazy bindingLazy;

    public LanguageActivity() {
        FactoryProducer factoryProducer = new FactoryProducer(this);
        viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LanguageViewModel.class), new StoreProducer(this), factoryProducer, () -> CreationExtras.Empty.INSTANCE);
        final class AdapterFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                String language;
                // Chooses the saved origin or target code, which is passed to the adapter as its
                // first argument.
                if (LanguageActivity.this.isOrigin) {
                    language = AppPrefs.getOrigin();
                } else {
                    language = AppPrefs.getTarget();
                }
                LanguageActivity activity = LanguageActivity.this;
                LanguageItemListener listener = new LanguageItemListener(activity);
                return new LanguageAdapter(language, listener);
            }

            public AdapterFactory() {
                super(0);
            }
        }
        adapterLazy = LazyKt.lazy(new AdapterFactory());
        final class BindingInflater extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                View view = LanguageActivity.this.getLayoutInflater()
                        .inflate(com.garvalin.efficienttool.R.layout.activity_language, null, false);
                // id follows each lookup, so the exception names the first missing view in the
                // order back, bottom, languages, title; for example, with back present and bottom
                // missing, id holds R.id.bottom when the throw is reached.
                int id = com.garvalin.efficienttool.R.id.back;
                ImageView back = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.garvalin.efficienttool.R.id.back);
                if (back != null) {
                    id = com.garvalin.efficienttool.R.id.bottom;
                    ImageView bottom = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.garvalin.efficienttool.R.id.bottom);
                    if (bottom != null) {
                        id = com.garvalin.efficienttool.R.id.languages;
                        RecyclerView languages = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                com.garvalin.efficienttool.R.id.languages);
                        if (languages != null) {
                            id = com.garvalin.efficienttool.R.id.title;
                            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.garvalin.efficienttool.R.id.title);
                            if (title != null) {
                                return new ActivityLanguageBinding((ConstraintLayout) view, back, bottom, languages, title);
                            }
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            public BindingInflater() {
                super(0);
            }
        }
        bindingLazy = LazyKt.lazy(new BindingInflater());
    }

    public final LanguageAdapter getAdapter() {
        return (LanguageAdapter) this.adapterLazy.getValue();
    }

    @Override
    public ActivityLanguageBinding getBinding() {
        return (ActivityLanguageBinding) this.bindingLazy.getValue();
    }

    @Override
    public void initViews() {
        // Must run before getAdapter, because the lazy adapter reads isOrigin only once, when it
        // is built.
        this.isOrigin = this.getIntent().getBooleanExtra("Origin", false);
        BaseViewModel viewModel = (LanguageViewModel) this.viewModelLazy.getValue();
        RecyclerView languages = this.getBinding().languages;
        viewModel.clipToRoundedCorners(languages, 8);
        this.getBinding().back.setOnClickListener(new ActivityCloseClickListener(this));
        // Vertical and not reversed, so rows run top to bottom in adapter order.
        this.getBinding().languages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.getBinding().languages.setAdapter(this.getAdapter());
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        LanguageRepository.languages.observe(this, new LanguagesObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every row, which cancels the spinners of rows still loading.
        this.getBinding().languages.setAdapter(null);
    }

    /**
     * Puts a row in the downloading state. download 0 is the state in which a tap only shows the
     * wait tip, the code is added to LanguageRepository.pendingCodes, and the row is redrawn with
     * info as payload for a partial bind.
     */
    public final void refreshItem(LanguageInfo info, int position) {
        info.download = 0;
        LanguageRepository.pendingCodes.add(info.code);
        // A range of one at position does the same as notifyItemChanged(position, info).
        this.getAdapter().notifyItemRangeChanged(position, 1, info);
    }
}
