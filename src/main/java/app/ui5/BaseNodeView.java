/*
 * A BaseConnection that is also a Participant; it passes its stream, seed and owner straight to
 * the parent constructor.
 */
package app.ui5;

import net.dortavo.StreamSource;

import security.keys.Participant;
import security.keys.SecretKey;

import connection.BaseConnection;

public final class BaseNodeView extends BaseConnection implements Participant {
  public BaseNodeView(StreamSource stream, SecretKey seed, Participant owner) {
    super(stream, seed, owner);
  }
}
