package blocks;

/**
 * A text block shown in a reduced font size, such as the caption of an image.
 */
public interface CaptionBlock extends TextBlock {
}
