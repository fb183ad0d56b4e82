/*
 * Gson adapter for Double that reads a value given either as a JSON number or as a string. JSON
 * null becomes null, and text that does not parse becomes 0.0; writing emits null or the number.
 */
package co.quarofen.livenesscheck;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class DoubleTypeAdapter extends TypeAdapter<Double> {
    @Override
    public Double read(JsonReader reader) throws IOException {
        Double d;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            d = null;
        } else {
            String stringValue = reader.nextString();
            try {
                Double value = Double.valueOf(stringValue);
                d = value;
            } catch (NumberFormatException numberFormatException) {
                // Example: "abc" reads as 0.0, while "1e3" reads as 1000.0.
                d = 0.0;
            }
        }
        return d;
    }

    @Override
    public void write(JsonWriter writer, Double value) throws IOException {
        Double d = (Double) (value);
        if (d == null) {
            writer.nullValue();
        } else {
            writer.value(d);
        }
    }
}
