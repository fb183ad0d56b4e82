package co.quarofen.livenesscheck;

import java.io.IOException;

import t8.a0_2;

public class DoubleTypeAdapter extends a0_2 {
    /**
     * JSON null yields null. Any other value is read as a string and parsed: "1.5" becomes 1.5,
     * and an unparsable value such as "abc" becomes 0.0 instead of failing.
     */
    @Override
    public Object a(z8.a_2 reader) {
        Double d;
        if (reader.O() == z8.b_2.NULL) {
            reader.z();
            d = null;
        } else {
            String stringValue = reader.E();
            try {
                Double value = Double.valueOf(stringValue);
                d = value;
            } catch (NumberFormatException numberFormatException) {
                d = 0.0;
            }
        }
        return d;
    }

    @Override
    public void b(z8.c_2 writer, Object value) throws IOException {
        Double d = (Double) (value);
        if (d == null) {
            writer.l();
        } else {
            writer.v(d);
        }
    }
}
