/*
 * Builds a preview view around the ContentPane the resolver holds under ContentPane.ICON_SIZE,
 * wrapping it in a GameFormController that the view delegates to.
 */
package app.view3;

import app.checkout.GameFormController;
import app.checkout.UploadTask;
import galvorio.VectorPath;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.view2.ItemFactory;
import app.ui3.DelegatingView;
import app.vfs.VfsFile;
import widget.Element;

public final class PreviewPane extends ViewBase
{
  public final DelegatingView view;
  public final GameFormController wrapper;
  public UploadTask handler;
  public VectorPath renderer;
  public VfsFile style;
  public static final ItemFactory PREVIEW_SIZE = new ItemFactory(16);

  public PreviewPane(IconLinkResolver paramIconLinkResolver)
  {
    super(paramIconLinkResolver);
    // The cast throws ClassCastException if the resolver returns anything else for that key.
    ContentPane localContentPane = (ContentPane)paramIconLinkResolver.getIcon(ContentPane.ICON_SIZE);
    GameFormController localGameFormController = new GameFormController(localContentPane, 7);
    // Clearing first shows the pane's no-content icon and popup before the callbacks are attached.
    localContentPane.setContent(null);
    localContentPane.handler = new UploadTask(localGameFormController, 25);
    this.wrapper = localGameFormController;
    this.wrapper.payload = new UploadTask(this, 28);
    this.view = new DelegatingView(this, this.wrapper, 13);
  }

  @Override
  public final Element getTarget()
  {
    return this.view;
  }
}
