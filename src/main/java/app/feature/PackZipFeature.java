/*
 * A feature interface holding only the PACK_ZIP tagged-value constant.
 */
package app.feature;

import app.model.Feature;
import app.model.TaggedValue;

/** Pack ZIP */
public interface PackZipFeature extends Feature {
  TaggedValue PACK_ZIP = new TaggedValue("PackZIP[i18n]: Pack ZIP", 0);
}
