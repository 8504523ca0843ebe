/*
 * View holder for campaign settings: the panel, name field, dates label, status task and play
 * entry are all assigned from outside. getTarget returns the panel, which is null until then.
 */
package app.ui12;

import app.awards.GameTask;
import app.ui11.ComponentFactory;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.codec5.Play;
import widget.Element;
import app.ui8.ImageButton;
import app.ui8.TextLabel;

public final class CampaignSettingsPanel
   extends ViewBase
{
   public static final ComponentFactory SETTINGS_STYLE = new ComponentFactory(27);
   public LinearLayout panel;
   public ImageButton nameField;
   public TextLabel datesLabel;
   public GameTask statusList;
   public Play entry;
   
   
   public CampaignSettingsPanel(Object context)
   {
      super(context);
      return;
   }
   
   @Override
   public final Element getTarget()
   {
      return this.panel;
   }
}
