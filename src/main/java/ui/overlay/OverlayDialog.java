/*
 * Adds no behavior: it passes the stream source, decryption key and participant to ConnectionBase
 * and declares the Participant interface.
 */
package ui.overlay;

import connection.ConnectionBase;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class OverlayDialog extends ConnectionBase implements Participant
{
    public OverlayDialog(final StreamSource streamSource, final SecretKey decryptionKey, final Participant participant)
    {
        super(streamSource, decryptionKey, participant);
    }
}
