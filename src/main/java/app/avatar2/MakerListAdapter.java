package app.avatar2;

import app.avatar.BreedStyleKey;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;

/**
 * Holds the rows of the avatar maker list: the resolver the rows are built with, the container
 * they are added to, and the type the list is filtered to (null shows every type).
 */
public final class MakerListAdapter {
   public final IconLinkResolver context;
   public final LinearLayout container = GameBase.verticalBox(2);
   public BreedStyleKey typeFilter;

   public MakerListAdapter(IconLinkResolver context) {
      this.context = context;
   }
}
