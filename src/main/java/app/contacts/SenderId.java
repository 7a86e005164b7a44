package app.contacts;

import androidx.annotation.NonNull;

import com.urbanairship.json.JsonMap;
import com.urbanairship.json.JsonValue;

import json.JsonConvertible;
import json.JsonParseException;

/**
 * Sender ID.
 *
 */
public class SenderId implements JsonConvertible {

    @NonNull
    private final String senderId;

    private SenderId(@NonNull String senderId) {
        this.senderId = senderId;
    }

    /**
     * Creates a {@link SenderId} from a {@link JsonValue}.
     *
     * @param jsonValue The json value.
     * @return The {@link SenderId}.
     * @throws JsonParseException If an exception occurs while parsing.
     */
    @NonNull
    static SenderId fromJson(@NonNull JsonValue jsonValue) throws JsonParseException {
        // The sender_id key is required; a missing value surfaces as JsonParseException.
        String senderId = jsonValue.x().h("sender_id").C();

        return new SenderId(senderId);
    }

    /**
     * The sender ID.
     *
     * @return The sender ID.
     */
    @NonNull
    String getSenderId() {
        return senderId;
    }

    @NonNull
    @Override
    public JsonValue toJsonValue() {
        // Writes the same sender_id key fromJson reads, so the result parses back into an equal
        // SenderId.
        return JsonMap.g()
                  .d("sender_id", senderId)
                  .a()
                  .c();
    }
}
