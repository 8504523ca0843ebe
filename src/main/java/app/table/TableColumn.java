package app.table;

/**
 * A column of a table: its label (null for none) and the colour its cells span with.
 */
public final class TableColumn {
   public CharSequence label;
   public int span;
}
