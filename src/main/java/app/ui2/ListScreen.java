package app.ui2;

import icons.ForwardingView;
import icons.ViewBase;

/**
 * A list page of the clan screen as an element: forwards all behaviour to the page that the
 * resolver built, which target holds.
 */
public final class ListScreen extends ForwardingView {
  public ListScreen(ViewBase page) {
    super(page);
  }
}
