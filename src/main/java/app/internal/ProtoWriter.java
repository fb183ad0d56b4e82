/*
 * Writes protobuf fields to a ProtoOutput, encoding each value into the form the output expects.
 * The constructor registers this writer as the output's writer, so nested schemas write through
 * it. writeMessage needs the output to be a BufferedProtoOutput.
 */
package app.internal;

import java.nio.charset.Charset;

public final class ProtoWriter {
    public final ProtoOutput field;

    public ProtoWriter(ProtoOutput field) {
        Charset str = ProtoInternals.CHARSET;
        this.field = field;
        field.writer = this;
    }

    // Zigzag-encodes the signed value before writing it.
    public final void writeSInt32(int fieldNumber, int value) {
        // Because + binds tighter than ^, this is (value >> 31) ^ (2 * value): -1 gives -1 ^ -2 =
        // 1, and 1 gives 0 ^ 2 = 2.
        field.writeUInt32(fieldNumber, value >> 31 ^ value + value);
    }

    public final void writeSInt64(int fieldNumber, long value) {
        // The same zigzag mapping on 64 bits, with the sign spread by an arithmetic shift of 63.
        field.writeUInt64(fieldNumber, value >> 63 ^ value + value);
    }

    public final void writeDouble(int fieldNumber, double value) {
        field.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeFloat(int fieldNumber, float value) {
        field.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeGroup(int fieldNumber, Object value, ProtoSchema schema) {
        ProtoOutput output = this.field;
        ProtoMessage message = (ProtoMessage) value;
        // Wire type 3 opens the group and wire type 4 closes it, so the nested message needs no
        // length prefix.
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }

    // Writes a length-delimited tag, the cached (or computed) size, then the message.
    public final void writeMessage(int fieldNumber, Object value, ProtoSchema schema) {
        ProtoOutput output = this.field;
        ProtoMessage message = (ProtoMessage) value;
        BufferedProtoOutput buffered = (BufferedProtoOutput) output;
        // The tag is fieldNumber << 3 | 2; for example, field 5 gives 42.
        buffered.writeRawVarint32(fieldNumber << 3 | 2);
        BaseProtoMessage base = (BaseProtoMessage) message;
        int size = base.getCachedSize();
        // A cached size of -1 means not yet computed; the computed size is stored so later writes
        // reuse it.
        if (size == -1) {
            size = schema.getSerializedSize(base);
            base.setCachedSize(size);
        }
        buffered.writeRawVarint32(size);
        schema.writeTo(message, buffered.writer);
    }
}
