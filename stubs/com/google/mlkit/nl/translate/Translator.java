// Stand-in for ML Kit translate's Translator interface, written for this build.
// It is NOT a real translator: implementations only tag the input text with the target language.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.Closeable;

/** A (pretend) translator for one source/target pair; obtain one from {@link Translation}. */
public interface Translator extends Closeable {

    /**
     * Completes with a marked-up copy of {@code text} (not a translation), or fails with an
     * {@code MlKitException} (code NOT_FOUND) if either language's model is not downloaded.
     */
    Task<String> translate(String text);

    /** Downloads the source and target models if needed, with no download conditions. */
    Task<Void> downloadModelIfNeeded();

    /** Downloads the source and target models if needed. */
    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    /** Releases the translator; later calls return failed tasks. Never throws. */
    @Override
    void close();
}
