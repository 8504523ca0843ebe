package services;

/**
 * A module of the client's services, such as the language module that loads the users of
 * translations.
 */
public interface Module {
}
