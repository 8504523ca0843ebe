package report;

/**
 * Detail attached to a logged line, such as the error behind it; the log writes its text
 * (toString) after the message.
 */
public interface LogDetail {
}
