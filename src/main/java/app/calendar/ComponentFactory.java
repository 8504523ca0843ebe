/*
 * Maps an integer type code to a freshly built view factory. createLayout switches on the final
 * type field and returns a new instance on each call, with a fixed constructor argument per case.
 * The constructor stores the code before passing 10 to the superclass, so type is already set
 * while the superclass constructor runs.
 */
package app.calendar;

import app.admin.ScreenFactory;
import app.editor.AbstractFontRenderer;
import app.game.ui.BadgeFactory;
import app.game.ui.ButtonViewFactory;
import app.game.ui.CaptionFactory;
import app.game.ui.ChartViewFactory;
import app.game.ui.FormViewFactory;
import app.game.ui.InventoryPanelType;
import app.game.ui.ListPanelType;
import app.game.ui.MinimapPanelType;
import app.game.ui.PanelViewFactory;
import app.game.ui.SaveLoadPanelType;
import app.game.ui.SettingsPanelType;
import app.game.ui.StyledTextPanelType;
import app.game.ui.TargetInfoPanelType;
import app.game.ui.ThumbnailFactory;
import app.game.ui.TitleFactory;
import app.game.ui.ToolbarViewFactory;
import app.state.ModeChoiceFactory;
import app.state.ModeDayFactory;
import icons.IconFactory;

/**
 * Creates the view factory selected by {@link #type}.
 */
public final class ComponentFactory extends AbstractFontRenderer
{
   @Override
   public IconFactory createLayout()
   {
      // Codes 0 through 28 each pick one factory. Several codes share ScreenFactory and differ
      // only in its argument: for example, 3 gives ScreenFactory(6) and 8 gives ScreenFactory(11).
      // BasePanel.EMPTY uses code 0 and so yields ModeDayFactory(1).
      switch(this.type)
      {
      case 0:
         return new ModeDayFactory(1);

      case 1:
         return new PanelFactory(25);

      case 2:
         return new ModeChoiceFactory(1);

      case 3:
         return new ScreenFactory(6);

      case 4:
         return new ScreenFactory(7);

      case 5:
         return new ScreenFactory(8);

      case 6:
         return new ScreenFactory(9);

      case 7:
         return new ScreenFactory(10);

      case 8:
         return new ScreenFactory(11);

      case 9:
         return new FormViewFactory(27);

      case 10:
         return new ChartViewFactory(28);

      case 11:
         return new ScreenFactory(12);

      case 12:
         return new ButtonViewFactory(29);

      case 13:
         return new StyledTextPanelType(0);

      case 14:
         return new MinimapPanelType(1);

      case 15:
         return new ScreenFactory(13);

      case 16:
         return new BadgeFactory(2);

      case 17:
         return new ThumbnailFactory(3);

      case 18:
         return new TitleFactory(4);

      case 19:
         return new ToolbarViewFactory(5);

      case 20:
         return new PanelViewFactory(6);

      case 21:
         return new ScreenFactory(14);

      case 22:
         return new TargetInfoPanelType(7);

      case 23:
         return new InventoryPanelType(8);

      case 24:
         return new ListPanelType(9);

      case 25:
         return new SettingsPanelType(10);

      case 26:
         return new SaveLoadPanelType(11);

      case 27:
         return new ScreenFactory(15);

      case 28:
         return new ScreenFactory(16);

      // Any code outside 0 to 28, negative ones included, gets a caption factory instead of an
      // error.
      default:
         return new CaptionFactory(12);
      }
   }

   /**
    * Selects the factory to create.
    */
   public final int type;

   public ComponentFactory(final int type)
   {
      this.type = type;
      // type is assigned ahead of super so the field is final and readable from the start of
      // construction.
      super(10);
   }
}
