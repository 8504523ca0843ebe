package markup;

/**
 * Searches in character sequences.
 */
public final class TextSearch {

    private TextSearch() {
    }

    /**
     * The index of the first {@code ch} at or after {@code from}, or the length of the text when
     * there is none.
     */
    public static int indexOfCharFrom(CharSequence text, char ch, int from) {
        int end = text.length();
        for (int i = from < 0 ? 0 : from; i < end; i++) {
            if (text.charAt(i) == ch) {
                return i;
            }
        }
        return end;
    }
}
