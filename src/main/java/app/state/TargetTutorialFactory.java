package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapScreenDescriptor;
import app.tutorial.TutorialSelectionView;
import app.action2.ScreenCallback;
import icons.IconLinkResolver;

/** Creates a {@link app.tutorial.TutorialSelectionView} bound to a target. */
public final class TargetTutorialFactory extends MapScreenDescriptor {
    /**
     * The same callback instance is passed to every tutorial view created here.
     */
    public final ScreenCallback target;

    public TargetTutorialFactory(ScreenCallback target) {
        super(5);
        this.target = target;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Each call builds a new view bound to the resolver given here and the stored callback.
        return new TutorialSelectionView(iconFactory, this.target);
    }
}
