/*
 * Immutable holder for one statement: SQL text, table name, argument values, a column count, a
 * UserId and a FixedSizeWrapper.
 */
package data.query;

import app.account.UserId;

import app.effects.FixedSizeWrapper;

public final class StatementSpec {
    public final int columnCount;
    public final UserId parser;
    public final String tableName;
    public final String sql;
    public final Object[] args;
    public final FixedSizeWrapper dataSource;

    /**
     * Parameter order differs from field order (dataSource is second, parser fourth), and args
     * keeps the caller's array itself.
     */
    public StatementSpec(int columnCount, FixedSizeWrapper dataSource, String sql, UserId parser, String tableName, Object... args) {
        this.columnCount = columnCount;
        this.dataSource = dataSource;
        this.sql = sql;
        this.parser = parser;
        this.tableName = tableName;
        this.args = args;
    }
}
