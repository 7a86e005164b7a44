package app.config3;

/**
 This class represents a Config fetching error
 */
public class ConfigError {
    private String message;

    public ConfigError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A null message yields only the prefix, never the word null.
        return "Config error: " + (message != null ? message : "");
    }
}
