package app.profile2;

import app.async.Completion;

/**
 * The opener's listener of the profile editor page (PageFactory.openProfileEditor), kept as the
 * page's callback: ProfileCallback kind 27 hands it the editor's result.
 */
public abstract class ProfileEditorCallback extends Completion<Object> {
}
