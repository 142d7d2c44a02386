package app.model;

/**
 * Empty class; several screens and adapters hold an instance in a field that nothing reads.
 */
public class Placeholder {
}
