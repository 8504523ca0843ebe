/*
 * Fits and reshapes text for font rendering. ellipsize shortens text to a pixel width,
 * visualizeSpaces marks characters the current font cannot draw, and toSpacedText and padLines
 * replace plain spaces with fixed-width characters so that monospaced strings such as spinner
 * frames keep their layout. Every helper returns null for null input. The rope-building helpers
 * copy each character's style from StyledText input through styleAt.
 */
package app.font;

import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.ids.Pair;
import app.math.MathUtil;
import app.skin.AbstractStyleParser;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import text.markup2.Style;
import text.markup2.StyledText;
import text.markup2.TextRope;

public abstract class TextUtils2 {

    public static final String ELLIPSIS = String.valueOf('…');

    /**
     * The result of fit is used as the count of leading characters that fit in width. If the whole
     * text fits, the same object is returned.
     */
    public static CharSequence ellipsize(FontMetrics metrics, CharSequence text, int width) {
        if (text == null) return null;

        int end = metrics.fit(text, text.length(), width);
        if (end == text.length()) return text;

        String ellipsis = ELLIPSIS;
        // The second pass reserves room for the ellipsis. For example, width 100 with an ellipsis
        // 6 wide leaves 94 for the text.
        width -= metrics.measureText(ellipsis);
        end = metrics.fit(text, text.length(), width);
        // When no character fits beside the ellipsis, the result is empty rather than a bare
        // ellipsis.
        if (end <= 0) return "";

        // StyledText goes through subText and concat so its styles survive. Any other CharSequence
        // becomes a plain String.
        return text instanceof StyledText ?
            ((StyledText) text).subText(0, end).concat(ellipsis) :
            text.subSequence(0, end) + ellipsis;
    }

    public static String visualizeSpaces(String text) {
        if (text == null) return null;

        ScaleEffect effect = AbstractStyleParser.linearTransition;
        AbstractStyleParser provider = (AbstractStyleParser) Diagnostics.currentGame;
        // Without a current provider or normal text metrics nothing can be checked, so the text
        // comes back unchanged.
        if (provider == null) return text;

        FontMetrics metrics = provider.getTextSizeNormal();
        if (metrics == null) return text;

        // result stays null until the first unsupported character, so text the font fully supports
        // is returned as the same instance. After that point the prefix is copied once and every
        // later character is appended.
        String result = null;
        for (int end = text.length(), index = 0; index < end; ++index) {
            char c = text.charAt(index);
            if (!metrics.supportsChar(c)) {
                if (result == null) {
                    result = text.substring(0, index);
                }
                // Mark unsupported characters with a visible space symbol.
                result += '\u2423';
            } else if (result != null) {
                result += c;
            }
        }
        return result != null ? result : text;
    }

    public static Pair toSpacedText(CharSequence input) {
        if (input == null) return null;

        // Only input that isSpaceDelimited accepts is rewritten; anything else is wrapped
        // unchanged. The second element of the Pair is always null.
        if (StringUtils.isSpaceDelimited(input)) {
            int capacity = input.length();
            TextRope output = new TextRope(capacity);
            // Use a figure space to keep the length the same.
            for (int index = 0, end = input.length(); index < end; ++index) {
                Style style = input instanceof StyledText ? ((StyledText) input).styleAt(index) : null;
                char c = input.charAt(index);
                if (c == ' ') {
                    // One figure space per space keeps every styleAt index aligned with the
                    // output.
                    output.append('\u2007', style);
                    continue;
                }
                output.append(c, style);
            }
            return new Pair(output, null);
        }
        return new Pair(input, null);
    }

    public static CharSequence[] padLines(CharSequence[] lines, FontMetrics metrics) {
        if (lines == null) return null;
        if (lines.length <= 0) return lines;
        // The first line alone decides whether the whole array is reshaped.
        if (!StringUtils.isSpaceDelimited(lines[0])) return lines;
        
        // maxWidth is the largest char width times SCALE minus 1 over all lines. Null metrics
        // leave it at 0 and skip all width padding.
        int maxWidth = 0;
        if (metrics != null) {
            for (int i = 0; i < lines.length; ++i) {
                CharSequence element = lines[i];
                int lineWidth = 0;
                if (metrics != null) {
                    for (int j = 0; j < element.length(); ++j) {
                        int charWidth = metrics.getCharWidth(element.charAt(j));
                        charWidth = charWidth * MarkupFormatter.SCALE - 1;
                        lineWidth = MathUtil.max(lineWidth, charWidth);
                    }
                }
                maxWidth = MathUtil.max(maxWidth, lineWidth);
            }
        }

        TextRope[] result = new TextRope[lines.length];
        int maxLen = 0;
        for (int i = 0; i < lines.length; ++i) {
            CharSequence content = lines[i];
            TextRope lineBuilder = new TextRope(content.length());

            for (int j = 0; j < content.length(); ++j) {
                Style style = content instanceof StyledText ? ((StyledText) content).styleAt(j) : null;
                char c = content.charAt(j);
                if (c == ' ') {
                    if (metrics != null) {
                        // With metrics, each space becomes a single width character as wide as the
                        // widest character cell.
                        lineBuilder.append(AbstractFontRenderer.widthToChar(maxWidth), style);
                        continue;
                    }
                    lineBuilder.append('\u2007', style);
                    continue;
                }
                
                if (metrics != null) {
                    // Center the character within the widest character cell.
                    int padding = (maxWidth + 1) / MarkupFormatter.SCALE - metrics.getCharWidth(c);
                    int half = padding / 2;
                    if (half > 0) lineBuilder.append(AbstractFontRenderer.widthToChar(half * MarkupFormatter.SCALE), null);
                    lineBuilder.append(c, style);
                    half = padding - half;
                    if (half > 0) lineBuilder.append(AbstractFontRenderer.widthToChar(half * MarkupFormatter.SCALE), null);
                } else {
                    lineBuilder.append(c, style);
                }
            }
            result[i] = lineBuilder;
            // maxLen tracks the longest rope by buffer.size, and the loop below pads every line up
            // to it.
            maxLen = MathUtil.max(maxLen, lineBuilder.buffer.size);
        }

        // Without metrics no evening-out happens, so the lines can differ in length.
        if (metrics != null) {
            for (int i = 0; i < result.length; ++i) {
                TextRope rope = result[i];
                // Pad all lines to the same length with zero-width joiners.
                while (rope.length() < maxLen) {
                    rope.append('\u200D', null);
                }
            }
        }
        return result;
    }
}
