/*
 * Frame that fixes Frame's second argument at 1 and keeps its own opcode field. When that field is
 * 2, checkUtf8 rejects a payload that is not valid UTF-8; otherwise it defers to Frame.
 */
package websocket;

import encoding.Utf8Validator;
import exceptions.InvalidDataException;

public final class TextFrame extends Frame {
    public final int opcode;

    public TextFrame(final int length, final int version) {
        super(length, 1);
        this.opcode = version;
    }

    @Override
    public void checkUtf8() throws InvalidDataException {
        switch (this.opcode) {
        case 2:
            // Throws with code 1007 when the payload fails UTF-8 validation.
            if (!Utf8Validator.isValid(payload)) {
                throw new InvalidDataException(1007, "Received text is no valid utf8 string!");
            }
            break;
        default:
            super.checkUtf8();
        }
    }
}
