package app.locale;

/**
 * A locale whose plural rules pick the branch of a plural pattern; AppLocale is one, its language
 * decides the rule.
 */
public interface PluralLocale {
}
