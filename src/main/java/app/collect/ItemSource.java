package app.collect;

/**
 * The items that a list shows, in the order that the list shows them; a selection in the list is
 * read back as the item at its position.
 */
public final class ItemSource {
   public final ObjectList items;

   public ItemSource(ObjectList items) {
      this.items = items;
   }
}
