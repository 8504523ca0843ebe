package app.profile2;

/**
 * Key of one profile page; the same kind numbers as {@link ViewFactory}, which builds the page.
 */
public final class PageKey extends ViewFactory {

  public PageKey(int kind) {
    super(kind);
  }
}
