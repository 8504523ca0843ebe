/*
 * Helpers for turning literal UI text into translation keys and for filling message patterns.
 * toResourceKey derives a compact identifier from a literal and appends the literal after a
 * "[i18n]: " marker, and writeStringsFile collects such keyed strings into a file. formatMessage
 * substitutes arguments, translated by ActiveBundle.current, into plain {n} and typed
 * {n,type,options} placeholders. parseSizing reads the "|i18ns-" suffix that SizeSpec.toString
 * writes, and scanMapBundles starts asynchronous loads of prefixed files and hands the filled
 * slots to a LoadTask.
 */
package app.i18n;

import app.asset.AssetCache;
import app.asset.AsyncLoader;
import app.asset.Loader;
import app.asset.ValueHolder;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.model.TaggedValue;
import app.util.ArrayUtils;
import app.vfs.VfsFile;
import app.math.HashUtil;
import locale.AppLocale;
import async.ErrorHandler;
import app.async.AsyncResult;
import plural.rules.PluralSelector;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

public abstract class MessageFormatter {
	/**
	 * Cached placeholder strings for the first five arguments; higher indexes are built on demand
	 * in formatMessage.
	 */
	public static final String[] INDEXED_PLACEHOLDERS = { "{0}", "{1}", "{2}", "{3}", "{4}" };
	public static final String[] TYPED_PLACEHOLDERS = { "{0,", "{1,", "{2,", "{3,", "{4," };

	static {
		new TaggedValue("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_", 3);
	}

	public static void scanMapBundles(final VfsFile folder, final String prefix, final String modelName,
			final ErrorHandler onError) {
		try {
			final VfsFile[] children = folder.listFiles2();
			final ValueHolder[] parts = new ValueHolder[children.length];
			AsyncLoader loader = AsyncLoader.create();
			// Files without the prefix leave a null slot in parts, so slot indexes stay aligned
			// with children.
			for (int i = 0; i < children.length; i++) {
				VfsFile child = children[i];
				String name = child.getName();
				if (name.startsWith(prefix)) {
					parts[i] = new ValueHolder(null);
					Loader.loadDecoded(loader.newDecodedLoad(parts[i]), child, null);
				}
			}
			// The LoadTask is registered as the loader's completion callback; a failure in listing
			// or scheduling is logged and passed to onError instead.
			loader.setCallDone(new LoadTask(parts, folder, modelName, onError, 0));
		} catch (Exception e) {
			Diagnostics.logSevere("Error obtaining file listing for map bundles.", e);
			onError.onError(e);
		}
	}

