package app.ui10;

import components.ComponentProvider;
import components.StyleComponent;

import providers.StyleProvider;

import registry.Registries;
import registry.Registry;

import widget.Widget;

/**
 * Registers a provider whose widgets are style components using the given basic style provider.
 */
public final class BasicStyleFactory extends ComponentProvider
{
    public final StyleProvider source;

    public BasicStyleFactory(final StyleProvider source)
    {
        // 3 is the kind passed to ComponentProvider.
        super(3);

        this.source = source;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new StyleComponent(Registries.DEFAULT, this.source);
    }
}
