package app.backend2;

/**
 * The module of the Android backend; the Android platform registers it with the service locator
 * before the game is created, so that the backend's services are there when the game starts.
 */
public final class BackendModule {
}
