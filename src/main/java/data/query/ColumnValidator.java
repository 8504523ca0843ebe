/*
 * Accepts statement specs whose argument count matches a fixed list of column names, and collects
 * the accepted ones in an ObjectList built from width.
 */
package data.query;

import app.collect.ObjectList;

import app.error2.ArenaException;

public final class ColumnValidator implements QueryElement {
    public final String sql;
    public final ObjectList writer;
    public final String[] columnNames;
    public ColumnValidator(String sql, int width, String... names) {
        this.sql = sql;
        this.writer = new ObjectList(width, true);
        this.columnNames = names;
    }

    public final void checkColumns(StatementSpec spec){
        // Compares spec.args.length, not spec.columnCount: names ("id", "name") with three args
        // throws "expected 2 but was 3." and nothing is added.
        if (spec.args.length != columnNames.length)
            throw new ArenaException("Column count does not match: expected " + columnNames.length + " but was " + spec.args.length + ".", 0);
        this.writer.add(spec);
    }
}
