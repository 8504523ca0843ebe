package app.ui.state;

/**
 * Kind of a short notice shown to the user; each kind is shown with the {@link MessageType} of the
 * same name.
 */
public enum NoticeType {

	SUCCESS;
}
