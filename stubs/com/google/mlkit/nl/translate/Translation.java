// Stand-in for ML Kit translate's Translation class, written for this build.
// It is NOT a real translator: its clients return the input text tagged with the target
// language, e.g. "[fr] Hello", once both languages are marked as downloaded.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** Entry point for (pretend) translators. */
public class Translation {

    /**
     * Hands out translators that do not translate. A translator checks with the shared model
     * manager that both of its languages are recorded as downloaded, then returns the input behind
     * a tag naming the target language. Its download method joins one or two manager downloads
     * into a single task.
     */
    private Translation() {
    }

    /**
     * Returns a new translator for the options. Requires MlKitContext to have been initialized
     * with a {@link TranslateRegistrar}.
     *
     * @throws IllegalStateException if MlKitContext is not initialized or lacks the registrar
     */
    public static Translator getClient(TranslatorOptions options) {
        Objects.requireNonNull(options, "options");
        TranslateModelManager manager = MlKitContext.getInstance().get(TranslateModelManager.class);
        if (manager == null) {
            throw new IllegalStateException(
                    "TranslateRegistrar was not passed to MlKitContext.initialize");
        }
        return new StandInTranslator(options, manager);
    }

    /** Tags text with the target language; tasks complete on the options' executor or a background thread. */
    private static final class StandInTranslator implements Translator {
        private final String source;
        private final String target;
        private final Executor executor;
        private final TranslateModelManager manager;
        private volatile boolean closed;

        StandInTranslator(TranslatorOptions options, TranslateModelManager manager) {
            this.source = options.getSourceLanguage();
            this.target = options.getTargetLanguage();
            Executor chosen = options.getExecutor();
            this.executor = chosen != null ? chosen : TranslateModelManager.background();
            this.manager = manager;
        }

        @Override
        public Task<String> translate(final String text) {
            Objects.requireNonNull(text, "text");
            if (closed) {
                return Tasks.forException(closedException());
            }
            return TranslateModelManager.callOn(executor, () -> {
                if (closed) {
                    throw closedException();
                }
                requireDownloaded(source);
                requireDownloaded(target);
                // Unlike ML Kit, which returns translated text, this stub returns the input
                // unchanged behind a target-language tag, and empty input stays empty.
                return text.isEmpty() ? "" : "[" + target + "] " + text;
            });
        }

        @Override
        public Task<Void> downloadModelIfNeeded() {
            return downloadModelIfNeeded(new DownloadConditions.Builder().build());
        }

        @Override
        public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
            if (closed) {
                return Tasks.forException(closedException());
            }
            DownloadConditions actual =
                    conditions != null ? conditions : new DownloadConditions.Builder().build();
            // The conditions are passed on, but the manager ignores them, unlike ML Kit, which
            // waits for Wi-Fi or charging when they are set.
            Task<Void> sourceTask =
                    manager.download(new TranslateRemoteModel.Builder(source).build(), actual);
            final List<Task<Void>> parts = source.equals(target)
                    ? Collections.singletonList(sourceTask)
                    : Arrays.asList(sourceTask, manager.download(
                            new TranslateRemoteModel.Builder(target).build(), actual));
            final TaskCompletionSource<Void> result = new TaskCompletionSource<>();
            final AtomicInteger remaining = new AtomicInteger(parts.size());
            // Listeners run on this translator's executor, never on the main thread.
            OnCompleteListener<Void> onPart = done -> {
                if (remaining.decrementAndGet() == 0) {
                    settle(parts, result);
                }
            };
            for (Task<Void> part : parts) {
                part.addOnCompleteListener(executor, onPart);
            }
            return result.getTask();
        }

        private static void settle(List<Task<Void>> parts, TaskCompletionSource<Void> result) {
            for (Task<Void> part : parts) {
                if (part.isCanceled()) {
                    result.setException(new MlKitException("Model download was cancelled",
                            MlKitException.CANCELLED));
                    return;
                }
                if (!part.isSuccessful()) {
                    Exception e = part.getException();
                    result.setException(e != null ? e
                            : new MlKitException("Model download failed", MlKitException.UNKNOWN));
                    return;
                }
            }
            result.setResult(null);
        }

        @Override
        public void close() {
            closed = true;
        }

        private void requireDownloaded(String language) throws MlKitException {
            if (!manager.isDownloadedNow(language)) {
                throw new MlKitException("Translation model for language '" + language
                        + "' is not downloaded", MlKitException.NOT_FOUND);
            }
        }

        private static MlKitException closedException() {
            return new MlKitException("Translator has been closed",
                    MlKitException.FAILED_PRECONDITION);
        }
    }
}
