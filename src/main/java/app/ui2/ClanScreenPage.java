package app.ui2;

/**
 * What the clan screen's settings panel and friend selection panel report to: the clan screen
 * they sit on. The panels only hold it; nothing is called on it yet.
 */
public final class ClanScreenPage {
  public final ClanScreen screen;

  public ClanScreenPage(ClanScreen screen) {
    this.screen = screen;
  }
}
