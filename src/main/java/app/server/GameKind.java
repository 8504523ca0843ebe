/*
 * Three constants; reordering them changes each one's ordinal and compareTo result.
 */
package app.server;

public enum GameKind {
    TEMPLATE,
    CAMPAIGN,
    SCENARIO,
}
