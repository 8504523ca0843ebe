/*
 * Toggle button whose update syncs its enabled and selected state from its owner view on each
 * frame, with the owner's type fixed by kind.
 */
package app.view;

import app.advice.TooltipLayout;
import app.editor6.BalloonPropertiesPage;
import app.editor6.TransformToolbar;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.ToggleButton;
import icons.ViewBase;
import topic.Snapshot;

public final class ToggleControl extends ToggleButton
{
  public final int kind;
  public final ViewBase owner;

  @SuppressWarnings("boxing")
  @Override
  public void update(Clock clock)
  {
    switch(kind)
    {
      case 0:
      {
        final ItemPanel panel = (ItemPanel) owner;
        final Snapshot entry = panel.item;

        // Keeps the toggle's flag equal to the item's archived value; a flag that differs is
        // inverted, which makes the two equal.
        if((entry != null) && (panel.toggle.flag != entry.archived))
          panel.toggle.setSelected(!panel.toggle.flag);
      }
      break;


      case 1:
      {
        final BalloonPropertiesPage c = (BalloonPropertiesPage) owner;

        // Enabled, and selected by the pending render's oval flag, when one exists; otherwise
        // disabled and unselected.
        if(c.fontPicker.pendingRender != null)
        {
          setState(ButtonState.ENABLED);
          setSelected(c.fontPicker.pendingRender.oval);
        }
        else
        {
          setState(ButtonState.DISABLED);
          setSelected(false);
        }
      }
      break;


      default:
      {
        final TransformToolbar c = (TransformToolbar) owner;

        if(c.document.getItemCount() >= 1)
        {
          setState(ButtonState.ENABLED);
          // Selected while bit 0x10 of the first item's flags is clear. For example, flags 0x12
          // leave it unselected.
          setSelected((c.document.getFirstItem().flags & 0x10) == 0);
        }
        else
        {
          setState(ButtonState.DISABLED);
          setSelected(false);
        }
      }
    }
  }

  
  
  public ToggleControl(ViewBase v, TooltipLayout b, String tagText, int kind)
  {
    super(b, tagText, null, null);
    this.kind = kind;
    owner = v;
  }



  /**
   * Fixes kind 0 for an item row, with no tag text.
   */
  public ToggleControl(ItemPanel panel, TooltipLayout b)
  {
    super(b, null, null, null);
    kind = 0;
    owner = panel;
  }
}
