/*
 * Creates a new ContactListScreen on each call. Variant 0 ignores the resolver passed to create
 * and always uses Icons.DEFAULT; every other variant uses that resolver.
 */
package app.view;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import icons.Icons;

public final class ContactListScreenFactory extends TypedComponent
{
    public final int variant;

    public ContactListScreenFactory(final int variant)
    {
        super(25);
        this.variant = variant;
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver)
    {
        // Only variant 0 is special; negative and larger values fall to the default branch.
        switch (this.variant)
        {
            case 0:
            {
                return new ContactListScreen(Icons.DEFAULT);
            }
            default:
            {
                return new ContactListScreen(iconLinkResolver);
            }
        }
    }
}
