package app.ui10;

import app.editor.BaseNode;
import app.effects.Box;
import app.effects.ThreePartLayout;
import app.vfs.FileHandle;

/**
 * The parts of a finished-dialog scene: a left and a right half, each with its panel, its top and
 * bottom bars and its image, and the sounds played when the dialog ends in success or in failure.
 */
public final class SceneModel {
	public final Box leftPanel;
	public final ThreePartLayout leftTopBar;
	public final ThreePartLayout leftBottomBar;
	public final BaseNode topImage;
	public final Box rightPanel;
	public final ThreePartLayout rightTopBar;
	public final ThreePartLayout rightBottomBar;
	public final BaseNode bottomImage;
	public final FileHandle successSound;
	public final FileHandle failureSound;

	public SceneModel(Box leftPanel, ThreePartLayout leftTopBar, ThreePartLayout leftBottomBar, BaseNode topImage, Box rightPanel,
			ThreePartLayout rightTopBar, ThreePartLayout rightBottomBar, BaseNode bottomImage, FileHandle successSound,
			FileHandle failureSound) {
		this.leftPanel = leftPanel;
		this.leftTopBar = leftTopBar;
		this.leftBottomBar = leftBottomBar;
		this.topImage = topImage;
		this.rightPanel = rightPanel;
		this.rightTopBar = rightTopBar;
		this.rightBottomBar = rightBottomBar;
		this.bottomImage = bottomImage;
		this.successSound = successSound;
		this.failureSound = failureSound;
	}
}
