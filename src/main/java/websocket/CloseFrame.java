/*
 * Frame subtype that passes both constructor arguments straight to Frame.
 */
package websocket;

public final class CloseFrame extends Frame {
    public CloseFrame(final int opcode, final int flags) {
        super(opcode, flags);
    }
}
