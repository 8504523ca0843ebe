package app.calendar;

import app.editor.AbstractFontRenderer;
import app.state.ModeChoiceFactory;
import icons.IconFactory;

/**
 * Layout key of the list rows of this package: 1 keys {@link MainMenu}, 2 keys the choice rows
 * that {@link BaseView} stands for. createLayout returns the factory whose getType reports this
 * same key.
 */
public final class Message extends AbstractFontRenderer
{
    public final int kind;

    public Message(int kind)
    {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout()
    {
        switch (this.kind)
        {
            case 1:
                return new MainMenuFactory(25);
            // Kind 2 and any unknown kind build a choice row.
            default:
                return new ModeChoiceFactory(0);
        }
    }
}