	public static String toResourceKey(String literal) {
		String result = null;
		if (literal != null) {
			if (literal.indexOf("[i18np]: ") >= 0 || literal.indexOf("[i18n]: ") >= 0 || literal.indexOf("[i18nx]: ") >= 0) {
				// no changes if again converted
				result = literal;
			} else {
				// Text containing "[i18ni-" is also returned unchanged.
				if (literal.indexOf("[i18ni-") >= 0) {
					result = literal;
				} else {
					// {ITER} and {YEAR} lose their braces, so they survive the character filter
					// below as ITER and YEAR.
					String text = literal.replace("{ITER}", "ITER").replace("{YEAR}", "YEAR");
					// {0}..{2} become X..Z, {3}..{9} become D..J
					for (int i = 0; i < 3; i++) {
						String placeholder = "{" + i + "}";
						text = text.replace(placeholder, String.valueOf((char) (i + 88)));
					}
					for (int i = 3; i < 10; i++) {
						String placeholder = "{" + i + "}";
						text = text.replace(placeholder, String.valueOf((char) (i + 65)));
					}
					text = MarkupFormatter.cleanup(text);
					String ellipsis = StringUtils.ellipsis;
					String cleaned;
					if (text != null) {
						// Example for the filter below: "e.g." becomes "eg", since each dot has
						// another dot two places away across a non-digit, while "1.2.3" keeps its
						// dots because the characters between them are digits.
						if (text.indexOf('.') >= 0) {
							TextBuilder filtered = new TextBuilder(text.length());
							for (int x = 0; x < text.length(); x++) {
								// drops dots that separate single non-digit characters, as in "e.g."
								if (text.charAt(x) == '.'
										&& ((x >= 2 && text.charAt(x - 2) == '.'
												&& "0123456789".indexOf(text.charAt(x - 1)) < 0)
												|| (x < text.length() - 2 && text.charAt(x + 2) == '.'
														&& "0123456789".indexOf(text.charAt(x + 1)) < 0))) {
									;
								} else {
									filtered.appendChar(text.charAt(x));
								}
							}
							cleaned = filtered.toString();
						} else {
							cleaned = text;
						}
					} else {
						cleaned = null;
					}
					// Remaining colons and dots become underscores and plus or comparison signs
					// become letters, e.g. "a>=b" turns into "aGTEQb".
					String replaced = cleaned.replace(":", "_").replace(".", "_").replace("+", "P").replace("=", "EQ").replace(">", "GT")
							.replace("<", "LT");
					if (replaced != null) {
						result = replaced;
						// A lowercase letter right after a delimiter is upper-cased unless the
						// delimiter follows a digit, e.g. "save file" becomes "save File" and
						// "load_map" becomes "load_Map".
						for (int x = 0; x < result.length(); x++) {
							if (" \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n.,:;!?()[]<=>+-*/|\\_^#$%&@~\"'`"
									.indexOf(result.charAt(x)) >= 0
									&& result.length() >= x + 2 && StringUtils.toLowerChar(result.charAt(x + 1)) ==
									result.charAt(x + 1) && (x < 1 || "0123456789".indexOf(result.charAt(x - 1)) < 0)) {
								// capitalize the lower-case character after a delimiter
								result = result.substring(0, x + 1) + StringUtils.toUpperChar(result.charAt(x + 1)) + result
										.substring(x + 2);
							}
						}
					}
					TextBuilder keyBuilder = new TextBuilder(result.length());
					// Only ASCII letters, digits and underscores are kept; everything else,
					// including spaces, is dropped, so "save File" becomes "saveFile".
					for (int x = 0; x < result.length(); x++) {
						char c = result.charAt(x);
						if ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) >= 0) {
							keyBuilder.appendRaw(c);
						} else {
							keyBuilder.append("");
						}
					}
					result = keyBuilder.toString();
					// A literal ending in '.', '!' or '?' gets "ETC", replacing one trailing
					// underscore, so a key that reached here as "Saved_" becomes "SavedETC".
					if (literal.length() >= 1) {
						char last = literal.charAt(literal.length() - 1);
						if (last == '.' || last == '!' || last == '?') {
							if (result.endsWith("_"))
								result = result.substring(0, result.length() - 1);
							result = result + "ETC";
						}
					}
					if (result.length() >= 1) {
						// Keys over 32 characters are shortened: without the ETC suffix and
						// underscores, the first 16 and last 16 characters are kept, followed by
						// "H", the literal's hash without its sign, and "ETC".
						if (result.length() > 32) {
							if (result.endsWith("ETC"))
								result = result.substring(0, result.length() - 3);
							String compact = result.replace("_", "");
							result = compact.substring(0, 16) + compact.substring(compact.length() - 16);
							int hash = HashUtil.hash(String.valueOf(literal));
							result = new StringBuilder().append(result).append("H").append(hash < 0 ? (-hash) : hash)
									.append("ETC").toString();
						}
						// A key K for literal L yields "K[i18n]: L"; a key that filtered down to
						// nothing leaves the literal unchanged.
						result = new StringBuilder().append(result + "[i18n]: ").append(literal)
								.toString();
					} else {
						result = new StringBuilder().append(literal).toString();
					}
				}
			}
		}
		return result;
	}

	public static String formatBracketed(String pat) {
		// Each argument i is the text "[i]", so the formatted pattern shows where each of up to
		// 100 placeholders lands; the arguments still pass through the active translator.
		String[] brackets = new String[100];
		for (int i = 0; i < 100; i++) {
			brackets[i] = "[" + i + "]";
		}
		return formatMessage(AppLocale.getCurrent(), pat, brackets);
	}

	public static String formatMessage(AppLocale rq, String p, Object... args) {
		if (p == null)
			return null;
		if (args != null) {
			// Arguments are handled in index order; for each, plain {i} occurrences are replaced
			// first, then every typed {i,...} block.
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				String target;
				// A null argument prints as "<null>"; others are converted with toString and
				// translated by the active localizer for rq, or for a null locale.
				if (arg == null) {
					target = "<null>";
				} else if (rq != null) {
					target = ActiveBundle.current.translate(arg.toString(), rq);
				} else {
					target = ActiveBundle.current.translate(arg.toString(), null);
				}
				String placeholder = (i < INDEXED_PLACEHOLDERS.length)
						? INDEXED_PLACEHOLDERS[i]
						: "{" + i + "}";
				if (p.contains(placeholder)) {
					try {
						p = StringUtils.replaceAll(p, placeholder, target);
					} catch (Exception e) {
						// A failed replacement is logged and the pattern keeps this placeholder; a
						// failure while logging is ignored.
						try {
							logError("Error replacing " + placeholder + " in \"" + p + "\" with " + "\"" + target + "\".", e);
						} catch (Exception e2) {
						}
					}
				}
				String prefix = (i < TYPED_PLACEHOLDERS.length)
						? TYPED_PLACEHOLDERS[i]
						: "{" + i + ",";
				int start = StringUtils.indexOfOrEnd(0, p, prefix);
				while (start < p.length()) {
					// find the end just past the matching closing brace
					int end = start + prefix.length();
					int depth = 1;
					for (; end < p.length() && depth > 0; end++) {
						char ch = p.charAt(end);
						if (ch == '{') {
							depth++;
						} else if (ch == '}') {
							depth--;
						}
					}
					if (depth == 0) {
						// In the example the type is "plural" and the options are "one{#
						// file}other{# files}"; if the comma is not before end, the block becomes
						// the plain argument text.
						int comma = StringUtils.indexOfCharFrom(p, ',', start + prefix.length());
						String replacement;
						if (comma < end) {
							String type = p.substring(start + prefix.length(), comma).trim();
							String options = p.substring(comma + 1, end - 1).trim();
							try {
								if ("plural".equals(type)) {
									// Plural choices follow rq's rules, or English when rq is
									// null; any other type name is logged and the block becomes
									// the argument text.
									replacement = PluralSelector.CARDINAL_SELECTOR.selectPluralBlock((rq != null) ? rq : AppLocale.ENGLISH, options, target);
								} else if ("select".equals(type)) {
									replacement = PluralSelector.PASSTHROUGH_SELECTOR.selectPluralBlock((rq != null) ? rq : AppLocale.ENGLISH, options, target);
								} else {
									logError("Couldn't locate type \"" + type + "\".", null);
									replacement = target;
								}
							} catch (Exception e) {
								logError("Error formatting data.", e);
								replacement = target;
							}
						} else {
							logError("Couldn't find comma for \"" + p + "\".", null);
							replacement = target;
						}
						p = p.substring(0, start) + replacement + p.substring(end);
						// Scanning resumes after the inserted text, so a replacement that itself
						// contains "{i," is not expanded again.
						start = StringUtils.indexOfOrEnd(start + replacement.length(), p, prefix);
					} else {
						// An unbalanced block is logged and ends the scan for this argument,
						// leaving the rest of the pattern as is.
						logError("Couldn't parse \"" + p + "\".", null);
						start = p.length();
					}
				}
			}
		}
		return p;
	}

	public static SizeSpec parseSizing(String bundled) {
		SizeSpec result = null;
		if (bundled != null) {
			int keyStart = bundled.indexOf("[i18n]: ");
			// Text after a "[i18n]: " marker is ignored; only the part before it is searched for
			// sizing.
			if (keyStart >= 0) {
				return parseSizing(bundled.substring(0, keyStart));
			} else {
				int sizingStart = bundled.indexOf("|i18ns-");
				// Example: "Label|i18ns-120x40-oval-8px" splits on '-' into "|i18ns", "120x40",
				// "oval" and "8px", giving width 120, height 40, oval true and padding read from
				// the start of "8px"; a missing part or unparsable width or height is logged and
				// null is returned.
				if (sizingStart >= 0) {
					bundled = bundled.substring(sizingStart);
					try {
						String[] parts = StringUtils.splitByChar(bundled, '-');
						String[] size = StringUtils.splitLiteral(parts[1], "x");
						int width = Integer.parseInt(size[0]);
						int height = Integer.parseInt(size[1]);
						boolean oval = "oval".equalsIgnoreCase(parts[2]);
						int padding = ArrayUtils.parseLeadingInt(parts[3]);
						result = new SizeSpec();
						result.width = width;
						result.height = height;
						result.oval = oval;
						result.padding = padding;
					} catch (Exception e) {
						Diagnostics.logDebug("Error parsing the sizing information for \"" + bundled + "\".");
					}
				}
			}
		}
		return result;
	}

	public static void logError(String message, Exception e) {
		// Braces become square brackets before logging, e.g. "{0}" appears as "[0]".
		message = StringUtils.replaceChar(StringUtils.replaceChar(message, '{', '['), '}', ']');
		if (e != null) {
			Diagnostics.logWarnException(message, e);
		} else {
			Diagnostics.logWarnMessage(message);
		}
	}

	public static void writeStringsFile(VfsFile file, String[] modelList, boolean quoted, AsyncResult eh) {
		file.getRoot().create();
		// Only strings containing the "[i18n]: " marker are written, in order of first appearance
		// and skipping those already in keys; other non-empty strings are reported as
		// untranslatable.
		final ObjectList keys = new ObjectList(modelList.length, true);
		for (String text : modelList) {
			if (text != null) {
				if (text.contains("[i18n]: ")) {
					if (!keys.contains(text, false)) {
						keys.add(text);
					}
				} else {
					if (text.length() > 0) {
						Diagnostics.logWarnArg(String.valueOf(text), "Text \"{0}\" cannot be translated.");
					}
				}
			}
		}
		TextBuilder builder = new TextBuilder(keys.size * 256);
		for (int i = 0; i < keys.size; i++) {
			String line = (String) keys.get(i);
			// Newlines are written as a backslash and n so each entry fills one line; in quoted
			// mode inner quotes are escaped and the entry is wrapped in quotes followed by a
			// comma.
			line = StringUtils.replaceAll(line, "\n", "\\n");
			if (quoted)
				line = StringUtils.replaceAll(line, "\"", "\\\"");
			if (quoted) {
				builder.append("\"");
			}
			builder.append(line);
			if (quoted) {
				builder.append("\",");
			}
			builder.append("\n");
		}
		AssetCache.loadAsync(eh, builder.toString(), file, null);
	}
}
