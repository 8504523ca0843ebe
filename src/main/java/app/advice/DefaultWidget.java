/*
 * ComponentBase with no additions; only passes the style parser upward.
 */
package app.advice;

import app.layout.ComponentBase;
import app.skin.AbstractStyleParser;

public final class DefaultWidget extends ComponentBase {

  public DefaultWidget(AbstractStyleParser styled) {
    super(styled);
  }
}
