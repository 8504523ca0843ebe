/*
 * Supplies a view whose target element is a ColumnLayout. The layout is built with the current
 * game's spacer renderer, the value 4 and SpacingPolicy(600, 5). Unlike the dialogs here, it is
 * built on Icons.DEFAULT rather than on a resolver it is given, and editor and listener are left
 * unset.
 */
package app.profile2;

import app.action2.ScreenType;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.render.SpacerRenderer;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public class SettingsPanel extends ViewBase {
  public static final ScreenType FACTORY = new ScreenType(26);

  public Dispatcher editor;
  public ComponentProvider listener;
  public final ColumnLayout panel;

  public SettingsPanel() {
    super(Icons.DEFAULT);

    Object instance = ColumnLayout.ALIGN_TOP;
    AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
    SpacerRenderer renderer = Strings.spacerFor(
        style, style);
    var scrollSpec = new SpacingPolicy(
        600,
        5);
    this.panel = new ColumnLayout(
        renderer, 4, scrollSpec);
  }

  /**
   * Returns the panel made in the constructor, the same instance on every call.
   */
  @Override public final Element getTarget() {
    return this.panel;
  }
}
