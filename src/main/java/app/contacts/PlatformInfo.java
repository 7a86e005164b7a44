package app.contacts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.json.JsonMap;
import com.urbanairship.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

import json.JsonConvertible;
import json.JsonParseException;

/**
 * Platform info: the platform name and its identifiers.
 */
public class PlatformInfo implements JsonConvertible {

    @NonNull
    private final String platformName;
    @Nullable
    private final Map<String, String> identifiers;

    private PlatformInfo(@NonNull String platformName, @Nullable Map<String, String> identifiers) {
        this.platformName = platformName;
        this.identifiers = identifiers;
    }

    /**
     * Creates a {@link PlatformInfo} from a {@link JsonValue}.
     *
     * @param jsonValue The json value.
     * @return The {@link PlatformInfo}.
     * @throws JsonParseException If an exception occurs while parsing.
     */
    static PlatformInfo fromJson(@NonNull JsonValue jsonValue) throws JsonParseException {
        // A missing or non-string platform_name surfaces as the JsonParseException declared here.
        String platformName = jsonValue.x().h("platform_name").C();

        // When identifiers is absent, the map stays null instead of empty, so getIdentifiers
        // callers must handle null.
        JsonMap identifiersJson = jsonValue.x().h("identifiers").i();
        Map<String, String> identifiers = null;
        if (identifiersJson != null) {
            // Each identifier value is read as a string into a fresh map owned by this instance.
            identifiers = new HashMap<String, String>();
            for (Map.Entry<String, JsonValue> entry : identifiersJson.entrySet()) {
                identifiers.put(entry.getKey(), entry.getValue().C());
            }
        }

        return new PlatformInfo(platformName, identifiers);
    }

    /**
     * The channel identifiers as a map.
     *
     * @return The channel identifiers.
     */
    @Nullable
    Map<String, String> getIdentifiers() {
        return identifiers;
    }

    @NonNull
    @Override
    public JsonValue toJsonValue() {
        // Writes the same two keys fromJson reads, so the output parses back into an equal
        // platform name and identifiers.
        return JsonMap.g().d("platform_name", platformName).h("identifiers", identifiers).a().c();
    }

    /**
     * The platform name.
     * @return The platform name.
     */
    @NonNull
    String getPlatformName() {
        return platformName;
    }
}
