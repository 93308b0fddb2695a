package app.core;

/**
 * Holds the process-wide device-data payload that the application creates at start.
 */
public class Config {
    public static BaseCatalogueFragment instance;
}
