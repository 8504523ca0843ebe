package source;

/**
 * The holder that receives a list's data source and is kept with it.
 */
public interface SourceOptions {
}
