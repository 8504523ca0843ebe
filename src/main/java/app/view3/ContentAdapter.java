/*
 * Adapts a ContentPane to the data-provider and menu-callback interfaces: getData hands out the
 * pane's current byte array, and clear goes through setContent(null), so the pane's icon and popup
 * update too.
 */
package app.view3;

import data.DataProvider;
import app.menu2.ActionCallback;

public final class ContentAdapter
  implements DataProvider, ActionCallback
{
  public final ContentPane content;

  @Override
  public Object getData()
  {
    return this.content.content;
  }

  @Override
  public void clear()
  {
    this.content.setContent(null);
  }

  /** The menu action: the same as clear. */
  @Override
  public void onAction() {
    this.clear();
  }

  public ContentAdapter(ContentPane paramContentPane)
  {
    this.content = paramContentPane;
  }
}
