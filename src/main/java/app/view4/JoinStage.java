/*
 * Six ordered stages; MatchLoader only checks whether a stage was given, never which one.
 */
package app.view4;

public enum JoinStage {

    JOINED,
    JOINED_COUNT,
    JOINABLE,
    VIEWABLE,
    VIEWABLE_ALL,
    COMPLETE
}
