/*
 * Provider that builds one of three objects from the Android Context in the GameTask's target,
 * chosen by kind. Kind 0 gives BackendComponents with new HelpContentTask(21) and
 * HelpContentTask(20). Kind 1 gives the package name. Any other kind gives a TransportBackend with
 * the events name and SCHEMA_VERSION. Each call to get constructs a new object.
 */
package transport.factory;

import android.content.Context;

import app.awards.GameTask;

import app.bundles.ui.HelpContentTask;

import provider.Provider;

import storage.TransportBackend;

public final class ComponentsProvider implements Provider {
    public final int kind;
    public final GameTask source;

    public ComponentsProvider(GameTask gameTask, int kind) {
        this.kind = kind;
        this.source = gameTask;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.source.target;
                HelpContentTask uptimeClock = new HelpContentTask(21);
                HelpContentTask wallClock = new HelpContentTask(20);
                return new BackendComponents(context, uptimeClock, wallClock);
            }
            case 1: {
                String packageName = ((Context) this.source.target).getPackageName();
                // A null package name is rejected with NullPointerException instead of being
                // returned.
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
            }
            default: {
                Context context2 = (Context) this.source.target;
                int version = Integer.valueOf(TransportBackend.SCHEMA_VERSION);
                return new TransportBackend(context2, "com.google.android.datatransport.events", version);
            }
        }
    }
}
