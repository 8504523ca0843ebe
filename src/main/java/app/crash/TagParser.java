package app.crash;

import app.core.ControlHandler;
import app.core.Resolver;
import app.collect.ObjectList;
import java.util.Calendar;
import java.util.TimeZone;
import text.markup2.ChainedStyle;
import text.markup2.Style;
import text.markup2.TextRope;

/**
 * Reads the markup of a text ({BOLD}bold{/BOLD}, {TINT:ffffa0ff}colour{/TINT},
 * {LINK:url}link{/LINK}, {ICON:ref}, {WRAP}, ...) into styled text: the tags go, and each
 * character keeps the style of the tags around it. "^'", "^:", "^[" and "^]" stand for "^", "|",
 * "{" and "}". A tag that is not known stays in the text as it is written.
 */
public final class TagParser {
	/** The character that stands in the text for an icon; its style carries the icon. */
	public static final char ICON_CHAR = '\uFFFC';

	private TagParser() {
	}

	/**
	 * The styled text of the markup. Icons are looked up with resolver; when handler is active,
	 * it is told of each link: configure(0, start, length, true, url). No text (a map without a
	 * description) gives none.
	 */
	public static TextRope parseTags(String text, Resolver resolver, ControlHandler handler) {
		if (text == null) {
			return null;
		}
		TextRope rope = new TextRope(text.length());
		// Open tags, innermost last, each with the style that it started.
		ObjectList names = new ObjectList(4, true);
		ObjectList styles = new ObjectList(4, true);
		ObjectList starts = new ObjectList(4, true);
		ObjectList args = new ObjectList(4, true);
		Style style = null;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '^' && i + 1 < text.length() && unescape(text.charAt(i + 1)) != 0) {
				rope.append(unescape(text.charAt(i + 1)), style);
				i += 2;
				continue;
			}
			int end = c == '{' ? text.indexOf('}', i + 1) : -1;
			if (end < 0) {
				rope.append(c, style);
				i++;
				continue;
			}
			String tag = text.substring(i + 1, end);
			if (tag.startsWith("/")) {
				String name = tag.substring(1);
				int open = names.size - 1;
				while (open >= 0 && !name.equals(names.get(open))) {
					open--;
				}
				if (open < 0) {
					appendPlain(rope, text.substring(i, end + 1), style);
				} else {
					if ("LINK".equals(name) && handler.isActive()) {
						int start = (Integer) starts.get(open);
						handler.configure(0, start, rope.length() - start, true, (String) args.get(open));
					}
					ChainedStyle closed = (ChainedStyle) styles.get(open);
					style = closed.parent;
					names.size = open;
					styles.size = open;
					starts.size = open;
					args.size = open;
				}
				i = end + 1;
				continue;
			}
			int colon = tag.indexOf(':');
			String name = colon < 0 ? tag : tag.substring(0, colon);
			String arg = colon < 0 ? null : tag.substring(colon + 1);
			if (!single(rope, name, arg, style, resolver)) {
				ChainedStyle opened = open(name, arg, style);
				if (opened == null) {
					appendPlain(rope, text.substring(i, end + 1), style);
				} else {
					names.add(name);
					styles.add(opened);
					starts.add(rope.length());
					args.add(arg);
					style = opened;
				}
			}
			i = end + 1;
		}
		return rope;
	}

	/** Handles a tag without a closing pair; false when the tag is not one of them. */
	private static boolean single(TextRope rope, String name, String arg, Style style, Resolver resolver) {
		switch (name) {
		case "WRAP":
			rope.append('\n', style);
			return true;
		case "ICON": {
			ChainedStyle icon = new ChainedStyle();
			icon.parent = style;
			icon.icon = arg == null ? null : resolver.resolve(arg);
			rope.append(ICON_CHAR, icon);
			return true;
		}
		case "TIME":
			appendPlain(rope, arg == null ? "" : localTime(arg), style);
			return true;
		case "LOOP": {
			// {LOOP:<span in ms>|frame|frame...}: the frame of this moment.
			String[] parts = arg == null ? new String[0] : arg.split("\\|");
			if (parts.length > 1) {
				long span;
				try {
					span = Math.max(1L, Long.parseLong(parts[0].trim()));
				} catch (NumberFormatException e) {
					return false;
				}
				int frame = (int) ((System.currentTimeMillis() / span) % (parts.length - 1));
				appendEscaped(rope, parts[frame + 1], style);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** The style that an opening tag starts, or null when the tag is not known. */
	private static ChainedStyle open(String name, String arg, Style parent) {
		ChainedStyle style = new ChainedStyle();
		style.parent = parent;
		switch (name) {
		case "BOLD":
			style.bold = true;
			break;
		case "SKEW":
			style.italic = true;
			break;
		case "LINE":
			style.underline = true;
			break;
		case "KILL":
			style.strikethrough = true;
			break;
		case "TINT":
			try {
				style.color = arg == null ? 0 : (int) Long.parseLong(arg.split("\\|")[0].trim(), 16);
			} catch (NumberFormatException e) {
				return null;
			}
			break;
		case "LINK":
			style.link = true;
			style.underline = true;
			break;
		case "ROLL":
		case "RISE":
		case "FADE":
		case "GLOW":
		case "WINK":
		case "WIPE":
		case "WAVE":
		case "VIBE":
			style.animated = true;
			break;
		case "FILL":
			try {
				style.background = arg == null ? 0 : (int) Long.parseLong(arg.split("\\|")[0].trim(), 16);
			} catch (NumberFormatException e) {
				return null;
			}
			break;
		case "MONO":
			style.monospace = true;
			break;
		case "BIG":
			style.size = 2;
			break;
		case "CODE":
			style.code = true;
			break;
		default:
			return null;
		}
		return style;
	}

	/** The character that an escape "^x" stands for, or 0 when "^x" is no escape. */
	private static char unescape(char c) {
		switch (c) {
		case '\'':
			return '^';
		case ':':
			return '|';
		case '[':
			return '{';
		case ']':
			return '}';
		default:
			return 0;
		}
	}

	private static void appendPlain(TextRope rope, String text, Style style) {
		for (int i = 0; i < text.length(); i++) {
			rope.append(text.charAt(i), style);
		}
	}

	private static void appendEscaped(TextRope rope, String text, Style style) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '^' && i + 1 < text.length() && unescape(text.charAt(i + 1)) != 0) {
				c = unescape(text.charAt(++i));
			}
			rope.append(c, style);
		}
	}

	/** A time of day "hh:mm" in UTC as the same time of day here. */
	private static String localTime(String utc) {
		try {
			String[] parts = utc.trim().split(":");
			int minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
			int offset = TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) / 60000;
			int local = ((minutes + offset) % 1440 + 1440) % 1440;
			return String.format("%02d:%02d", local / 60, local % 60);
		} catch (RuntimeException e) {
			return utc;
		}
	}
}
