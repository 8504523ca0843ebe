package app.cache.locale;

import app.pending.StampKey;

/**
 * The language module's session for one stamp key; the module keeps one per key and hands the
 * same one out again.
 */
public final class LanguageSession {

    public final LanguageModule module;
    public final StampKey key;

    public LanguageSession(LanguageModule module, StampKey key) {
        this.module = module;
        this.key = key;
    }
}
