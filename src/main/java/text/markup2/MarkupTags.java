/*
 * Holds the catalogue of markup tags and the escaping that lets tag syntax appear literally in
 * text. A static block fills a table of four escape pairs, then builds one Choice per tag with a
 * formatted description and stores the list as the delegate of the single instance. escape and
 * unescape rewrite strings through that table in opposite orders, and findChoice looks a tag up by
 * title in the delegate list.
 */
package text.markup2;

import app.behavior.ForwardingHandle;
import app.choice.Choice;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.Reporter;
import app.ui13.GameBase;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

public final class MarkupTags extends ForwardingHandle {
  /**
   * Maps each markup character to its two-character escape, each starting with '^'.
   */
  public static final Reporter replacements;

  /**
   * Single shared instance; its delegate is the tag list set up in the static block.
   */
  public static final MarkupTags instance;

  static {
    replacements = new Reporter(4);
    OrderedStore m = replacements.map;
    // '^' must be escaped before the others, because each of their escapes adds a '^' that a later
    // pass over '^' would escape again; escape walks the table by index.
    m.put("^", "^'");
    m.put("|", "^:");
    m.put("{", "^[");
    m.put("}", "^]");

    // Each description formats the tag's syntax into {0} and code-formatted examples into {1} and
    // {2}, all passed through escape so their braces are not read as tags. The third argument is
    // true for WRAP, TIME, ICON and LOOP, the four tags whose examples carry no closing tag.
    Choice wrap = new Choice("WRAP",
        GameBase.format("TagWRAPDetailsETC[i18n]: {CODE}{0}{/CODE}: line break {1} (in addition to '\\n').", escape("{WRAP}"),
            MarkupFormatter.code(escape("{WRAP}"))),
        true);
    Choice time = new Choice("TIME",
        GameBase.format("TagTIMEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1} is local time {TIME:00:00}.", escape("{TIME:<UTC>}"),
            MarkupFormatter.code(escape("{TIME:00:00}"))),
        true);
    // Example: escape("{BOLD}") gives "^[BOLD^]", which the description shows in place of a brace
    // pair.
    Choice bold = new Choice("BOLD",
        GameBase.format("TagBOLDDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{BOLD}bold text{/BOLD}{2}.", escape("{BOLD}"),
            MarkupFormatter.code(escape("{BOLD}")), MarkupFormatter.code(escape("{/BOLD}"))),
        false);
    Choice italics = new Choice("SKEW",
        GameBase.format("TagSKEWDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{SKEW}italics{/SKEW}{2}.", escape("{SKEW}"),
            MarkupFormatter.code(escape("{SKEW}")), MarkupFormatter.code(escape("{/SKEW}"))),
        false);
    Choice underline = new Choice("LINE",
        GameBase.format("TagLINEDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{LINE}underlined text{/LINE}{2}.",
            escape("{LINE}"), MarkupFormatter.code(escape("{LINE}")), MarkupFormatter.code(escape("{/LINE}"))),
        false);
    Choice strikethrough = new Choice("KILL",
        GameBase.format("TagKILLDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{KILL}strikethrough text{/KILL}{2}.",
            escape("{KILL}"), MarkupFormatter.code(escape("{KILL}")), MarkupFormatter.code(escape("{/KILL}"))),
        false);
    // TINT's syntax string contains '|', which escape turns into "^:".
    Choice tint = new Choice("TINT",
        GameBase.format("TagTINTDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{TINT:ffffa0ff}coloring{/TINT}{2}.", escape("{TINT:<ARGB>[|M]}"),
            MarkupFormatter.code(escape("{TINT:ffffa0ff}")), MarkupFormatter.code(escape("{/TINT}"))),
        false);
    Choice fill = new Choice("FILL",
        GameBase.format("TagFILLDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{FILL:ff404040}fill{/FILL}{2}.", escape("{FILL:<ARGB>}"),
            MarkupFormatter.code(escape("{FILL:ff404040}")), MarkupFormatter.code(escape("{/FILL}"))),
        false);
    Choice link = new Choice("LINK",
        GameBase.format("TagLINKDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{LINK:http://url.com}links{/LINK}{2}.", escape("{LINK:<URL>}"),
            MarkupFormatter.code(escape("{LINK:http://url.com}")), MarkupFormatter.code(escape("{/LINK}"))),
        false);
    Choice icon = new Choice("ICON",
        GameBase.format("TagICONDetailsETC[i18n]: {CODE}{0}{/CODE}: icons {1} = {ICON:ref::-D}.", escape("{ICON:<REF>}"),
            MarkupFormatter.code(escape("{ICON:ref::-D}"))),
        true);

    Choice roll = new Choice("ROLL",
        GameBase.format("TagROLLDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{ROLL}rolling text{/ROLL}{2}.", escape("{ROLL[:<WAIT>]}"),
            MarkupFormatter.code(escape("{ROLL}")), MarkupFormatter.code(escape("{/ROLL}"))),
        false);
    Choice rise = new Choice("RISE",
        GameBase.format("TagRISEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{RISE}rising text{/RISE}{2}.", escape("{RISE[:<WAIT>]}"),
            MarkupFormatter.code(escape("{RISE}")), MarkupFormatter.code(escape("{/RISE}"))),
        false);
    Choice fade = new Choice("FADE",
        GameBase.format("TagFADEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{FADE:0.5}fade{/FADE}{2}.", escape("{FADE[:<A-MIN>[|<TIME>]]}"),
            MarkupFormatter.code(escape("{FADE:0.5}")), MarkupFormatter.code(escape("{/FADE}"))),
        false);
    Choice glow = new Choice("GLOW",
        GameBase.format("TagGLOWDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{GLOW}glow{/GLOW}{2}.", escape("{GLOW[:<ARGB>[|<TIME>]]}"),
            MarkupFormatter.code(escape("{GLOW}")), MarkupFormatter.code(escape("{/GLOW}"))),
        false);
    Choice blink = new Choice("WINK",
        GameBase.format("TagWINKDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WINK}blinking{/WINK}{2}.", escape("{WINK[:<ARGB>[|<TIME>]]}"),
            MarkupFormatter.code(escape("{WINK}")), MarkupFormatter.code(escape("{/WINK}"))),
        false);
    Choice shine = new Choice("WIPE",
        GameBase.format("TagWIPEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WIPE}shining{/WIPE}{2}.", escape("{WIPE[:<ARGB>[|<WAIT>]]}"),
            MarkupFormatter.code(escape("{WIPE}")), MarkupFormatter.code(escape("{/WIPE}"))),
        false);
    Choice wave = new Choice("WAVE",
        GameBase.format("TagWAVEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WAVE}waving text{/WAVE}{2}.", escape("{WAVE}"),
            MarkupFormatter.code(escape("{WAVE}")), MarkupFormatter.code(escape("{/WAVE}"))),
        false);
    Choice vibe = new Choice("VIBE",
        GameBase.format("TagVIBEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{VIBE}shaking text{/VIBE}{2}.", escape("{VIBE}"),
            MarkupFormatter.code(escape("{VIBE}")), MarkupFormatter.code(escape("{/VIBE}"))),
        false);
    // LOOP's syntax takes a span followed by two or more '|'-separated parts, as its description
    // shows.
    Choice loop = new Choice("LOOP",
        GameBase.format("TagLOOPDetailsETC[i18n]: {CODE}{0}{/CODE}: {1} = {LOOP:120|x|o}.", escape("{LOOP:<SPAN>|..|..[|..]*}"),
            MarkupFormatter.code(escape("{LOOP:120|x|o}"))),
        true);
    Choice mono = new Choice("MONO",
        GameBase.format("TagMONODetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{MONO}monospaced{/MONO}{2}.", escape("{MONO}"),
            MarkupFormatter.code(escape("{MONO}")), MarkupFormatter.code(escape("{/MONO}"))),
        false);
    Choice code = new Choice("CODE",
        GameBase.format("TagCODEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{CODE}coded text{/CODE}{2}.", escape("{CODE}"),
            MarkupFormatter.code(escape("{CODE}")), MarkupFormatter.code(escape("{/CODE}"))),
        false);

    // The array order is the order findChoice scans, so the first tag with a matching title is the
    // one returned.
    Choice[] tags = new Choice[] {
        wrap, time, bold, italics, underline, strikethrough,
        tint, fill, link, icon,
        roll, rise, fade, glow,
        blink, shine, wave, vibe, loop,
        mono, code
    };

    instance = new MarkupTags();
    // findChoice casts delegate to ObjectList, so it must stay a list of Choice objects.
    instance.delegate = ObjectList.of(tags);
  }

