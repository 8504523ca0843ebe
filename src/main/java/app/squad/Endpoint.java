package app.squad;

/**
 * The squad kinds whose squads keep to the own base when they attach hosts (AffixAction asks a
 * squad's type for it). The kinds of AmoInfo are such kinds.
 */
public interface Endpoint {
}
