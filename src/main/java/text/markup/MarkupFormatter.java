/*
 * Builds and converts text in a brace-tag markup. Static helpers wrap text in tags such as
 * {BOLD}...{/BOLD}, {TINT:hex} and {LINK:url}, and parseMarkup rewrites light inline syntax (**,
 * *|, __, ~~, backticks, [color]#..#, bare URLs and mail addresses) into those tags. toBBCode,
 * toBBCodeUnderlineOnly and toHtml translate tagged text into other formats and hand whatever
 * remains to TagParser through cleanup. Spans that register, newStyle and font put into the shared
 * codec cache are what replaceTokens and expandWords can later resolve, so registration has to
 * come before those calls. The parseX methods skip tags and build a TextRope directly, with one
 * MutableStyle over the whole string.
 */
package text.markup;

import app.collect.Reporter;

import app.color.ColorUtils;

import app.color.NamedColor;

import app.core.ControlHandler;

import app.core.Resolver;

import app.crash.Diagnostics;

import app.crash.TagParser;

import app.editor.BaseNode;

import app.editor.GestureType;

import app.pixel.Canvas;

import app.shortcuts.KeyCode;

import cli.spinner.EffectText;

import cli.spinner.PulseEffect;

import cli.spinner.Spinner;

import icons.IconLinkResolver;

import text.markup2.MarkupTags;

import text.markup2.MutableStyle;

import text.markup2.TextRope;

public abstract
class MarkupFormatter {

    /**
     * Shared resolver whose cache maps names to spans and canvases; replaceTokens parses through
     * it and expandWords checks its keys, so every registration lands here and is seen by all
     * callers.
     */
    public static final IconLinkResolver codec = new IconLinkResolver(1);
    /**
     * Multiplier applied in newStyle: a requested scale of 1 becomes a span scale of 2, and 1.5
     * becomes 3.
     */
    public static final int SCALE = 2;

    /**
     * Stores the span in the codec cache under the name, which is the key that expandWords matches
     * a word against and that the reference built by font points to.
     */
    public static
    void register(String name, TextSpan span) {
        codec.cache.put(name, span);
    }

    public static
    TextSpan newStyle(float scale, String text, Canvas canvas) {
        // Two entries are made per call: the raw canvas under "src" plus the text, and the scaled
        // span under the text itself. For text "ok" the keys are "srcok" and "ok", and only the
        // second is what expandWords matches.
        codec.cache.put("src".concat(text), canvas);
        TextSpan span = new TextSpan(scale * SCALE, text, canvas);
        codec.cache.put(text, span);
        return span;
    }

    public static
    void newDefaultStyle(String text, BaseNode node) {
        // Scale 1, so the span ends up at SCALE, twice the base size.
        newStyle(1, text, node);
    }

    /**
     * The text drawn in the given font, as an icon reference that replaceTokens resolves through
     * the codec cache; the span is registered under the font and the text, so each pair is kept
     * once.
     */
    public static
    String font(app.font.FontMetrics font, String text) {
        // The identity hash ties the key to this font object rather than to an equal one, and the
        // text follows the colon; a font with identity hash 42 and text "A" gives the key
        // "font42:A".
        String name = "font" + System.identityHashCode(font) + ":" + text;
        register(name, new TextSpan(1, text, new app.effects.TextElement(font, text, -1)));
        return IconLinkResolver.refLink(name);
    }

    public static
    String escape(String text) {
        // The text itself is not transformed; it is used as the cache name and turned into a
        // reference the same way font and expandWords build theirs.
        return IconLinkResolver.refLink(text);
    }

    public static
    String iconTag(final GestureType gesture) {
        // Fixed-form ICON tag that puts the gesture's key after the "aid:" prefix.
        return "{ICON:aid:" + gesture.key + "}";
    }

    public static
    String cleanup(String text) {
        // Null passes through unchanged; other text goes through the tag parser with the default
        // resolver and flags, and the parsed sequence is flattened to a String.
        if (text == null) {
            return text;
        } else {
            return TagParser.parseTags(text, Resolver.defaultValue, ControlHandler.defaultFlags)
                            .toString();
        }
    }

