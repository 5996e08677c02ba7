/*
 * Value type for one translatable language, holding its code and a mutable download state. The
 * sync logic uses 1 for downloaded, 0 for pending and -1 for not downloaded. Equality and hashing
 * cover both fields.
 */
package app.language;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LanguageInfo {
    public final String code;
    public int download;

    // When bit 2 of mask is set, download falls back to -1
    public LanguageInfo(String code, int download, int mask) {
        // With mask 2 and download 0, the form the repository uses for its initial list, the
        // result is -1; with mask 0, download is kept.
        int value = (mask & 2) != 0 ? -1 : download;
        
        this.code = code;
        this.download = value;
    }

    public LanguageInfo(String code, int download) {
        this.code = code;
        this.download = download;
    }

    public final String getDisplayName() {
        
        // code is treated as a language by Locale, so the name is given in the device's default
        // display locale.
        String name = new Locale(this.code).getDisplayName();
        Intrinsics.checkNotNullExpressionValue(name, "Locale(code).displayName");
        return name;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LanguageInfo)) {
            return false;
        }
        LanguageInfo languageInfo = (LanguageInfo) o;
        if (!Intrinsics.areEqual(this.code, languageInfo.code)) {
            return false;
        }
        return this.download == languageInfo.download;
    }

    /**
     * download feeds the hash, so an item must not be changed while it is held in a hash-based
     * collection.
     */
    public int hashCode() {
        return (this.code.hashCode() * 31) + this.download;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LanInfo(code=");
        sb.append(this.code);
        sb.append(", download=");
        sb.append(this.download);
        sb.append(')');
        return sb.toString();
    }
}
