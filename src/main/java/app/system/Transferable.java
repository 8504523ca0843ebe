/*
 * Data offered under one flavor and read back by flavor.
 */
package app.system;

public interface Transferable {
  Object getTransferData(DataFlavor flavor);
  DataFlavor getFlavor();
}
