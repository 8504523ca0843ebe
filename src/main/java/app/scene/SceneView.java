package app.scene;

import actor.Camera;
import app.server.GameSource;
import game.assets.EffectManager;
import resources.Resources;

/** An interface representing a scene view that extends GameSource. */
public interface SceneView extends GameSource {

	/** Obtains the camera associated with the scene view. */
	Camera getCamera();

	/** Returns the effect manager used to look up tile sources in the scene. */
	EffectManager getTileSource();

	/** Returns the sounds and cursors that the scene's map view plays and shows. */
	Resources getResources();
	
}
