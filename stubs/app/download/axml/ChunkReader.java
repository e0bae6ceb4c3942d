// Stand-in for the ad SDK downloader's binary-XML chunk reader: reads ints and shorts of an AXML stream.
package app.download.axml;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ChunkReader {
    private InputStream in;
    private final boolean bigEndian;

    public ChunkReader(InputStream in, boolean bigEndian) {
        this.in = in;
        this.bigEndian = bigEndian;
    }

    public int readInt() throws IOException {
        int b0 = readByte(), b1 = readByte(), b2 = readByte(), b3 = readByte();
        return bigEndian ? (b0 << 24) | (b1 << 16) | (b2 << 8) | b3 : (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /** Reads the chunk type word (type and header size as one int). */
    public int readType() throws IOException {
        return readInt();
    }

    public int[] readIntArray(int count) throws IOException {
        int[] ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = readInt();
        }
        return ints;
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        int off = 0;
        while (off < count) {
            int n = in.read(bytes, off, count - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return bytes;
    }

    public void skip(int count) throws IOException {
        readBytes(count);
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
    }
}
