package org.openapitools.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The Gson that reads and writes the server's JSON: fields under their own names, date-times as
 * ISO-8601 text with an offset.
 */
public class JSON {
    /**
     * Only OffsetDateTime gets its own adapter. Every other type uses Gson's default mapping by
     * field name.
     */
    public Gson gson = new GsonBuilder()
            .registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeTypeAdapter())
            .create();

    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * A null or empty body gives null. Malformed JSON throws Gson's unchecked JsonSyntaxException.
     */
    public <T> T deserialize(String body, Type returnType) {
        return gson.fromJson(body, returnType);
    }

    /** Writes an OffsetDateTime as e.g. "2021-03-04T10:15:30+01:00" and reads it back. */
    public static class OffsetDateTimeTypeAdapter extends TypeAdapter<OffsetDateTime> {
        @Override
        public void write(JsonWriter out, OffsetDateTime date) throws IOException {
            // A null date is written as JSON null rather than passed to the formatter.
            if (date == null) {
                out.nullValue();
            } else {
                out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date));
            }
        }

        @Override
        public OffsetDateTime read(JsonReader in) throws IOException {
            // A JSON null reads back as null. Any other token must be a string.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Text without an offset, such as "2021-03-04T10:15:30", throws
            // DateTimeParseException.
            return OffsetDateTime.parse(in.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        }
    }
}
