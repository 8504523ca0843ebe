/*
 * Lists three highlight kinds: MATCH_BG, MATCH_FG and OTHER.
 */
package ui.highlight;

public enum HighlightType {
    MATCH_BG, MATCH_FG, OTHER
}
