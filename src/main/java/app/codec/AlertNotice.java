package app.codec;

import app.model5.Model;
import galvorio.VectorPath;
import game.AlertLevel;

/**
 * An alert notice with a level and a text key.
 */
public final class AlertNotice extends Notice {

    /** Provides a new <i>Notice</i> type and version code. */
    public static final TypeCodec TYPE_ALERT = new TypeCodec(3);

    public boolean enabled, sticky;

    public AlertLevel alert;

    /** Reference to the key with a string value. */
    public String text;

    @Override
    public final byte kind() { return 10; }

    @Override
    public final VectorPath render(Model prefix, String missing, String sync, boolean wholly) {
        // The path stays empty unless the text key is missing, in which case it holds a single
        // message naming the model, section and key.
        final VectorPath result     = new VectorPath('\0', 2);
        if (text == null)
            result.addFormatted(prefix + "/" + missing + ": '" + sync + "'.'outVerse' is 'null'.", null);
        return result;
    }
}
