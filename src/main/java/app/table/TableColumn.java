package app.table;

/**
 * A column of a table: its label (null for none) and the colour its cells span with, which
 * some charts set as span and others as color.
 */
public final class TableColumn {
   public String label;
   public int span;
   public int color;
}
