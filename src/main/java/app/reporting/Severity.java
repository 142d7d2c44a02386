/*
 * The severities an ErrorReporter can be given; FATAL is the only one.
 */
package app.reporting;

public enum Severity {
    FATAL
}
