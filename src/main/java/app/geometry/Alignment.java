package app.geometry;

/**
 * Where the view (icon) of a labelled widget sits against its text, and how the text is
 * justified in the room left to it. The ordinals are fixed: 0 to 2 put the view on the left,
 * 3 to 5 on the right, each with the text at the start, centre or end; 6 puts the view above
 * the text and 7 below it.
 */
public enum Alignment {
    TEXT_L_VIEW_L,
    TEXT_C_VIEW_L,
    TEXT_R_VIEW_L,
    TEXT_L_VIEW_R,
    TEXT_C_VIEW_R,
    TEXT_R_VIEW_R,
    TEXT_B,
    TEXT_T;
}
