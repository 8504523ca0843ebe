package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapScreenDescriptor;
import app.tutorial.TutorialSelectionView;
import app.ui2.PanelBuilder;
import icons.IconLinkResolver;

/** Creates a {@link app.tutorial.TutorialSelectionView} bound to a target. */
public final class TargetTutorialFactory extends MapScreenDescriptor {
    /**
     * The same builder instance is passed to every tutorial view created here.
     */
    public final PanelBuilder target;

    public TargetTutorialFactory(PanelBuilder target) {
        super(5);
        this.target = target;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Each call builds a new view bound to the resolver given here and the stored builder.
        return new TutorialSelectionView(iconFactory, this.target);
    }
}
