// Helper of the stand-in for ML Kit translate (no public counterpart): the model manager
// behind TranslateRemoteModel. It is NOT a real translator and downloads nothing: a "download"
// only waits about a second and then records the language as downloaded in SharedPreferences.
package com.google.mlkit.nl.translate;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the set of "downloaded" languages in the app's SharedPreferences file
 * {@value #PREFS_NAME}, string-set key {@value #KEY_DOWNLOADED}. English is always downloaded
 * and is never stored or removed. All disk access happens on a background thread; every task
 * completes on that thread.
 */
final class TranslateModelManager implements RemoteModelManagerInterface<TranslateRemoteModel> {

    static final String PREFS_NAME = "mlkit_translate_stand_in";
    static final String KEY_DOWNLOADED = "downloaded_languages";
    static final long DOWNLOAD_DELAY_MS = 1000L;

    private static final ScheduledExecutorService BACKGROUND = createBackgroundExecutor();

    private final Context appContext;
    private final Object lock = new Object();
    /** Downloads in progress, by language; guarded by {@link #lock}. */
    private final Map<String, Task<Void>> pending = new HashMap<>();

    TranslateModelManager(Context context) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    /** The shared background executor of the stand-in (daemon threads). */
    static Executor background() {
        return BACKGROUND;
    }

    /**
     * Runs {@code work} on {@code executor}; the task gets its result, or the exception it throws
     * (also a rejection by the executor).
     */
    static <T> Task<T> callOn(Executor executor, Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            executor.execute(() -> {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                source.setResult(result);
            });
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    @Override
    public Task<Void> download(TranslateRemoteModel model, DownloadConditions conditions) {
        // Conditions (Wi-Fi, charging) are accepted and ignored: nothing is really fetched.
        final String language = Objects.requireNonNull(model, "model").getLanguage();
        final TaskCompletionSource<Void> source;
        synchronized (lock) {
            Task<Void> inProgress = pending.get(language);
            if (inProgress != null) {
                return inProgress;
            }
            source = new TaskCompletionSource<>();
            pending.put(language, source.getTask());
        }
        BACKGROUND.execute(() -> {
            boolean already;
            try {
                already = isDownloadedNow(language);
            } catch (RuntimeException e) {
                fail(language, source, e);
                return;
            }
            if (already) {
                finish(language, source, false);
            } else {
                BACKGROUND.schedule(() -> finish(language, source, true),
                        DOWNLOAD_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        });
        return source.getTask();
    }

    /** No-op success for English, which is built in and cannot be deleted. */
    @Override
    public Task<Void> deleteDownloadedModel(TranslateRemoteModel model) {
        final String language = Objects.requireNonNull(model, "model").getLanguage();
        return callOn(BACKGROUND, () -> {
            if (!TranslateLanguage.ENGLISH.equals(language)) {
                synchronized (lock) {
                    Set<String> stored = readStored();
                    if (stored.remove(language)) {
                        writeStored(stored);
                    }
                }
            }
            return null;
        });
    }

    @Override
    public Task<Set<TranslateRemoteModel>> getDownloadedModels() {
        return callOn(BACKGROUND, () -> {
            Set<String> languages;
            synchronized (lock) {
                languages = readStored();
            }
            languages.add(TranslateLanguage.ENGLISH);
            Set<TranslateRemoteModel> models = new HashSet<>();
            for (String language : languages) {
                if (TranslateLanguage.isOffered(language)) {
                    models.add(new TranslateRemoteModel.Builder(language).build());
                }
            }
            return models;
        });
    }

    @Override
    public Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
        final String language = Objects.requireNonNull(model, "model").getLanguage();
        return callOn(BACKGROUND, () -> isDownloadedNow(language));
    }

    /** Reads the stored state synchronously; call off the main thread. */
    boolean isDownloadedNow(String language) {
        if (TranslateLanguage.ENGLISH.equals(language)) {
            return true;
        }
        synchronized (lock) {
            return readStored().contains(language);
        }
    }

    private void finish(String language, TaskCompletionSource<Void> source, boolean store) {
        try {
            synchronized (lock) {
                if (store) {
                    Set<String> stored = readStored();
                    if (stored.add(language)) {
                        writeStored(stored);
                    }
                }
                pending.remove(language);
            }
        } catch (RuntimeException e) {
            fail(language, source, e);
            return;
        }
        source.setResult(null);
    }

    private void fail(String language, TaskCompletionSource<Void> source, RuntimeException cause) {
        synchronized (lock) {
            pending.remove(language);
        }
        source.setException(new MlKitException(
                "Could not record the stand-in download of '" + language + "'",
                MlKitException.INTERNAL, cause));
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A mutable copy of the stored languages; hold {@link #lock}. */
    private Set<String> readStored() {
        Set<String> stored = prefs().getStringSet(KEY_DOWNLOADED, Collections.<String>emptySet());
        return new HashSet<>(stored != null ? stored : Collections.<String>emptySet());
    }

    /** Hold {@link #lock}. */
    private void writeStored(Set<String> languages) {
        if (!prefs().edit().putStringSet(KEY_DOWNLOADED, new HashSet<>(languages)).commit()) {
            throw new IllegalStateException("SharedPreferences commit failed");
        }
    }

    private static ScheduledExecutorService createBackgroundExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, runnable -> {
            Thread thread = new Thread(runnable, "translate-stand-in-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        executor.setRemoveOnCancelPolicy(true);
        return executor;
    }
}
