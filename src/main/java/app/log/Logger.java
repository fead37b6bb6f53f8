/*
 * Declares an empty Logger type that LoggerProvider implementations return by name.
 */
package app.log;

public interface Logger {
}
