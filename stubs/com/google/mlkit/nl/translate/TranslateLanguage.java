// Stand-in for ML Kit translate's TranslateLanguage class, written for this build.
// It is NOT a real translator: it only lists the language codes the stand-in offers.
package com.google.mlkit.nl.translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Language codes (BCP-47 primary language subtags) offered by the stand-in. */
public final class TranslateLanguage {

    public static final String ARABIC = "ar";
    public static final String CHINESE = "zh";
    public static final String DUTCH = "nl";
    public static final String ENGLISH = "en";
    public static final String FRENCH = "fr";
    public static final String GERMAN = "de";
    public static final String HINDI = "hi";
    public static final String INDONESIAN = "id";
    public static final String ITALIAN = "it";
    public static final String JAPANESE = "ja";
    public static final String KOREAN = "ko";
    public static final String POLISH = "pl";
    public static final String PORTUGUESE = "pt";
    public static final String RUSSIAN = "ru";
    public static final String SPANISH = "es";
    public static final String SWEDISH = "sv";
    public static final String THAI = "th";
    public static final String TURKISH = "tr";
    public static final String UKRAINIAN = "uk";
    public static final String VIETNAMESE = "vi";

    /** All offered codes, sorted by code. */
    private static final List<String> ALL;

    static {
        List<String> codes = new ArrayList<>(Arrays.asList(
                ARABIC, CHINESE, DUTCH, ENGLISH, FRENCH, GERMAN, HINDI, INDONESIAN, ITALIAN,
                JAPANESE, KOREAN, POLISH, PORTUGUESE, RUSSIAN, SPANISH, SWEDISH, THAI, TURKISH,
                UKRAINIAN, VIETNAMESE));
        Collections.sort(codes);
        ALL = Collections.unmodifiableList(codes);
    }

    private TranslateLanguage() {
    }

    /** Returns an unmodifiable list of every offered language code, sorted by code. */
    public static List<String> getAllLanguages() {
        return ALL;
    }

    /**
     * Returns the offered code for a language tag, or null if the language is not offered.
     *
     * <p>Matching is case-insensitive and accepts '_' as well as '-'. A tag with region or
     * script subtags is reduced to its primary language subtag ("zh-CN" and "pt_BR" give "zh"
     * and "pt"). The legacy Java code "in" (as returned by {@code Locale#getLanguage()} for
     * Indonesian) is accepted as "id".
     */
    public static String fromLanguageTag(String tag) {
        if (tag == null) {
            return null;
        }
        String normalized = tag.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            return null;
        }
        int dash = normalized.indexOf('-');
        String primary = dash < 0 ? normalized : normalized.substring(0, dash);
        if ("in".equals(primary)) {
            primary = INDONESIAN;
        }
        return ALL.contains(primary) ? primary : null;
    }

    static boolean isOffered(String code) {
        return code != null && ALL.contains(code);
    }
}
