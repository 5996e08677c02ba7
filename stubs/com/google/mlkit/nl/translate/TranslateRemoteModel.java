// Stand-in for ML Kit translate's TranslateRemoteModel class, written for this build.
// It is NOT a real translator: the "model" is only a language code; nothing is ever fetched.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

/** The (pretend) translation model for one language. Equal when the languages are equal. */
public class TranslateRemoteModel extends RemoteModel {

    private final String language;

    private TranslateRemoteModel(String language) {
        // RemoteModel requires exactly one of a model name or a base model; the name is the code.
        super(language, null, ModelType.TRANSLATE);
        this.language = language;
    }

    /** The language code of this model, one of {@link TranslateLanguage#getAllLanguages()}. */
    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranslateRemoteModel)) {
            return false;
        }
        return language.equals(((TranslateRemoteModel) o).language);
    }

    @Override
    public int hashCode() {
        return language.hashCode();
    }

    @Override
    public String toString() {
        return "TranslateRemoteModel(stand-in){language=" + language + "}";
    }

    /** Builds a model for a language code offered by {@link TranslateLanguage}. */
    public static class Builder {
        private final String language;

        public Builder(String language) {
            if (language == null) {
                throw new NullPointerException("language must not be null");
            }
            this.language = language;
        }

        /** @throws IllegalArgumentException if the language is not offered by the stand-in. */
        public TranslateRemoteModel build() {
            if (!TranslateLanguage.isOffered(language)) {
                throw new IllegalArgumentException("Unsupported translate language: " + language);
            }
            return new TranslateRemoteModel(language);
        }
    }
}