    public static
    String nextMessage() {
        return Diagnostics.loopTag(StringUtils.toStringArray(Spinner.ELLIPSIS_FRAMES), 500);
    }

    /**
     * Unlike cleanup, this parses with codec, so references produced by font, escape or
     * expandWords can resolve against the registered spans.
     */
    public static
    CharSequence replaceTokens(String text) {
        return TagParser.parseTags(text, codec, ControlHandler.defaultFlags);
    }

    /**
     * Builds a rope sized to the text with one style, carrying the strikethrough flag, applied to
     * every character; null text yields null rather than an empty rope.
     */
    public static
    TextRope parseItalic(String text) {
        if (text != null) {
            TextRope rope = new TextRope(text.length());
            MutableStyle style = new MutableStyle();
            style.strikethrough = true;
            rope.appendLimited(text, style, text.length());
            return rope;
        }
        return null;
    }

    public static
    EffectText createEncoder(String text) {
        // Each call builds its own PulseEffect, so separate encoders share no effect state.
        EffectText encoder = new EffectText(new PulseEffect(0xFFFFF200, 1000));
        encoder.setText(text);
        return encoder;
    }

    /**
     * Same shape as parseItalic, but the single style carries the underline flag; null in, null
     * out.
     */
    public static
    TextRope parseUnderline(String text) {
        if (text != null) {
            TextRope rope = new TextRope(text.length());
            MutableStyle style = new MutableStyle();
            style.underline = true;
            rope.appendLimited(text, style, text.length());
            return rope;
        }
        return null;
    }

    /**
     * Same shape again; here the one style covers the whole line with the link flag set.
     */
    public static
    TextRope parseStrike(String line) {
        if (line != null) {
            TextRope rope = new TextRope(line.length());
            MutableStyle style = new MutableStyle();
            style.link = true;
            rope.appendLimited(line, style, line.length());
            return rope;
        }
        return null;
    }

    /**
     * The whole message gets one style with the animated flag; null gives null.
     */
    public static
    TextRope parseSkew(String voteMessage) {
        if (voteMessage != null) {
            TextRope rope = new TextRope(voteMessage.length());
            MutableStyle style = new MutableStyle();
            style.animated = true;
            rope.appendLimited(voteMessage, style, voteMessage.length());
            return rope;
        }
        return null;
    }

    /**
     * The color is set on the single style that covers all of the text, so the rope has one
     * uniform color; null gives null.
     */
    public static
    TextRope parseWithColor(int color, String coloredText) {
        if (coloredText != null) {
            TextRope rope = new TextRope(coloredText.length());
            MutableStyle style = new MutableStyle();
            style.setColor(color);
            rope.appendLimited(coloredText, style, coloredText.length());
            return rope;
        }
        return null;
    }

    public static
    String formatPlain(final KeyCode binding) {
        // Key reference with the flag false; formatFull differs only by passing true.
        return IconLinkResolver.keyLink(binding, false);
    }

    public static
    String formatFull(final KeyCode binding) {
        return IconLinkResolver.keyLink(binding, true);
    }

    /**
     * Scans the text once, left to right, and replaces each word that is a key of the codec cache
     * with its reference link, leaving other words alone; the text must not be null.
     */
    public static
    String expandWords(String text) {
        IconLinkResolver resolver = codec;
        int pos = 0;
        while (pos < text.length()) {
            if (text.charAt(pos) != ' ') {
                // Searching from pos + 1 keeps the first character in the word even when it is
                // '{', so "{x" followed by a space is taken whole as one word.
                int next = pos + 1;
                // A word ends at a space, a line break or a tag
                int end = text.indexOf(' ', next);
                if (end < 0) {
                    end = text.length();
                }
                int newline = text.indexOf('\n', next);
                if (newline >= 0 && newline < end) {
                    end = newline;
                }
                int brace = text.indexOf('{', next);
                if (brace >= 0 && brace < end) {
                    end = brace;
                }
                String word = text.substring(pos, end);
                // With "star" registered, "a star here" becomes "a " + refLink("star") + " here",
                // and pos jumps past the inserted link so its characters are never scanned again.
                if (resolver.cache.containsKey(word)) {
                    String link = IconLinkResolver.refLink(word);
                    text = text.substring(0, pos) + link + text.substring(end);
                    pos = link.length() + pos;
                    continue;
                }
                // An unknown word is skipped up to its delimiter; a space is then stepped over,
                // while a '\n' or '{' starts the next word.
                pos = end;
                continue;
            }
            pos++;
        }
        return text;
    }

