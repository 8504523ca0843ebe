/*
 * Masks listed words in a string. The constructor expands each word into three search patterns.
 * replaceWords applies them in order and replaces only matches that stand as whole words outside
 * brace tags.
 */
package app.alias;

import text.markup.StringUtils;

public final class WordReplacer {

    public static final WordReplacer DEFAULT = new WordReplacer(WordList.words, "*");

    static {
        new WordReplacer(WordList.words, null);
    }

    public final String[] patterns;
    /**
     * Repeated once per character of a match, so "*" keeps the length; when null, matches are
     * deleted instead.
     */
    public final String mask;

    public WordReplacer(String[] match, String mask) {

        this.mask = mask;

        // Slots 3i, 3i+1 and 3i+2 hold the forms of word i; the charAt(0) below means every word
        // must be non-empty.
        this.patterns = new String[match.length * 3];

        // each word as given, upper-cased and capitalized
        for (int i = 0; i < match.length; i++) {

            patterns[i * 3] = match[i];

            patterns[i * 3 + 1] = (StringUtils.toUpperString(match[i]));

            patterns[i * 3 + 2] = (StringUtils.toUpperChar(match[i].charAt(0)) + match[i].substring(1));
        }
    }

    public final String replaceWords(String str) {

        for (int i = 0; i < patterns.length; i++) {

            String match = patterns[i];
            boolean again = true;

            // A replacement changes str, so the scan for this pattern restarts from position zero
            // until a pass replaces nothing.
            while (again) {

                again = false;

                int pos = 0;

                while (true) {

                    int index = str.indexOf(match, pos);

                    // skip matches that are part of a longer word or of a tag
                    if ((index < 0 || index <= 0 || str.charAt(index - 1) != ':' && str.charAt(index - 1) != '{'
                            && "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(str.charAt(index - 1)) < 0)
                            && (index < 0 || index + 1 > str.length() - match.length() || str.charAt(index + match.length()) != '}'
                            && "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(str.charAt(index + match.length())) < 0)) {

                        // With mask "*" and pattern "bad", "a bad day" becomes "a *** day", while
                        // "badge" and "{bad}" stay, because a letter or brace touches the match.
                        if (index >= 0) {

                            String mask = "";

                            if (this.mask != null) {
                                for (int j = 0; j < match.length(); j++)
                                    mask += this.mask;
                            }

                            str = str.substring(0, index) + mask + str.substring(index + match.length());

                            again = true;
                        }

                        break;
                    }

                    // The match was rejected, so the search resumes just past it.
                    pos = index + match.length();
                }
            }
        }

        return str;
    }
}
