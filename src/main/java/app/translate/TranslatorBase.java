/*
 * Common abstract entry point that translates text between two locales and reports the outcome
 * through an async callback.
 */
package app.translate;

import app.async.AsyncCallback;
import locale.AppLocale;

public abstract class TranslatorBase {
   public abstract void translate(AsyncCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale);
}
