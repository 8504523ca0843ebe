/*
 * Builds and binds one row of a talk list. The row is a vertical box holding a placeholder line
 * and a HighlightView. bind fills the header, title and parent labels from accounts and shows the
 * highlight. clear empties them and, for a row that still has an item, shows the placeholder
 * instead. The highlight's content band lays out the header, the two labels, an archive toggle
 * whose listener is an ActionTask2 of kind 0, and an action button.
 */
package app.view;

import app.account.Account;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.KnobNode;
import app.advice.LabelSpec;
import app.advice.TooltipLayout;
import app.avatar2.DispatchRunnable;
import app.collect.ActionTask;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.effects.EmptyNode;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.AlignedWrapper;
import app.film.PictProxy;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.profile2.ClanScreen;
import app.profile2.ProfileBinder;
import app.skin.AbstractStyleParser;
import app.style.StyleProvider;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.widget.VariantWidget;
import icons.IconLinkResolver;
import security.keys.Permissions;
import text.markup.StringUtils;
import topic.Snapshot;
import widget.Element;

public final class ItemPanel extends BasePanel
{
  public static final String crossMark = String.valueOf('\u2715');
  public static final String checkMark = String.valueOf('\u2713');

  /**
   * The talk this row shows. The list sets it, and the highlight, the toggle and the archive
   * action read it.
   */
  public Snapshot item;
  /**
   * Arguments of the last bind that went through, kept so HighlightView.update can replay it.
   * boundKey and boundTitle record the entry's renderer and title references at that time.
   */
  public Account boundEntry;
  public PictProxy boundKey;
  public String boundTitle;
  public Permissions boundContext;
  public Account boundParent;
  /**
   * When true, the highlight uses its selected gradient and lighter label colors.
   */
  public boolean selected;
  /**
   * Delegate whose target is the TargetHolder wrapping this panel; the archive action follows it
   * back to the list.
   */
  public CachedDelegate bindingHost;

  /**
   * Vertical box with gap 2, returned by getTarget. It holds detailRow and then highlight, and
   * bind or a clear with an item each leave exactly one of them visible.
   */
  public final LinearLayout  container = GameBase.verticalBox(2);
  public final TextItem detailRow;
  public final HighlightView highlight;
  public final ProfileBinder header;
  public final DefaultLabelFactory titleStyle;
  public final TextLabel titleView;
  public final KnobNode parentStyle;
  public final TypedLabel parentView;
  public final ToggleControl  toggle;
  public final VariantWidget actionButton;



  @SuppressWarnings("boxing")
  public ItemPanel(IconLinkResolver svc, ActionTask task)
  {
    super(svc);
    // Throws NullPointerException at once when svc is null, before any child is built.
    svc.getClass();
    final AbstractStyleParser svc2 = (AbstractStyleParser) Diagnostics.currentGame;

    detailRow = new TextItem(Strings.placeholderStyle(svc2, svc2));
    container.addChild(detailRow, false);

    highlight = new HighlightView(this, task);
    container.addChild(highlight, false);

    final ClanScreen layout = (ClanScreen) svc.getIcon(ClanScreen.CLAN_STYLE);

    header = new ProfileBinder(layout);
    header.listener = new CachedDelegate(this, 25);

    titleStyle = svc2.createLabelFactory();
    titleView = new TextLabel((StyleProvider) titleStyle);

    parentStyle = svc2.createKnob();
    parentView = new TypedLabel(parentStyle);

    // The plus and minus glyphs are framed, centered and inset the same way, giving the toggle its
    // two image sets.
    final AlignedWrapper icon1 = AbstractFontRenderer.alignCenter(AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('+', 18, 18)));
    final InsetWrapper imgSet0 = new InsetWrapper(icon1, 4, 53, 28, 4);

