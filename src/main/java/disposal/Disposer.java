package disposal;

import app.state.Disposable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;

/**
 * Releases registered resources when the application shuts down.
 */
public final class Disposer {

    private Disposer() {
    }

    /**
     * Registers the resource; it is disposed once, when the application is disposed.
     */
    public static void register(final Disposable resource) {
        Gdx.app.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
                resource.dispose();
            }
        });
    }
}
