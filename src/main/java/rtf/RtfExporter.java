/*
 * Writes formatted text as an RTF fragment in two passes over the same text. collectColors gathers
 * the distinct foreground and background colors in first-seen order. export then writes the text
 * with nested brace groups for links, colors, font styles and embedded icons. export refers to
 * each color by its list position plus 3, so the RTF color table for the output must list the
 * collected colors from index 3 on, with entry 1 used for code shading and entry 2 for link text.
 * export records which groups are open in local flags, closes all of them whenever one would have
 * to end out of order, and balances every brace before it returns.
 */
package rtf;

import rtf.IntList;
import app.collect.TextBuilder;

import text.markup2.StyledText;

import app.system.Platform;
import app.system.Platform2;

import app.pixel.Bitmap;

import chars.CharUtil;

import app.image.PngEncoder;

import app.asset.Signature2;

import app.text.markup.FormattedText;

import color.NoPaint;

import core.Application;

import app.wire.Codecs;

import app.crash.Diagnostics;

public final class RtfExporter
{
    public static final Signature2 FORMAT;
    public static final RtfExporter INSTANCE;

    static
    {
        FORMAT = Signature2.fromAscii(0, "document", "rtf", "{\\rtf1");
        INSTANCE = new RtfExporter();
    }

    /**
     * Only StyledText carries per-character styles, so plain spanned text adds nothing. Each color
     * is added once, in first-seen order, which keeps its list index stable for export.
     */
    public static void collectColors(final IntList out, final FormattedText param)
    {
        var text = param.spanned;

        if (text instanceof StyledText)
        {
            var str = (StyledText) text;

            for (int i = 0; i < str.length(); i++)
            {
                var meta = str.styleAt(i);

                if (meta != null)
                {
                    // A style whose resolved paint is NoPaint.INSTANCE contributes no foreground.
                    // Otherwise the paint is applied with all-zero arguments to get one int color,
                    // the same way export computes it, so indexOf finds the same entry.
                    var bg = meta.resolve(NoPaint.INSTANCE);

                    if (bg != NoPaint.INSTANCE)
                    {
                        var col = bg.apply(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

                        if (!out.contains(col))
                            out.add(col);
                    }

                    if (meta.hasBackground())
                    {
                        var color = meta.getBackground();

                        if (!out.contains(color))
                            out.add(color);
                    }
                }
            }
        }
    }

    /**
     * colors must be the list that collectColors filled for this same text; each character is
     * visited once, closing, reopening or opening groups before its own text is written.
     */
    public static void export(final TextBuilder out, final IntList colors, final FormattedText param)
    {
        var text = param.spanned;
        // Without StyledText no style groups are written, only link fields and escaped characters.
        var meta = text instanceof StyledText ? (StyledText) text : null;
        String link = null;
        Integer foreground = null; //Holds the color of the foreground text.
        Integer background = null; //Holds the color of the background color.
        // Each flag records whether its group is open in the output; together with the two color
        // indexes they give the number of braces a full close writes.
        boolean bold = false;
        boolean mono = false;
        boolean code = false;
        boolean italic = false;
        boolean underline = false;
        boolean strike = false;

        for (int i = 0; i < text.length(); i++)
        {
            var ch = text.charAt(i);
            // Text written in place of an icon; stays empty once the image is embedded.
            var icon_text = "";
            // A placeholder character writes no text of its own; an icon style on it can still
            // supply text or an image below.
            var text_uri = CharUtil.isPlaceholder(ch) ? "" : String.valueOf(ch);
            var uri = param.findSpanText(i);
            var style = meta != null ? meta.styleAt(i) : null;
            // Groups nest, so a link change or any open group ending closes every open style
            // group; the styles still needed are reopened below for this character.
            var closeAll = link != uri;

            if (style != null)
            {
                // Inside a link the style's own foreground is ignored, so link text keeps the link
                // color 2.
                var paint = uri == null ? style.resolve(NoPaint.INSTANCE) : NoPaint.INSTANCE;
                Integer want_fg = paint != NoPaint.INSTANCE ? Integer.valueOf(colors.indexOf(paint.apply(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F))) : null;
                Integer want_bg = style.hasBackground() ? Integer.valueOf(colors.indexOf(style.getBackground())) : null;

                // A group has to close if its value changes or turns off. For example, foreground
                // index 4 giving way to 5 closes every open group, and the groups still needed are
                // reopened further down.
                closeAll |= foreground != null && !foreground.equals(want_fg) || background != null && !background.equals(want_bg) || bold && !style.isBold() || mono && !style.isMonospace() || code && !style.isCode() || italic && !style.isItalic() || underline && !style.isUnderline() || strike && !style.isStrikethrough();
            }

            if (closeAll)
            {
                // openGroups counts the open groups, so exactly that many closing braces are
                // written.
                for (int k = openGroups(foreground, background, bold, mono, code, italic, underline, strike); k > 0; k--)
                    out.append("}");

                foreground = null;
                background = null;
                bold = false;
                mono = false;
                code = false;
                italic = false;
                underline = false;
                strike = false;
            }

            // The link opens after all style groups have been closed and before this character's
            // styles reopen, so style groups nest inside the link field.
            if (uri != null)
            {
                if (link != uri)
                {
                    if (link != null)
                        out.append("}}}");

                    link = uri;

                    // Opens three groups, the field, its fldrslt result and an inner group with
                    // underline and color 2; the three closing braces written elsewhere end
                    // exactly these.
                    out.append("{\\field{\\*\\fldinst HYPERLINK \"" + escapeFieldArg(link) + "\"}{\\fldrslt{" + "\\ul\\cf2 ");
                }
            }
            else if (link != null)
            {
                out.append("}}}");
                link = null;
            }

            if (meta != null)
            {
                if (meta.styleAt(i) != null)
                {
                    var meta_c = link == null && meta.styleAt(i) != null ? meta.styleAt(i).resolve(NoPaint.INSTANCE) : NoPaint.INSTANCE;

                    if (meta_c != NoPaint.INSTANCE)
                    {
                        var bg = colors.indexOf(meta_c.apply(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                        // Colors are written as list index plus 3, so the first collected color,
                        // index 0, becomes \cf3.
                        if (foreground == null || foreground.intValue() != bg)
                        {
                            if (foreground != null)
                                out.append("}");

                            foreground = bg;

                            out.append("{\\cf");
                            out.append(bg + 3);
                            out.append(' ');
                        }
                    }
                    else if (foreground != null)
                    {
                        out.append("}");
                        foreground = null;
                    }

                    if (meta.styleAt(i).hasBackground())
                    {
                        var bg = colors.indexOf(meta.styleAt(i).getBackground());

                        if (background == null || background.intValue() != bg)
                        {
                            if (background != null)
                                out.append("}");

                            background = bg;

                            // The background writes the shading pattern color and \cb, both with
                            // the same shifted index.
                            out.append("{\\chshdng0\\chcbpat");
                            out.append(bg + 3);
                            out.append("\\cb");
                            out.append(bg + 3);
                            out.append(' ');
                        }
                    }
                    else if (background != null)
                    {
                        out.append("}");
                        background = null;
                    }

                    if (meta.styleAt(i).isBold())
                    {
                        if (!bold)
                        {
                            out.append("{\\b ");
                            bold = true;
                        }
                    }
                    else if (bold)
                    {
                        out.append("}");
                        bold = false;
                    }

                    if (meta.styleAt(i).isMonospace())
                    {
                        if (!mono)
                        {
                            // \fs counts half-points, so 21 gives 10.5-point text in font 1.
                            out.append("{\\f1\\fs21 ");
                            mono = true;
                        }
                    }
                    else if (mono)
                    {
                        out.append("}");
                        mono = false;
                    }

                    if (meta.styleAt(i).isCode())
                    {
                        if (!code)
                        {
                            // Code text uses the same font and size as monospace and adds
                            // background color 1 from the color table.
                            out.append("{\\f1\\fs21");
                            out.append("\\chshdng0\\chcbpat");
                            code = true;
                            out.append(1);
                            out.append("\\cb");
                            out.append(1);
                            out.append(' ');
                        }
                    }
                    else if (code)
                    {
                        out.append("}");
                        code = false;
                    }

                    if (meta.styleAt(i).isItalic())
                    {
                        if (!italic)
                        {
                            out.append("{\\i ");
                            italic = true;
                        }
                    }
                    else if (italic)
                    {
                        out.append("}");
                        italic = false;
                    }

                    if (meta.styleAt(i).isUnderline())
                    {
                        if (!underline)
                        {
                            out.append("{\\ul ");
                            underline = true;
                        }
                    }
                    else if (underline)
                    {
                        out.append("}");
                        underline = false;
                    }

                    if (meta.styleAt(i).isStrikethrough())
                    {
                        if (!strike)
                        {
                            out.append("{\\strike ");
                            strike = true;
                        }
                    }
                    else if (strike)
                    {
                        out.append("}");
                        strike = false;
                    }

                    // Images are embedded only on the desktop platform; with no sensor manager the
                    // platform counts as unknown, and the icon's toString text is written instead.
                    if (meta.styleAt(i).hasIcon())
                    {
                        var ctx = Application.getInstance().getSensorManager();
                        var platform = (ctx != null ? ctx.platform : Platform.UNKNOWN).kind;

                        if (platform == Platform2.DESKTOP)
                        {
                            try
                            {
                                var visual = meta.styleAt(i).getIcon();
                                var width = visual.getWidth();
                                var height = visual.getHeight();

                                // An icon with zero width or height gets no picture, so its
                                // toString text is written instead.
                                if (width > 0 && height > 0)
                                {
                                    var png = PngEncoder.encodePng(Bitmap.copyFrom(visual, 0L));

                                    out.append("{");

                                    // \picw and \pich give the pixel size, while \picwgoal and
                                    // \pichgoal are in twips at 5 per pixel, so a 16×16 icon is
                                    // shown 80 twips, or 4 points, square.
                                    out.append("\\pict\\pngblip");
                                    out.append("\\picw");
                                    out.append(width);
                                    out.append("\\pich");
                                    out.append(height);
                                    out.append("\\picwgoal");
                                    out.append(width * 5);
                                    out.append("\\pichgoal");
                                    out.append(height * 5);
                                    out.append(" ");
                                    // The PNG bytes follow the space as hex text, the form \pict
                                    // data takes.
                                    out.append(Codecs.HEX.encode(png));
                                    out.append("}");
                                }
                                else
                                {
                                    icon_text = meta.styleAt(i).getIcon().toString();
                                }

                                // This replaces the character's own text for any icon-styled
                                // character, whether or not it is a placeholder.
                                text_uri = icon_text;
                            }
                            catch (final Exception e)
                            {
                                // Any failure in measuring, copying or encoding falls back to the
                                // icon's text, so the export still completes.
                                Diagnostics.logErrorException("Error converting visual to RFT image.", e);
                                text_uri = meta.styleAt(i).getIcon().toString();
                            }
                        }
                        else
                        {
                            text_uri = meta.styleAt(i).getIcon().toString();
                        }
                    }
                }
                else
                {
                    // An unstyled character closes every open group; since all of them close, the
                    // order of these braces does not matter.
                    if (foreground != null)
                    {
                        out.append("}");
                        foreground = null;
                    }

                    if (background != null)
                    {
                        out.append("}");
                        background = null;
                    }

                    if (bold)
                    {
                        out.append("}");
                        bold = false;
                    }

                    if (mono)
                    {
                        out.append("}");
                        mono = false;
                    }

                    if (code)
                    {
                        out.append("}");
                        code = false;
                    }

                    if (italic)
                    {
                        out.append("}");
                        italic = false;
                    }

                    if (underline)
                    {
                        out.append("}");
                        underline = false;
                    }

                    if (strike)
                    {
                        out.append("}");
                        strike = false;
                    }
                }
            }

            for (int j = 0; j < text_uri.length(); j++)
            {
                char A = text_uri.charAt(j);

                if (A == '\n')
                    out.append("\\line\n");
                else if (A < (char) 32)
                {
                    out.append("\\'");
                    // For example, a tab (9) is written as \'09.
                    out.append(String.format("%02x", (int) A));
                }
                else if (A < 128)
                {
                    if (A == '\\' || A == '{' || A == '}')
                        out.append('\\');

                    out.append(A);
                }
                else
                {
                    out.append("\\u");
                    out.append((short) A);
                    out.append("?");
                }
            }
        }

        // Closes whatever is still open, so the fragment's braces balance.
        if (link != null)
            out.append("}}}");

        if (foreground != null)
            out.append("}");

        if (background != null)
            out.append("}");

        if (bold)
            out.append("}");

        if (mono)
            out.append("}");

        if (code)
            out.append("}");

        if (italic)
            out.append("}");

        if (underline)
            out.append("}");

        if (strike)
            out.append("}");
    }

    /**
     * For example, a foreground color plus bold and italic gives 3.
     */
    private static int openGroups(final Integer foreground, final Integer background, final boolean... flags)
    {
        var count = (foreground != null ? 1 : 0) + (background != null ? 1 : 0);

        for (var flag : flags)
        {
            if (flag)
                count++;
        }

        return count;
    }

    /**
     * Escapes text for the quoted HYPERLINK argument. A quote gets two backslashes in front of it,
     * a backslash becomes four backslashes, and each brace gets one, so a"b becomes a\\"b.
     */
    private static String escapeFieldArg(final String value)
    {
        var sb = new StringBuilder();

        for (int k = 0; k < value.length(); k++)
        {
            var c = value.charAt(k);

            if (c == '\\' || c == '"')
                sb.append("\\\\");

            if (c == '\\' || c == '{' || c == '}')
                sb.append('\\');

            sb.append(c);
        }

        return sb.toString();
    }
}
