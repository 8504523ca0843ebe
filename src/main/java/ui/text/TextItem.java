/*
 * Holds a fixed text for a UI item and builds its display form lazily. getDisplayText formats that
 * text with the raw text from getRawText, bolded when present, and caches the result per locale.
 * setState and setSelected clear the cache key, so the next call rebuilds the text.
 */
package ui.text;

import app.ui13.GameBase;
import app.error2.ArenaException;
import locale.AppLocale;
import text.markup.MarkupFormatter;

public abstract class TextItem {

  public final boolean enabled;

  public final int maxWidth;

  public boolean ready;

  public final String text;

  public AppLocale cachedKey;

  public CharSequence cachedText;

  public int state;

  public TextItem(int maxWidth, String text, boolean enabled) {
    if (text == null) {
      throw new ArenaException("Text cannot be 'null'.", 0);
    }
    this.enabled = enabled;
    this.text = text;
    this.ready = true;
    this.state = 0;
    this.maxWidth = maxWidth;
  }

  public abstract void layout();

  public final void setState(int i) {
    if (i != this.state) {
      this.state = i;
      this.cachedKey = null;
    }
  }

  public final void setSelected(boolean z) {
    // Selecting sets the state to maxWidth rather than to 1. For example, maxWidth 120 gives state
    // 120, while maxWidth 0 makes selection change nothing.
    this.setState(z ? maxWidth : 0);
  }

  public final CharSequence getDisplayText() {
    AppLocale currentLocale = AppLocale.getCurrent();
    // The cache check compares locale identity, so either a locale switch or a key cleared by
    // setState forces a rebuild.
    if (currentLocale != this.cachedKey) {
      String raw = this.getRawText();
      if (raw != null) {
        raw = MarkupFormatter.bold(raw);
      }
      this.cachedKey = currentLocale;
      this.cachedText = MarkupFormatter.replaceTokens(GameBase.formatTranslated(this.text, raw));
    }
    return this.cachedText;
  }

  /**
   * Returns null here, so the bold step is skipped and null is passed to formatTranslated.
   */
  public String getRawText() {
    return null;
  }

  @Override
  public final String toString() {
    return this.getDisplayText().toString();
  }
}
