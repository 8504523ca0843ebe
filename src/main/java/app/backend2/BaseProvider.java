package app.backend2;

import app.async.SignInListener;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.i18n.ActiveBundle;
import app.system.Market;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

import locale.AppLocale;

/**
 * Shared state for a market-specific sign-in provider. The listener list and lock are for
 * subclasses to use.
 */
public abstract class BaseProvider {
    public final ExecAndroidLibGDX execContext;
    public final Market platform;

    public final ObjectList<SignInListener> listeners = new ObjectList<>(16, true);
    public final Object lock = new Object();

    public final OrderedStore offers = new OrderedStore(4);

    /** Told when the provider signs a user in; the app detaches it when it shuts down. */
    public SignInListener loginCallback;
    /** Run when the provider signs the user out; the app detaches it when it shuts down. */
    public Runnable logoutCallback;

    public BaseProvider(final ExecAndroidLibGDX execContext, final Market platform) {
        this.execContext = execContext;
        this.platform = platform;
    }

    @Override
    public final String toString() {
        // The display name is the platform key, localized for the current locale each time it is
        // called.
        return ActiveBundle.current.localize(platform.key, AppLocale.getCurrent());
    }
    
}
