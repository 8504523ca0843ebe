package app.ui10;

import components.ComponentProvider;
import components.StyleComponent;

import providers.StyleProvider;

import registry.Registries;
import registry.Registry;

import widget.Widget;

/**
 * Registers a provider whose widgets are style components using the given extended style provider.
 */
public final class ExtendedStyleFactory extends ComponentProvider
{
    public final StyleProvider source;

    public ExtendedStyleFactory(final StyleProvider source)
    {
        // 4 is the kind passed to ComponentProvider.
        super(4);

        this.source = source;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new StyleComponent(Registries.DEFAULT, this.source);
    }
}
