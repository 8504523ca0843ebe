package app.table;

import app.ids.IntCode;

/**
 * A table with a single entry, the one-row form of app.objects.Table.
 */
public final class SingleTable {
   public IntCode id;
   public Object entry;

   /**
    * Starts with id 9001, as Table does, and no entry.
    */
   public static SingleTable create() {
      final SingleTable table = new SingleTable();
      table.id = IntCode.valueOf(9001);
      return table;
   }
}
