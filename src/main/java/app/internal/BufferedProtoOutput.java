package app.internal;

/**
 * A ProtoOutput that fills a byte array; writing past its end throws.
 */
public final class BufferedProtoOutput extends ProtoOutput {

    public final byte[] buffer;
    public int position;

    public BufferedProtoOutput(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public void writeRawByte(int value) {
        if (position >= buffer.length) {
            throw new IndexOutOfBoundsException("out of space: " + buffer.length + " bytes");
        }
        buffer[position++] = (byte) value;
    }
}