    //  -----  Simple markup  ------------------------------

    public static
    String bold(String text) {
        return "{BOLD}" + text + "{/BOLD}";
    }

    /** The text in a larger size: the BIG tag doubles the size of the text it holds. */
    public static
    String big(String text) {
        return "{BIG}" + text + "{/BIG}";
    }

    public static
    String code(String text) {
        // toBBCode maps this span to [code], and parseMarkup produces the same tags from
        // backticks.
        return "{CODE}" + text + "{/CODE}";
    }

    public static
    String emphasize(String text) {
        // Emphasis is shown in italics, the SKEW tag.
        return "{SKEW}" + text + "{/SKEW}";
    }

    public static
    String fill(int color, String text) {
        // Background color through FILL. toBBCode and toHtml convert only TINT, so a FILL tag is
        // left for the tag parser in cleanup.
        return "{FILL:" + ColorUtils.toHexString(color, true, true) + "}" + text + "{/FILL}";
    }

    public static
    String line(String text) {
        // Underline tag: toBBCode maps it to [u], toHtml to <u>, and toBBCodeUnderlineOnly
        // replaces the span with its text in upper case.
        return "{LINE}" + text + "{/LINE}";
    }

    public static
    String link(String url, String text) {
        // The URL must not contain '}', because toBBCode and toHtml take the target only up to the
        // first '}' after the opener.
        return "{LINK:" + url + "}" + text + "{/LINK}";
    }

