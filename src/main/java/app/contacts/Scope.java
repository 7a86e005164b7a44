package app.contacts;

import androidx.annotation.NonNull;

import com.urbanairship.json.JsonValue;

import java.util.Locale;

import json.JsonConvertible;
import json.JsonParseException;

/**
 * Enum for scopes.
 */
public enum Scope implements JsonConvertible {
    /**
     * App scope.
     */
    APP("app"),

    /**
     * Web scope.
     */
    WEB("web"),

    /**
     * Email scope.
     */
    EMAIL("email"),

    /**
     * SMS scope.
     */
    SMS("sms");

    @NonNull
    private final String value;

    Scope(@NonNull String value) {
        this.value = value;
    }

    /**
     * Convert a JsonValue to a scope.
     *
     * @param jsonValue JsonValue representation of a scope
     * @return Scope
     * @throws JsonParseException if JsonValue could not be converted to a Scope
     */
    @NonNull
    public static Scope fromJson(@NonNull JsonValue jsonValue) throws JsonParseException {
        // Matching ignores case, so "APP", "App" and "app" all give APP; any other string, or a
        // non-string value, throws.
        String scope = jsonValue.y();
        for (Scope action : Scope.values()) {
            if (action.value.equalsIgnoreCase(scope)) {
                return action;
            }
        }
        throw new JsonParseException("Invalid scope: " + jsonValue);
    }

    @NonNull
    @Override
    public JsonValue toJsonValue() {
        // JSON uses the stored value, while toString lowercases the constant name; both agree
        // today.
        return JsonValue.P(value);
    }

    @NonNull
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
