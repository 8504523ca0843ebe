package ai.scoring;

import stock.StockItem;

/**
 * The amount of one resource that a realm holds.
 */
public final class ResourceEntry {

   public final StockItem resource;
   public int amount;

   public ResourceEntry(StockItem resource, int amount) {
      this.resource = resource;
      this.amount = amount;
   }
}
