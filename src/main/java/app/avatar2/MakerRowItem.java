package app.avatar2;

import app.avatar.AvatarMaker;
import app.model4.InsetWidget;

/**
 * One entry of the avatar maker list: the maker's row together with the maker it shows; listener
 * hears when the entry is picked.
 */
public final class MakerRowItem extends InsetWidget {
   public final MakerRow row;
   public AvatarMaker maker;
   public MakerRowListener listener;

   public MakerRowItem(MakerRow row) {
      super(row.getTarget());
      this.row = row;
   }
}
