/*
 * A feature interface whose only member is the MP4_BUILDER tagged-value constant.
 */
package app.feature;

import app.model.Feature;
import app.model.TaggedValue;

/** MP4Builder */
public interface Mp4BuilderFeature extends Feature {
  TaggedValue MP4_BUILDER = new TaggedValue("MP4Builder[i18n]: MP4 Builder", 0);
}