    final AlignedWrapper icon2 = AbstractFontRenderer.alignCenter(AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('-', 18, 18)));
    final InsetWrapper imgSet1 = new InsetWrapper(icon2, 4, 53, 28, 4);

    // The spec's image slots come in groups separated by empty nodes: four slots use the plus set
    // and four the minus set. Each group has two 0xFFF0F0F0 variants followed by two white ones.
    final TooltipLayout b = new TooltipLayout
            (
                    new LabelSpec
                            (
                                    Insets.of(0, 0, 0, 0),
                                    Size.exact(75, 50),
                                    Gapping.of(0),
                                    svc2.getClickSound(),
                                    svc2.getTextSizeNormal(),
                                    Alignment.TEXT_C_VIEW_L,
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE,
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE,
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFF0F0F0, imgSet0),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFF0F0F0, imgSet0),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFFFFFFF, imgSet0),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFFFFFFF, imgSet0),
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE,
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE,
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFF0F0F0, imgSet1),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFF0F0F0, imgSet1),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFFFFFFF, imgSet1),
                                    0,
                                    Size.offset(0, 0),
                                    new IndexedWrapper(0xFFFFFFFF, imgSet1),
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE,
                                    0,
                                    Size.offset(0, 0),
                                    EmptyNode.INSTANCE
                            )
            );
    toggle = new ToggleControl(this, b);
    // Kind 0 makes the toggle's not-checked callback run the archive request for this panel's
    // item.
    toggle.listener = new ActionTask2(this, 0);

    final PathBase icon0 = Diagnostics.glyph('>', 50, 50);

    // Every state slot of the action button uses the same arrow glyph, tinted in one of three
    // colors across its seven slots.
    final ButtonStyle style = new ButtonStyle
            (
                  Insets.of(0, 0, 0, 0),
                  Size.exact(50, 50),
                  Gapping.of(0),
                  svc2.getClickSound(),
                  svc2.getTextSizeNormal(),
                  svc2.getTextSizeNormal(),
                  Alignment.TEXT_C_VIEW_L,
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFF6C9ABB),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFF6C9ABB),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFFF0F0F0),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFFF0F0F0),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFFF8941D),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFFF8941D),
                  0,
                  Size.offset(0, 0),
                  new ColoredImage(icon0, 0xFFF8941D)
          );

    final InputRenderer listener = new InputRenderer(style);

    actionButton = new VariantWidget(listener, null, null, null, 2);
    actionButton.stateListener = new DispatchRunnable(this, 14);

    final AlignedWidget left = GameBase.leftMiddle(header);
    final FixedSizeView spacingVert = GameBase.verticalSpacer(5);
    // The title and parent labels are stacked, with fixed gaps of 16 and 1 above each.
    final Element[] rows = {
            GameBase.fixedLength(16), titleView,
            GameBase.fixedLength(1), parentView
    };
    final GameSettingsMenu titlePanel = new GameSettingsMenu("....", rows, 1);

    final Element rgt0 = GameBase.leftTop(titlePanel);
    final Element spacingHorz1 = GameBase.emptySpacer();
    final AlignedWidget rgt1 = GameBase.leftMiddle(toggle);
    final AlignedWidget rgt2 = GameBase.leftMiddle(actionButton);
    // Left to right: header, vertical spacer, label stack, empty spacer, toggle, action button.
    // This band and a separator readout sized 25 become the highlight's children.
    final Element[] line0 = {left, spacingVert, rgt0, spacingHorz1, rgt1, rgt2};
    final GameSettingsMenu topBand = new GameSettingsMenu("...-..", line0, 0);
    highlight.addChild(topBand, false);

    final AbstractStyleParser svc3 = (AbstractStyleParser) Diagnostics.currentGame;
    final OrientedBox readout = new OrientedBox(Strings.separatorStyle(svc3, svc3), Orientation.HORIZONTAL);

    final Element spacingHorz = GameBase.sized(25, readout);
    highlight.addChild(spacingHorz, false);
  }



  @Override
  public Element getTarget()
  {
    return container;
  }



  @Override
  public void clear()
  {
    // After this, bind with a null entry returns at once because boundEntry is null, while any
    // non-null entry rebinds fully.
    boundEntry = null;
    boundContext = null;
    boundParent = null;
    header.bind((Account) null, null, null);
    titleView.setText(null);
    parentView.setText(null);

    // Rows without an item keep their current visibility; the list clears a row this way after
    // setting its item to null when it drops the row.
    if(item != null)
    {
      detailRow.setVisibility(Visibility.VISIBLE);
      highlight.setVisibility(Visibility.INVISIBLE_GONE);
    }
  }



  @SuppressWarnings("boxing")
  @Override
  public void bind(Account entry, Permissions context, Account parent)
  {
    // skip rebinding when the same entry is shown unchanged
    if(entry == boundEntry)
    {
      // Unchanged means the renderer and title are the same references as at the last bind, so a
      // title with equal text but a new reference still rebinds. A null entry matching a null
      // boundEntry always returns.
      if(entry == null || boundKey == entry.renderer && boundTitle == entry.title)
        return;
    }

    boundEntry = entry;
    boundKey = entry != null ? entry.renderer : null;
    boundTitle = entry != null ? entry.title : null;
    boundContext = context;
    boundParent = parent;

    // The header gets the entry and the permissions with a null middle argument. It shows the
    // parent's key as its profile, or none when there is no parent.
    header.bind(entry, null, context);
    header.setProfile(parent != null ? parent.key : null);

    // Titles are cut to 20 characters with an ellipsis. The parent line shows the parent's
    // localized title after an at sign, or nothing.
    titleView.setText(entry != null ? StringUtils.truncateWithEllipsis(20, entry.getLocalizedTitle()) : null);
    parentView.setText(parent != null ? ("@" + parent.getLocalizedTitle()) : null);

    // Binding, even to a null entry, shows the highlight and hides the placeholder line.
    detailRow.setVisibility(Visibility.INVISIBLE_GONE);
    highlight.setVisibility(Visibility.VISIBLE);
  }
}
