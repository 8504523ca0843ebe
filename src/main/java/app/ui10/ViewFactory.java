/*
 * Component provider that returns a new ViewComponent for the stored StyleProvider on each create
 * call; LoadTask's default branch registers one.
 */
package app.ui10;

import components.ComponentProvider;
import components.ViewComponent;

import providers.StyleProvider;

import registry.Registries;
import registry.Registry;

import widget.Widget;

public final class ViewFactory extends ComponentProvider
{
    public final StyleProvider source;

    public ViewFactory(final StyleProvider source)
    {
        super(1);

        this.source = source;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new ViewComponent(Registries.DEFAULT, this.source);
    }
}
