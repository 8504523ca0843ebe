package app.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * String properties in insertion order, read from and written to the "key=value" text of a
 * properties file. A key without '=' holds a null value.
 */
public final class Reporter {

    /** the properties */
    public final VolumeInfo values;

    /** ordered pairs, such as replacement rules applied in insertion order */
    public final OrderedStore map;

    /**
     * Creates properties over the given values.
     *
     * @param values the values
     */
    public Reporter(final VolumeInfo values) {
        super();
        this.values = values;
        this.map = new OrderedStore(4);
    }

    /**
     * Creates empty properties.
     *
     * @param initial number of entries to expect initially
     */
    public Reporter(final int initial) {
        super();
        this.values = new VolumeInfo(initial);
        this.map = new OrderedStore(initial);
    }

    /**
     * Creates empty properties.
     */
    public Reporter() {
        this(16);
    }

    /**
     * Parses the text of a properties file: one "key=value" per line, '#' or '!' starts a comment.
     *
     * @param text the text
     *
     * @return the properties
     */
    public static Reporter parse(final String text) {
        final Reporter result = new Reporter(16);
        final String[] lines = text.split("\r\n|\r|\n", -1);
        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i].trim();
            if (line.isEmpty() || line.charAt(0) == '#' || line.charAt(0) == '!') {
                continue;
            }
            final int eq = indexOfSeparator(line);
            if (eq >= 0) {
                result.put(unescape(line.substring(0, eq).trim()), unescape(line.substring(eq + 1).trim()));
            } else {
                result.put(unescape(line), null);
            }
        }
        return result;
    }

    /**
     * Parses the text of a properties file.
     *
     * @param text the text
     *
     * @return the properties
     */
    public static Reporter of(final String text) {
        return parse(text);
    }

    private static int indexOfSeparator(final String line) {
        for (int i = 0; i < line.length(); i++) {
            final char c = line.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '=') {
                return i;
            }
        }
        return -1;
    }

    private static String unescape(final String s) {
        if (s.indexOf('\\') < 0) {
            return s;
        }
        final StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                if (c == 'n') {
                    c = '\n';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private static String escape(final String s, final boolean key) {
        final StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == '\\' || (key && c == '=') || ((c == '#' || c == '!') && i == 0)) {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c == '\r') {
                b.append("\\r");
            } else if (c == '\t') {
                b.append("\\t");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Stores a value.
     *
     * @param key the key
     * @param value the value, may be null
     */
    public void put(final String key, final String value) {
        this.values.put(key, value);
    }

    /**
     * Stores a value.
     *
     * @param key the key
     * @param value the value, may be null
     */
    public void set(final String key, final String value) {
        put(key, value);
    }

    /**
     * @param key the key
     *
     * @return the value, or null when missing
     */
    public String get(final String key) {
        return (String) this.values.map.get(key);
    }

    /**
     * @param key the key
     *
     * @return the value, or null when missing
     */
    public String getValue(final String key) {
        return get(key);
    }

    /**
     * @param index a position in insertion order
     *
     * @return the key at that position
     */
    public String get(final int index) {
        return keyAt(index);
    }

    /**
     * @param index a position in insertion order
     *
     * @return the key at that position
     */
    public String keyAt(final int index) {
        return this.values.keyAt(index);
    }

    /**
     * @param key the key
     *
     * @return the value, or null when missing (a bundle without the key: the caller's default text)
     */
    public String lookup(final String key) {
        return get(key);
    }

    /**
     * @param key the key
     *
     * @return whether the key is present, even with a null value
     */
    public boolean containsKey(final String key) {
        return this.values.map.containsKey(key);
    }

    /**
     * @param key the key
     *
     * @return whether the key is present, even with a null value
     */
    public boolean contains(final String key) {
        return containsKey(key);
    }

    /**
     * @return the number of keys
     */
    public int size() {
        return this.values.map.size();
    }

    /**
     * Writes the properties as the text of a properties file.
     *
     * @param sort whether the keys are sorted, else in insertion order
     *
     * @return the text
     */
    public String format(final boolean sort) {
        final List<String> keys = new ArrayList<String>(size());
        for (final Object key : this.values.map.keySet()) {
            keys.add((String) key);
        }
        if (sort) {
            Collections.sort(keys);
        }
        final StringBuilder b = new StringBuilder();
        for (final String key : keys) {
            b.append(escape(key, true));
            final String value = get(key);
            if (value != null) {
                b.append('=').append(escape(value, false));
            }
            b.append('\n');
        }
        return b.toString();
    }

    /**
     * @param sort whether the keys are sorted
     *
     * @return the text of a properties file
     */
    public String toText(final boolean sort) {
        return format(sort);
    }

    /**
     * @param sort whether the keys are sorted
     *
     * @return the text of a properties file
     */
    public String serialize(final boolean sort) {
        return format(sort);
    }

    /**
     * @param sort whether the keys are sorted
     *
     * @return the text of a properties file
     */
    public String render(final boolean sort) {
        return format(sort);
    }

    @Override
    public String toString() {
        return format(true);
    }
}