  /**
   * Static because it needs only the shared table; null passes through as null, and "{WRAP}"
   * becomes "^[WRAP^]".
   */
  public static String escape(String data) {
    if (data == null) {
      return null;
    }
    int count = replacements.size();
    for (int i = 0; i < count; i++) {
      final String key = replacements.keyAt(i);
      data = StringUtils.replaceAll(data, key, replacements.get(key));
    }
    return data;
  }

  /** The tag named name, or null when no tag of the list has that name. */
  public final Choice findChoice(String name) {
    ObjectList tags = (ObjectList) delegate;
    for (int i = 0; i < tags.size; i++) {
      Choice tag = (Choice) tags.get(i);
      // Exact, case-sensitive match; a null name never matches, since equals(null) is false.
      if (tag.title.equals(name)) {
        return tag;
      }
    }
    return null;
  }

  /**
   * Reverses escape by walking the table backwards, so "^'" is turned back into '^' last.
   */
  public final String unescape(String data) {
    if (data == null) {
      return null;
    }
    // Order matters: the input "^[" escapes to "^'[", and undoing "^[" before "^'" brings it back
    // as "^[", while the other order would wrongly give "{".
    for (int i = replacements.size() - 1; i >= 0; i--) {
      final String key = replacements.keyAt(i);
      data = StringUtils.replaceAll(data, replacements.get(key), key);
    }
    return data;
  }

}
