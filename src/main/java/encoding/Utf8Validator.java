package encoding;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Checks that bytes form well-formed UTF-8 text.
 */
public final class Utf8Validator {

    private Utf8Validator() {
    }

    /**
     * True if the remaining bytes of the buffer decode as UTF-8 without a malformed or unmappable
     * sequence. The buffer's position is left as it was.
     */
    public static boolean isValid(ByteBuffer data) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            decoder.decode(data.duplicate());
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
