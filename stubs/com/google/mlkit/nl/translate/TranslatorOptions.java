// Stand-in for ML Kit translate's TranslatorOptions class, written for this build.
// It is NOT a real translator: these options only pick the pretend source and target languages.
package com.google.mlkit.nl.translate;

import java.util.concurrent.Executor;

/**
 * Source and target language of a {@link Translator}, plus an optional executor on which its
 * tasks complete. Equality and hash code use only the two languages (so it can key a cache).
 */
public class TranslatorOptions {

    private final String sourceLanguage;
    private final String targetLanguage;
    private final Executor executor;

    private TranslatorOptions(String sourceLanguage, String targetLanguage, Executor executor) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.executor = executor;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    /** The executor set on the builder, or null when none was set (a background thread is used). */
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranslatorOptions)) {
            return false;
        }
        TranslatorOptions other = (TranslatorOptions) o;
        return sourceLanguage.equals(other.sourceLanguage)
                && targetLanguage.equals(other.targetLanguage);
    }

    @Override
    public int hashCode() {
        return 31 * sourceLanguage.hashCode() + targetLanguage.hashCode();
    }

    @Override
    public String toString() {
        return "TranslatorOptions(stand-in){" + sourceLanguage + "->" + targetLanguage + "}";
    }

    public static class Builder {
        private String sourceLanguage;
        private String targetLanguage;
        private Executor executor;

        public Builder() {
        }

        public Builder setSourceLanguage(String sourceLanguage) {
            this.sourceLanguage = sourceLanguage;
            return this;
        }

        public Builder setTargetLanguage(String targetLanguage) {
            this.targetLanguage = targetLanguage;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * @throws IllegalArgumentException if either language is unset or not offered by
         *     {@link TranslateLanguage}.
         */
        public TranslatorOptions build() {
            if (!TranslateLanguage.isOffered(sourceLanguage)) {
                throw new IllegalArgumentException("Unsupported source language: " + sourceLanguage);
            }
            if (!TranslateLanguage.isOffered(targetLanguage)) {
                throw new IllegalArgumentException("Unsupported target language: " + targetLanguage);
            }
            return new TranslatorOptions(sourceLanguage, targetLanguage, executor);
        }
    }
}
