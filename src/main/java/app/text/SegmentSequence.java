/*
 * Marker extension of StyledText shared by the shaping sequences and taken by SafeCharSequence as
 * its source.
 */
package app.text;

import text.markup2.StyledText;

public interface SegmentSequence extends StyledText {
}
