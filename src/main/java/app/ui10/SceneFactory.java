/*
 * Component provider that returns a new SceneComponent, bound to Registries.DEFAULT and the stored
 * SceneModel, each time create is called.
 */
package app.ui10;

import components.ComponentProvider;
import components.SceneComponent;

import registry.Registries;
import registry.Registry;

import widget.Widget;

public final class SceneFactory extends ComponentProvider
{
    public final SceneModel source;

    public SceneFactory(final SceneModel source)
    {
        super(2);

        this.source = source;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new SceneComponent(Registries.DEFAULT, this.source);
    }
}
