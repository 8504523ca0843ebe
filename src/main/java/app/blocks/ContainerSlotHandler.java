package app.blocks;

import app.ui12.MultiCallback;

/**
 * The skin's handler for widgets that show a container slot; the skin's factory for it is registered under
 * KEY, and DEFAULT is the one used when the skin has none of its own.
 */
public final class ContainerSlotHandler {
   public static final MultiCallback KEY = new MultiCallback(26);
   public static final ContainerSlotHandler DEFAULT = new ContainerSlotHandler();
}
