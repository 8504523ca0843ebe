/*
 * Holds one Table entry as read by Table.resolve; no logic.
 */
package app.objects;

public final class Slot {
   public LocalizedText kind;
   public String label;
   public boolean enabled;
   public LocalizedText fallbackKind;
}
