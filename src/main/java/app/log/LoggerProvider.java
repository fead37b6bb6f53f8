package app.log;

/**
 * Supplies named loggers; callers pass the name they want the logger to carry.
 */
public interface LoggerProvider {
    /**
     * Return a logger instance with the name provided as the {@code name}
     *
     * @param name the name of the logger
     * @return a {@code Logger}
     */
    Logger getLogger(String name);
}
