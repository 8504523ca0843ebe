/*
 * Creates a FileListPanel from a resolver plus the ThumbnailStrips given at construction, as a
 * PanelType built with the value 1.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.timeline.ThumbnailStrips;
import app.ui3.FileListPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;

public final class ScoreFactory extends PanelType {
   public final ThumbnailStrips scoreSource;
   public ScoreFactory(ThumbnailStrips scoreSource) {
      super(1);
      this.scoreSource = scoreSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every panel built by one factory gets the same scoreSource.
      return new FileListPanel(resolver, this.scoreSource);
   }
}
