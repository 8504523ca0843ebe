/*
 * Keeps a text label in step with editor state on each clock update, choosing the source by mode:
 * the open scenario's name for mode 0, the pointer position over the shown image for mode 1, and
 * the shown image's size otherwise. The last shown value is cached in lastValue so that setText
 * runs only when the value changes. For modes 1 and 2 that cache is a mutable Point or Size made
 * by the constructor and overwritten in place, and it is reset to -1 whenever nothing can be
 * shown.
 */
package app.editor4;

import app.advice.DefaultLabelFactory;

import app.behavior.ForwardingHandle;

import app.editor.AbstractFontRenderer;

import app.geometry2.Point;
import app.geometry2.Size;

import app.editor5.AbstractContent;
import app.editor5.ImageEditor;

import app.images.ImageInfo;

import app.profile2.ProfileConsumer;

import app.editor2.ScenarioEditor;

import app.editor6.MainMenuBar;

import app.texts.Translations;

import app.graphics.Clock;

import app.ui8.TextLabel;

public final class DataLabelUpdater extends TextLabel {
	
	/**
	 * Mode 0 constructor: the source is a ScenarioEditor and the cache starts as null, so the
	 * first non-null name is shown.
	 */
	public DataLabelUpdater(ScenarioEditor editor) {
		super();

		this.mode = 0;

		this.source = editor;

		this.lastValue = null;
	}

	/**
	 * @param mode 1=point location info, 2=image size
	 */
	public DataLabelUpdater(MainMenuBar tabs, DefaultLabelFactory consumer, int mode) {
		super(consumer);
		
		this.source = tabs;
		
		this.mode = mode;
		
		
		// The cache type must match the branch in update that casts it: mode 2 gets a Size, and
		// any other mode gets a Point.
		switch (mode) {
		
			case 2:
				this.lastValue = Size.of(-1, -1);
			break;
			
			default:
				this.lastValue = Point.of(-1, -1);
		}
	}
	
	public final Object source;

	// 0=scenario data, 1=point location info, 2=image size
	public final int mode;

	public Object lastValue;

	@Override
	public final void update(Clock d1) {

		switch (mode) {

			case 1:
				final AbstractContent b = ((MainMenuBar) source).menuHandler.content;

				if (b instanceof ImageEditor) {

					final ImageEditor tr = (ImageEditor) b;

					final ImageInfo im = tr.getView().image;
					
					if (im == null) {

						// Resetting the cached point to -1,-1 makes the next real position compare
						// unequal, so the text is written again once a position is available.
						Point point = (Point) lastValue;
						
						point.x = -1;
						point.y = -1;

						setText(null);
					} else {

						if (AbstractFontRenderer.getActive() == null) {

							Point point = (Point) lastValue;

							point.x = -1;
							point.y = -1;

							setText(null);
						} else {

							final Point z = tr.pointerBounds;

							int x = z.x;
							int y = z.y;

							Point point = (Point) lastValue;
							

							if (!point.equals(z)) {

								// only update if needed
								point.x = x;
								point.y = y;

								if (x < 0 || y < 0) {

									setText(null);
								} else {

									// For a pointer at 12,7 the label reads "12:7"; negative
									// coordinates clear the text instead.
									setText(point.x + ":" + point.y);
								}
							}
						}
					}
				} else {

					final Point point = (Point) lastValue;

					point.x = -1;
					point.y = -1;

					setText((String) null);
				}

			break;

			// Handles mode 2 and any value other than 0 and 1; a 640 by 480 image is shown as
			// "[640x480]".
			default:
				final AbstractContent base = ((MainMenuBar) source).menuHandler.content;

				if (base instanceof ImageEditor) {

					final Size size = (Size) lastValue;

					final ImageInfo h = ((ImageEditor) base).getView().image;

					if (h == null) {

						size.width = -1;
						size.height = -1;

						setText((String) null);
					} else {

						final int wi = h.width;
						final int he = h.height;

						if (wi != size.width || he != size.height) {

							size.width = wi;
							size.height = he;

							if (size.width < 0 || size.height < 0) {

								setText(null);
							} else {
								setText("["+ size.width + "x" + size.height+"]");
							}
						}
					}
				} else {

					final Size size = (Size) lastValue;

					size.width = -1;
					size.height = -1;

					setText((String) null);
				}
			break;

			case 0:
				final ScenarioEditor k = (ScenarioEditor) source;

				if (k.getPalette() != null) {

					// The name is compared by reference, not with equals, so a new String instance
					// with the same text also triggers a refresh.
					if (k.getPalette().map.info.name != (String) lastValue) {

						//only update if changed
						lastValue = k.getPalette().map.info.name;

						setText(Translations.translate((String) lastValue));
					}

				} else {

					lastValue = null;
					setText((String) null);
				}
		}
	}

}
