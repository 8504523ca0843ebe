package app.avatar2;

/**
 * Listener of one entry of the avatar maker list, bound to the list's adapter; kind 0 is the
 * entry of a maker on offer.
 */
public final class MakerRowListener {
   public final MakerListAdapter adapter;
   public final int kind;

   public MakerRowListener(MakerListAdapter adapter, int kind) {
      this.adapter = adapter;
      this.kind = kind;
   }
}
