/*
 * Shows an optional byte payload as a fixed-size button whose icon and popup reflect the content,
 * with a context menu that can remove it. setContent stores the array and picks one of three boxes
 * from the message layout: left when there is no content, right when every byte is text, middle
 * otherwise. Both removal paths go through ContentAdapter, which calls setContent(null).
 */
package app.view3;

import app.ui8.Button;
import app.checkout.ActionDispatcher;
import app.checkout.UploadTask;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.ui13.GameBase;
import app.geometry.Insets;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.view2.ItemFactory;
import app.advice.InputRenderer;
import app.menu2.MenuItemBase;
import app.ui2.PanelBuilder;
import app.ui2.ThreeColumnLayout;
import app.ui3.DelegatingView;
import app.ui3.ImageContextMenu;
import app.ui3.NonEmptyCheck;
import widget.Element;

public final class ContentPane extends ViewBase
{
  public final Button panel;
  public final DelegatingView view;
  public UploadTask handler;
  public final ThreeColumnLayout messages;
  public byte[] content;
  /**
   * ViewType maps type code 0 to this key, and PreviewPane looks up its ContentPane by it.
   */
  public static final ItemFactory ICON_SIZE = new ItemFactory(15);

  public ContentPane(IconLinkResolver paramIconLinkResolver, PanelBuilder paramPanelBuilder, ThreeColumnLayout paramThreeColumnLayout)
  {
    super(paramIconLinkResolver);
    this.messages = paramThreeColumnLayout;
    InputRenderer localIconKeypad = paramPanelBuilder.buildPanel(Insets.of(0, 0, 0, 0));
    AlignedWrapper localAlignedWrapper = AbstractFontRenderer.alignCenter(null);
    FixedSizeWrapper localFixedSizeWrapper = new FixedSizeWrapper(30, 30, localAlignedWrapper);
    this.panel = new Button(localIconKeypad, null, localFixedSizeWrapper, null);
    this.panel.stateListener = new ActionDispatcher(this, 1);
    ContentAdapter localContentAdapter = new ContentAdapter(this);
    String str = GameBase.translate("RemoveContent[i18n]: Remove Content");
    MenuItemBase localNonEmptyCheck = new NonEmptyCheck(this, str, 6);
    // The menu item is bound to its own ContentAdapter, separate from the one given to the context
    // menu, though both act on this pane.
    localNonEmptyCheck.bind(new ContentAdapter(this), null);
    MenuItemBase[] arrayOfMenuItemBase = new MenuItemBase[1];
    arrayOfMenuItemBase[0] = localNonEmptyCheck;
    ImageContextMenu localImageContextMenu = new ImageContextMenu(this.panel, localContentAdapter, arrayOfMenuItemBase, 1);
    this.view = new DelegatingView(this, localImageContextMenu, 12);
  }

  @Override
  public final Element getTarget()
  {
    return this.view;
  }

  public final void setContent(byte[] paramArrayOfByte)
  {
    this.content = paramArrayOfByte;
    if (paramArrayOfByte != null)
    {
      int i = paramArrayOfByte.length;
      int i1 = 0;
      while (true)
      {
        if (i1 >= i)
        {
          // every byte is printable ASCII, a tab or a line break
          this.panel.setIconForAll(this.messages.right);
          Box localBox1 = this.messages.right;
          this.panel.setPopup(AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(localBox1)));
          return;
        }
        int j = paramArrayOfByte[i1];
        // Bytes are signed, so values from 128 to 255 are negative and fail the below-32 test;
        // e.g. {72, 105, 10} passes fully, {72, -1} stops at -1, and an empty array counts as
        // text.
        if (j < 32 ? (j != 10) && (j != 13) && (j != 9) : j >= 127)
          break;
        i1++;
      }
    }
    if (paramArrayOfByte != null)
    {
      this.panel.setIconForAll(this.messages.middle);
      Box localBox2 = this.messages.middle;
      this.panel.setPopup(AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(localBox2)));
      return;
    }
    // Only a null array reaches here.
    this.panel.setIconForAll(this.messages.left);
    Box localBox3 = this.messages.left;
    this.panel.setPopup(AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(localBox3)));
  }
}
