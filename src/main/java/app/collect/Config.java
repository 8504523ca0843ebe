package app.collect;

import app.cache.Cache;
import app.async.ResultCallback;
import app.error.IoError;
import app.io.CharDecodingReader;
import app.io.CharsetWriter;
import app.io.InputDelegate;
import app.io.MemoryReader;
import app.io.OutputDelegate;
import text.markup.StringUtils;
import app.asset.Holder;
import codec.Codec;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;
import app.vfs.ByteSource;

/**
 * Key-value configuration whose values are kept as strings.
 */
public final class Config implements BadgeConfig {

    /** shared cache */
    public static final Cache CACHE = new Cache(2);

    /** underlying properties */
    public final Reporter props;

    /**
     * Creates a configuration.
     *
     * @param properties parsed properties
     */
    public Config(final Reporter properties) {
        super();
        this.props = properties;
    }


    /**
     * Creates an empty configuration.
     */
    public Config() {
        this(new Reporter());
    }


    /**
     * Creates an empty configuration.
     *
     * @param initial number of entries to expect initially
     */
    public Config(final int initial) {
        this(new Reporter(initial));
    }

    /**
     * extracts a property.
     *
     * @param defaultValue a default value to return
     * @param property the map property
     *
     * @return the extracted value, or the default
     */
    public int getInt(final int defaultValue, final String property) {
        // A value that is missing, empty or only whitespace returns the default; any other text
        // that is not a number throws NumberFormatException.
        String v = this.props.get(property);
        if (v != null) {
            v = v.trim();
        }

        if (v != null && v.length() > 0) {
            return Integer.parseInt(v);
        } else {
            return defaultValue;
        }
    }

    /**
     * extracts a property.
     *
     * @param property the map property
     * @param defaultValue a default value to return
     *
     * @return the extracted value, or the default
     */
    public String getString(final String property, final String defaultValue) {
        // A key that is present with a null value returns null, not the default, unlike the typed
        // getters.
        final StringMap m = this.props.values.map;
        return (String) (m.containsKey(property) ? m.get(property) : defaultValue);
    }


    /**
     * extracts the "type" property.
     *
     * @return the extracted value, or null
     */
    public String getType() {
        return this.getString("type", null);
    }


    /**
     * extracts a property.
     *
     * @param property the map property
     * @param defaultValue a default value to return
     *
     * @return the extracted value, or the default
     */
    public long getLong(final String property, final long defaultValue) {
        String v = this.props.get(property);
        if (v != null) {
            v = v.trim();
        }

        if (v != null && v.length() > 0) {
            // Only missing or blank values fall back to the default; bad text throws
            // NumberFormatException.
            return Long.parseLong(v);
        } else {
            return defaultValue;
        }
    }


    /**
     * extracts a property.
     *
     * @param property the map property
     * @param defaultValue a default value to return
     *
     * @return the extracted value, or the default
     */
    public float getFloat(final String property, final float defaultValue) {
        String v = this.props.get(property);
        if (v != null) {
            v = v.trim();
        }

        if (v != null && v.length() > 0) {
            // Only missing or blank values fall back to the default; bad text throws
            // NumberFormatException.
            return Float.parseFloat(v);
        } else {
            return defaultValue;
        }
    }


    /**
     * extracts a property.
     *
     * @param input the map property
     * @param defaultValue a default value to return
     *
     * @return the extracted value, or the default
     */
    public boolean getBoolean(final String input, final boolean defaultValue) {
        String v = this.props.get(input);
        if (v != null) {
            v = v.trim();
        }

        if (v != null && v.length() > 0) {
            // Any text other than "true", ignoring case, gives false; only missing or blank values
            // use the default.
            return Boolean.parseBoolean(v);
        } else {
            return defaultValue;
        }
    }


    /**
     * sets an int property.
     *
     * @param value new value
     * @param name property name
     */
    public void setInt(final int value, final String name) {
        this.props.put(name, Integer.toString(value));
    }


    /**
     * sets a long property.
     *
     * @param name property name
     * @param value new value
     */
    public void setLong(final String name, final long value) {
        this.props.put(name, Long.toString(value));
    }


    /**
     * sets a boolean property.
     *
     * @param name property name
     * @param value new value
     */
    public void setBoolean(final String name, final boolean value) {
        this.props.put(name, Boolean.toString(value));
    }


    /**
     * sets a string property.
     *
     * @param n property name
     * @param v new value
     */
    public void setString(final String n, final String v) {
        this.props.put(n, v);
    }


    /**
     * load properties from a file
     *
     * @param file the property file
     *
     * @return the parsed properties
     */
    public static Config load(final VfsFile file) throws IoError {
        final Codec encoding = Codec.INSTANCE;
        final CharDecodingReader input = new CharDecodingReader(new InputDelegate(file.open()), encoding);
        final String contents;
        try {
            contents = input.readAllChars().toString();
        } finally {
            input.close();
        }
        return new Config(Reporter.parse(contents));
    }

    /**
     * Saves properties to a file
     *
     * @param file the property file
     *
     * @throws IoError on failure
     */
    public void save(final VfsFile file) throws IoError {
        final Codec encoding = Codec.INSTANCE;
        final OutputDelegate sink = new OutputDelegate(file.openWrite());
        final CharsetWriter output = new CharsetWriter(sink, encoding);
        // The output is sorted only when the standard encoding is the alternate one.
        final boolean sort = encoding == Codec.RAW;
        final String contents = this.props.format(sort);
        // If writing throws, the file itself is closed: the writer still holds the char it failed
        // on, and its close would throw before closing the file.
        try {
            output.writeString(contents);
        } catch (Throwable e) {
            sink.close();
            throw e;
        }
        output.close();
    }


    /**
     * encodes the object into a string
     *
     * @return the object as a string
     */
    @Override
    public String toString() {
        final boolean sort = true;
        return this.props.format(sort);
    }


    /**
     * Parses space separated entries of the form key=value or key.
     *
     * @param input text to parse
     */
    public static Config parse(String input) {
        // Remove spaces around '=' and collapse double spaces.
        for (int i = 0; i < 100; i++) {
            input = StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(input, " =", "="), "= ", "="), "  ", " ");
        }
        final String[] tokens = StringUtils.splitLiteral(input, " ");

        // Populate the values
        final VolumeInfo result = new VolumeInfo(tokens.length);
        for (int i = 0; i < tokens.length; ++i) {
            final String next = tokens[i];

            final int equalIdx = StringUtils.indexOfChar(next, '=');
            // Only the first '=' splits a token, so "a=b=c" gives key "a" and value "b=c".
            if (equalIdx >= 0x0) {
                final String key = next.substring(0x0, equalIdx).trim();
                final String val = next.substring(equalIdx + 0x1).trim();
                result.put(key, val);
            } else {
                // No value for this key
                result.put(next.trim(), null);
            }
        }

        return new Config(new Reporter(result));
    }


    /**
     * loads properties from a file in the background
     *
     * @param book receives the parsed properties or the failure
     * @param drawn the property file
     *
     * @return holder that receives the parsed properties
     */
    public static Holder loadAsync(final ResultCallback book, final VfsDirectory drawn) {
        final Codec encoding = Codec.INSTANCE;
        final Holder properties = new Holder(null);

        final ByteSource stream = drawn.open();
        final MemoryReader memory = new MemoryReader(new InputDelegate(stream));
        // The result arrives later through a task of kind 0, which fills the returned holder and
        // then calls the callback.
        new CharDecodingReader(memory, encoding).subscribe(new ActionTask(properties, book, drawn, 0));

        return properties;
    }
}
