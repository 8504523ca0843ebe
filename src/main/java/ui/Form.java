package ui;

/**
 * A form that a task fills in or reads; tasks hold it as their payload.
 */
public class Form {
}
