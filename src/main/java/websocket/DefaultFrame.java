/*
 * Frame subtype that passes both constructor arguments straight to Frame.
 */
package websocket;

public final class DefaultFrame extends Frame {
    public DefaultFrame(final int opcode, final int flags) {
        super(opcode, flags);
    }
}
