/*
 * Component factory that keeps a StyleProvider and, on each create call, returns a new
 * ImageComponent bound to Registries.DEFAULT and that provider; LoadTask kind 0 registers one.
 */
package app.ui10;

import components.ImageComponent;

import factories.ComponentFactory;

import providers.StyleProvider;

import registry.Registries;
import registry.Registry;

import widget.Widget;

public final class ProviderTask extends ComponentFactory
{
    public final StyleProvider source;

    public ProviderTask(final StyleProvider source)
    {
        super(27);

        this.source = source;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new ImageComponent(Registries.DEFAULT, this.source);
    }
}