    /**
     * The text shown as it is written: '^', '|', '{' and '}' become the escapes "^'", "^:", "^["
     * and "^]", so no tag in it takes effect.
     */
    public static
    String literal(String text) {
        // Each escaped character adds one character, so the eight spare slots cover up to eight
        // escapes before the builder has to grow.
        StringBuilder builder = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '^': builder.append("^'"); break;
                case '|': builder.append("^:"); break;
                case '{': builder.append("^["); break;
                case '}': builder.append("^]"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    /** The character repeated count times, e.g. to mask a text. */
    public static
    String getTextFill(char c, int count) {
        // A count of 0 gives an empty string; a negative count throws NegativeArraySizeException
        // from the array allocation.
        char[] chars = new char[count];
        java.util.Arrays.fill(chars, c);
        return new String(chars);
    }

    public static
    String rise(String text) {
        return "{RISE}" + text + "{/RISE}";
    }

    public static
    String tint(int color, String text) {
        // Text color; of the color tags, this is the only one toBBCode and toHtml translate, and
        // they keep only its last six hex digits.
        return "{TINT:" + ColorUtils.toHexString(color, true, true) + "}" + text + "{/TINT}";
    }

    public static
    String wink(int color, String text) {
        return "{WINK:" + ColorUtils.toHexString(color, true, true) + "}"
             + text
             + "{/WINK}";
    }

    public static
    String winkWithTime(String text, int color, long time) {
        // The time follows the color after a '|' inside the opening tag, so a time of 250 appends
        // "|250" after the hex color; wink leaves that part out.
        return "{WINK:" + ColorUtils.toHexString(color, true, true) + '|' + time + "}"
             + text
             + "{/WINK}";
    }

    /** The text with each line break turned into a WRAP tag, so the breaks survive the tag parser. */
    public static
    String wrap(String text) {
        // toBBCode turns WRAP back into "\n", and toHtml turns it into <br>.
        return text.replace("\n", "{WRAP}");
    }

    /** The text struck through, as an entry that can't be chosen is shown. */
    public static
    CharSequence markInactive(String text) {
        // Unlike the other wrappers, this one parses right away through replaceTokens and returns
        // the parsed sequence instead of tag text.
        return replaceTokens("{KILL}" + text + "{/KILL}");
    }

    public static
    String wipe(String text) {
        return "{WIPE}" + text + "{/WIPE}";
    }

    /**
     * Rewrites inline syntax into brace tags in a fixed order of passes: bold, skew, underline,
     * strike, code, named colors, www prefixes, bare URLs, then mail addresses. Each pass works on
     * the output of the one before, which is why the URL and mail passes stop at '{' and skip text
     * already inside a LINK tag. An exception in the first group is logged, and the text built so
     * far still goes through the mail pass.
     */
    public static
    String parseMarkup(String line) {
        String replaced = line;
        try {
            // Protect "/**" so that it is not taken for bold markup
            replaced = line.replace("/**", "/@@");

            // **bold**
            int start = 0;
            while (true) {
                // After a replacement the search restarts at the same start, and the inserted tag
                // holds no "**", so the next match is a later pair. An unpaired "**" runs bold to
                // the end of the text: "a **b" becomes "a {BOLD}b{/BOLD}".
                start = replaced.indexOf("**", start);
                if (start < 0) {
                    break;
                }
                int end = replaced.indexOf("**", start + 2);
                if (end < 0) {
                    end = replaced.length();
                }
                // "x **y** z" gives "x {BOLD}y{/BOLD} z"; the tail after the closing pair starts
                // at end + 2.
                replaced = replaced.substring(0, start) + "{BOLD}" + replaced.substring(start + 2, end) + "{/BOLD}"
                        + (end < replaced.length() ? replaced.substring(end + 2) : "");
            }
            replaced = replaced.replace("/@@", "/**");

            // *|skew|*
            start = 0;
            while (true) {
                start = replaced.indexOf("*|", start);
                if (start < 0) {
                    break;
                }
                // The opener "*|" and closer "|*" differ, so "*|a|*" becomes "{SKEW}a{/SKEW}"; a
                // missing closer runs the span to the end of the text.
                int end = replaced.indexOf("|*", start + 2);
                if (end < 0) {
                    end = replaced.length();
                }
                replaced = replaced.substring(0, start) + "{SKEW}" + replaced.substring(start + 2, end) + "{/SKEW}"
                        + (end < replaced.length() ? replaced.substring(end + 2) : "");
            }

            // __underline__
            start = 0;
            while (true) {
                start = replaced.indexOf("__", start);
                if (start < 0) {
                    break;
                }
                // Pairs of "__" become LINE tags under the same pairing rule as bold, so "__a__ b"
                // gives "{LINE}a{/LINE} b".
                int end = replaced.indexOf("__", start + 2);
                if (end < 0) {
                    end = replaced.length();
                }
                replaced = replaced.substring(0, start) + "{LINE}" + replaced.substring(start + 2, end) + "{/LINE}"
                        + (end < replaced.length() ? replaced.substring(end + 2) : "");
            }

            // ~~strike~~
            start = 0;
            while (true) {
                start = replaced.indexOf("~~", start);
                if (start < 0) {
                    break;
                }
                // Pairs of "~~" become KILL, the same tag markInactive uses.
                int end = replaced.indexOf("~~", start + 2);
                if (end < 0) {
                    end = replaced.length();
                }
                replaced = replaced.substring(0, start) + "{KILL}" + replaced.substring(start + 2, end) + "{/KILL}"
                        + (end < replaced.length() ? replaced.substring(end + 2) : "");
            }

            // `code`
            start = 0;
            while (true) {
                start = replaced.indexOf("`", start);
                if (start < 0) {
                    break;
                }
                // Single backticks, so the closer is searched from start + 1 and the tail resumes
                // at end + 1.
                int end = replaced.indexOf("`", start + 1);
                if (end < 0) {
                    end = replaced.length();
                }
                replaced = replaced.substring(0, start) + "{CODE}" + replaced.substring(start + 1, end) + "{/CODE}"
                        + (end < replaced.length() ? replaced.substring(end + 1) : "");
            }

            // [color]#text#
            int searchFrom = 0;
            while (true) {
                // The "]#" marker is found first, and the nearest '[' before it is taken as the
                // opening, so "[Red]#hi#" reads the name "red" (lower-cased) and the text "hi".
                // With no '[' before it, open is 0 and the name starts after the first character.
                int marker = replaced.indexOf("]#", searchFrom);
                if (marker < 0) {
                    break;
                }
                int open = replaced.lastIndexOf("[", marker);
                if (open < 0) {
                    open = 0;
                }
                int textStart = marker + 2;
                int close = replaced.indexOf("#", textStart);
                if (close < 0) {
                    close = replaced.length();
                }
                String before = replaced.substring(0, open);
                String after = close >= replaced.length() ? "" : replaced.substring(close + 1);
                String colorName = replaced.substring(open + 1, marker).toLowerCase();
                String coloredText = replaced.substring(textStart, close);
                String hex;
                try {
                    // The top byte is forced to 0xFF, so the color is opaque whatever alpha
                    // parseColor returns.
                    hex = ColorUtils.toHexString(NamedColor.parseColor(colorName) | 0xFF000000, true, true);
                } catch (Exception exception) {
                    Diagnostics.logTrace("Error parsing color: \"" + colorName + "\": " + exception);
                    hex = null;
                }
                // A name that fails to parse is logged, and the brackets and name are dropped,
                // keeping only the text.
                replaced = hex != null
                        ? before + "{TINT:" + hex + "}" + coloredText + "{/TINT}"
                        : before + coloredText;
                // The search resumes after the rewritten part and before the untouched tail, so
                // the new tag and the colored text are not scanned again.
                searchFrom = replaced.length();
                replaced = replaced + after;
            }

            if (replaced.startsWith("www.")) {
                replaced = "http://" + replaced;
            }
            replaced = StringUtils.replaceAll(replaced, "\nwww.", "\nhttp://www.");
            replaced = StringUtils.replaceAll(replaced, " www.", " http://www.");
            replaced = StringUtils.replaceAll(replaced, "}www.", "}http://www.");

            // Plain URLs, optionally followed by [label]
            int from = 0;
            while (true) {
                int scheme = replaced.indexOf("://", from);
                if (scheme < 0) {
                    break;
                }
                start = scheme - 1;
                boolean boundary = false;
                while (!boundary && start >= 0) {
                    if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(replaced.charAt(start)) < 0) {
                        start++;
                        boundary = true;
                        continue;
                    }
                    start--;
                }
                // If the walk ran off the front, the URL starts at index 0.
                if (start < 0) {
                    start = 0;
                }
                // Skip URLs that already are the target of a link tag
                if (start >= 6) {
                    // Only an opener that ends exactly at the URL start counts; the scan then
                    // jumps to that link's close tag, or to the end if there is none.
                    int tagStart = start - 6;
                    if (replaced.indexOf("{LINK:", tagStart) == tagStart) {
                        from = replaced.indexOf("{/LINK}", start);
                        if (from < 0) {
                            from = replaced.length();
                        }
                        continue;
                    }
                }
                // The URL ends at the first listed whitespace character after the scheme, or
                // earlier at a '{', so a following tag is not swallowed.
                int end = StringUtils.indexOfAny(scheme, replaced, " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n");
                if (end < 0) {
                    end = replaced.length();
                }
                int brace = replaced.indexOf("{", scheme);
                if (brace >= 0 && brace < end) {
                    end = brace;
                }
                int bracket = replaced.indexOf("[", scheme);
                if (bracket >= 0 && bracket < end) {
                    int closeBracket = replaced.indexOf("]", bracket);
                    if (closeBracket < 0) {
                        end = replaced.length();
                    } else {
                        end = closeBracket + 1;
                    }
                }
                String before = replaced.substring(0, start);
                String url = replaced.substring(start, end);
                String after = replaced.substring(end);
                int labelStart = url.indexOf("[");
                String link;
                if (labelStart >= 0) {
                    String target = url.substring(0, labelStart);
                    String label = url.substring(labelStart + 1);
                    // The closing ']' is removed only when present; an unclosed label keeps its
                    // last character.
                    if (label.length() >= 1 && label.charAt(label.length() - 1) == ']') {
                        label = label.substring(0, label.length() - 1);
                    }
                    link = Diagnostics.linkText(target, label);
                } else {
                    link = Diagnostics.linkText(url, url);
                }
                replaced = before + link + after;
                // Scanning resumes after the inserted link, so the "://" inside it is not matched
                // again.
                from = before.length() + link.length();
            }
        } catch (Exception exception1) {
            Diagnostics.logTraceException("StringDecoratedMarkupNM: error parsing text \"" + replaced + "\".", exception1);
        }

        // E-mail addresses
        int at = 0;
        try {
            while (true) {
                at = replaced.indexOf("@", at);
                if (at < 0) {
                    return replaced;
                }
                int dot = replaced.indexOf('.', at);
                int space = StringUtils.indexOfAny(at, replaced, " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n");
                // A candidate '@' needs a non-blank character before it and a '.' after it, with
                // no whitespace between the '@' and that dot; otherwise the scan moves one
                // character on.
                if (at >= 1) {
                    int prev = at - 1;
                    if (replaced.charAt(prev) != ' ' && replaced.charAt(prev) != '\n' && dot >= 0 && (space < 0 || space > dot)) {
                        // A LINK opener before the '@' whose whitespace-delimited extent reaches
                        // past the '@' means the address already sits inside a link tag, so the
                        // scan jumps to its close tag.
                        int linkTag = replaced.lastIndexOf("{LINK:", at);
                        int linkTagEnd;
                        if (linkTag >= 0) {
                            linkTagEnd = StringUtils.indexOfAny(linkTag, replaced, " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n");
                        } else {
                            linkTagEnd = -1;
                        }
                        // Already inside a link tag
                        if (linkTag >= 0 && (linkTagEnd < 0 || linkTagEnd > at)) {
                            at = replaced.indexOf("{/LINK}", at);
                            if (at < 0) {
                                at = replaced.length();
                            }
                            continue;
                        }
                        // The address starts after the last whitespace before the '@', or after a
                        // '}' if one is closer, so a preceding tag is not pulled in.
                        int start = StringUtils.lastIndexOfAny(at, replaced, " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n");
                        if (start < 0) {
                            start = 0;
                        } else {
                            start++;
                        }
                        int lastBrace = replaced.lastIndexOf('}', at);
                        if (lastBrace > start) {
                            start = lastBrace + 1;
                        }
                        int end = StringUtils.indexOfAny(at, replaced, " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n");
                        if (end < 0) {
                            end = replaced.length();
                        }
                        int brace = replaced.indexOf("{", start);
                        if (brace >= 0 && brace < end) {
                            end = brace;
                        }
                        // Drop trailing punctuation
                        int last = end - 1;
                        if (last >= 0 && (replaced.charAt(last) == '\n' || replaced.charAt(last) == '.' || replaced.charAt(last) == '!'
                                || replaced.charAt(last) == '?' || replaced.charAt(last) == ',' || replaced.charAt(last) == ':'
                                || replaced.charAt(last) == ';')) {
                            end--;
                        }
                        String address = replaced.substring(start, end);
                        String link = Diagnostics.linkText("mailto:" + address, address);
                        replaced = replaced.substring(0, start) + link + replaced.substring(end);
                        // Resumes after the inserted link, so the '@' inside it is not seen again.
                        at = link.length() + start;
                        continue;
                    }
                }
                at++;
            }
        } catch (Exception exception2) {
            // On failure the text converted so far is returned.
            Diagnostics.logSevere("StringDecorated: error formatting mail \"" + replaced + "\".", exception2);
        }
        return replaced;
    }

    /**
     * Converts brace tags to BBCode, using plain replacements for the fixed tags and loops for the
     * TINT and LINK openers, whose argument is copied into the new tag; remaining tags such as
     * FILL or WINK then go through cleanup. On an exception, the partly converted text is
     * returned.
     */
    public static
    String toBBCode(String input) {
        MarkupTags tags = MarkupTags.instance;

        String output = input;
        try {
            // WRAP is turned back into a real line break first.
            output = StringUtils.replaceAll(output, "{WRAP}", "\n");

            // Bold
            output = StringUtils.replaceAll(output, "{BOLD}", "[b]");
            output = StringUtils.replaceAll(output, "{/BOLD}", "[/b]");

            // Italic
            output = StringUtils.replaceAll(output, "{SKEW}", "[i]");
            output = StringUtils.replaceAll(output, "{/SKEW}", "[/i]");

            // Underline
            output = StringUtils.replaceAll(output, "{LINE}", "[u]");
            output = StringUtils.replaceAll(output, "{/LINE}", "[/u]");

            // Strikethrough
            output = StringUtils.replaceAll(output, "{KILL}", "[s]");
            output = StringUtils.replaceAll(output, "{/KILL}", "[/s]");

            // Mono
            output = StringUtils.replaceAll(output, "{MONO}", "[mono]");
            output = StringUtils.replaceAll(output, "{/MONO}", "[/mono]");

            // Code
            output = StringUtils.replaceAll(output, "{CODE}", "[code]");
            output = StringUtils.replaceAll(output, "{/CODE}", "[/code]");

            // Color (text only, not FILL)
            int idx;
            do {
                // Each pass rewrites the first remaining TINT opener. The hex is upper-cased and
                // cut to its last six characters, so "ff336699" becomes "[color=#336699]" and the
                // alpha byte is dropped.
                idx = StringUtils.safeIndexOf(0, output, "{TINT:");
                if (idx >= 0) {
                    int idx2 = StringUtils.indexOfCharFrom(output, '}', idx);
                    if (idx2 >= 0) {
                        String substring = output.substring(idx + "{TINT:".length(), idx2);
                        substring = StringUtils.toUpperString(substring);
                        if (substring.length() > 6) {
                            substring = substring.substring(substring.length() - 6);
                        }
                        output = output.substring(0, idx) +
                                "[color=#" + substring + "]" +
                                output.substring(idx2 + 1);
                    }
                }
            } while (idx >= 0);
            output = StringUtils.replaceAll(output, "{/TINT}", "[/color]");

            // Link
            do {
                // The link target between the opener and the first '}' becomes the url attribute
                // unchanged.
                idx = StringUtils.safeIndexOf(0, output, "{LINK:");
                if (idx >= 0) {
                    int idx2 = StringUtils.indexOfCharFrom(output, '}', idx);
                    if (idx2 >= 0) {
                        String substring = output.substring(idx + "{LINK:".length(), idx2);
                        output = output.substring(0, idx) +
                                "[url=" + substring + "]" +
                                output.substring(idx2 + 1);
                    }
                }
            } while (idx >= 0);
            output = StringUtils.replaceAll(output, "{/LINK}", "[/url]");
            return cleanup(output);
        } catch (Exception exception) {
            Diagnostics.logSevere("Error converting to BB-code.", exception);
            return output;
        }
    }

    /**
     * Handles only LINE spans: each is replaced by its contents in upper case with the tags
     * removed, so "{LINE}ok{/LINE}" becomes "OK". Every other tag is left for cleanup.
     */
    public static
    String toBBCodeUnderlineOnly(String input) {
        MarkupTags tags = MarkupTags.instance;

        try {
            int length = "{LINE}".length();
            int idx;
            int idx2;
            do {
                idx = StringUtils.safeIndexOf(0, input, "{LINE}");
                if (idx >= 0) {
                    idx2 = StringUtils.indexOfOrEnd(idx, input, "{/LINE}");
                    if (idx2 >= 0) {
                        String substring = input.substring(idx + length, idx2);
                        substring = StringUtils.toUpperString(substring);
                        input = input.substring(0, idx) + substring + input.substring(idx2 + "{/LINE}".length());
                    }
                }
            } while (idx >= 0);
            return cleanup(input);
        } catch (Exception exception) {
            Diagnostics.logSevere("Error converting to BB-code.", exception);
            return input;
        }
    }

    public static
    String toHtml(String input) {
        MarkupTags tags = MarkupTags.instance;

        String output = input;
        try {
            // Escaping comes before any tag is inserted, so the generated HTML tags stay intact.
            // Quotes in link targets become &quot;, which keeps them from breaking the href
            // attribute.
            output = escapeHtml(output);
            // WRAP becomes <br> after escaping, so the inserted tag is not escaped itself.
            output = StringUtils.replaceAll(output, "{WRAP}", "<br>");

            // Bold
            output = StringUtils.replaceAll(output, "{BOLD}", "<b>");
            output = StringUtils.replaceAll(output, "{/BOLD}", "</b>");

            // Italic
            output = StringUtils.replaceAll(output, "{SKEW}", "<i>");
            output = StringUtils.replaceAll(output, "{/SKEW}", "</i>");

            // Underline
            output = StringUtils.replaceAll(output, "{LINE}", "<u>");
            output = StringUtils.replaceAll(output, "{/LINE}", "</u>");

            // Color (text only, not FILL)
            int idx;
            // Same six-digit cut as in toBBCode, emitted as a font color attribute.
            do {
                idx = StringUtils.safeIndexOf(0, output, "{TINT:");
                if (idx >= 0) {
                    int idx2 = StringUtils.indexOfCharFrom(output, '}', idx);
                    if (idx2 >= 0) {
                        String substring = output.substring(idx + "{TINT:".length(), idx2);
                        substring = StringUtils.toUpperString(substring);
                        if (substring.length() > 6) {
                            substring = substring.substring(substring.length() - 6);
                        }
                        output = output.substring(0, idx) +
                                "<font color=\"#" + substring + "\">" +
                                output.substring(idx2 + 1);
                    }
                }
            } while (idx >= 0);
            output = StringUtils.replaceAll(output, "{/TINT}", "</font>");

            // Link
            do {
                idx = StringUtils.safeIndexOf(0, output, "{LINK:");
                if (idx >= 0) {
                    int idx2 = StringUtils.indexOfCharFrom(output, '}', idx);
                    if (idx2 >= 0) {
                        String substring = output.substring(idx + "{LINK:".length(), idx2);
                        // Targets whose scheme is javascript:, vbscript: or data: get an anchor
                        // with no href, so the link text stays but the target is dropped; other
                        // targets go into href already entity-escaped.
                        output = output.substring(0, idx) +
                            (isScriptLink(substring) ? "<a>" : "<a href=\"" + substring + "\">") +
                            output.substring(idx2 + 1);
                    }
                }
            } while (idx >= 0);
            output = StringUtils.replaceAll(output, "{/LINK}", "</a>");
            // Tags with no HTML mapping here, such as CODE, KILL or FILL, are left for cleanup.
            return cleanup(output);
        } catch (Exception exception) {
            Diagnostics.logSevere("Error converting to HTML.", exception);
            return output;
        }
    }

    /**
     * Replaces the five HTML-special characters with entities. Braces are untouched, so the markup
     * tags still match afterwards; null gives null.
     */
    private static
    String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static
    boolean isScriptLink(String target) {
        // Drops every character at or below the space, which covers controls and whitespace, and
        // lower-cases the rest, so "Java\tScript:x" reads as "javascript:x" before the prefix
        // test.
        StringBuilder sb = new StringBuilder(target.length());
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            if (c > ' ') {
                sb.append(Character.toLowerCase(c));
            }
        }
        String scheme = sb.toString();
        return scheme.startsWith("javascript:") || scheme.startsWith("vbscript:") || scheme.startsWith("data:");
    }

}
