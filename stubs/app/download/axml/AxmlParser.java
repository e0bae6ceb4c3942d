// Stand-in for the ad SDK downloader's Android binary XML (AXML) parser: a real reader of the chunk format.
package app.download.axml;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.download.util.AdHelper;

public class AxmlParser {
    public static final int START_DOCUMENT = 0, END_DOCUMENT = 1, START_TAG = 2, END_TAG = 3, TEXT = 4;
    static final int CHUNK_XML = 0x00080003, CHUNK_STRING_POOL = 0x001C0001, CHUNK_RESOURCE_IDS = 0x00080180,
            CHUNK_START_NS = 0x00100100, CHUNK_END_NS = 0x00100101, CHUNK_START_TAG = 0x00100102,
            CHUNK_END_TAG = 0x00100103, CHUNK_TEXT = 0x00100104;
    private static final int ATTRIBUTE_INTS = 5;

    public ChunkReader reader;
    public StringPool stringPool;
    public int eventType = -1;
    /** Attributes of the current start tag, five ints each: namespace, name, raw string, type, value. */
    public int[] data;

    public void reset() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
        stringPool = null;
        eventType = -1;
        data = null;
    }

    public void nextToken() throws IOException {
        if (stringPool == null) {
            AdHelper.checkChunkType(reader, CHUNK_XML);
            reader.readInt();
            stringPool = new StringPool(reader);
            eventType = START_DOCUMENT;
        }
        if (eventType == END_DOCUMENT) {
            return;
        }
        data = null;
        while (true) {
            int type;
            try {
                type = reader.readType();
            } catch (EOFException end) {
                eventType = END_DOCUMENT;
                return;
            }
            int size = reader.readInt();
            if (type == CHUNK_START_TAG) {
                int header = type >>> 16;
                reader.skip(header - 8);
                reader.readIntArray(2);
                int startAndSize = reader.readInt();
                int attrStart = startAndSize & 0xFFFF, attrSize = startAndSize >>> 16;
                int count = reader.readInt() & 0xFFFF;
                reader.readInt();
                reader.skip(attrStart - 20);
                data = new int[count * ATTRIBUTE_INTS];
                for (int i = 0; i < count; i++) {
                    int[] attr = reader.readIntArray(ATTRIBUTE_INTS);
                    attr[3] = attr[3] >>> 24;
                    System.arraycopy(attr, 0, data, i * ATTRIBUTE_INTS, ATTRIBUTE_INTS);
                    reader.skip(attrSize - 20);
                }
                reader.skip(size - header - attrStart - count * attrSize);
                eventType = START_TAG;
                return;
            }
            reader.skip(size - 8);
            if (type == CHUNK_END_TAG) {
                eventType = END_TAG;
                return;
            }
            if (type == CHUNK_TEXT) {
                eventType = TEXT;
                return;
            }
        }
    }

    public int getAttributeOffset(int index) {
        if (eventType != START_TAG || data == null) {
            throw new IndexOutOfBoundsException("Current event is not START_TAG.");
        }
        int offset = index * ATTRIBUTE_INTS;
        if (index < 0 || offset >= data.length) {
            throw new IndexOutOfBoundsException("Invalid attribute index (" + index + ").");
        }
        return offset;
    }

    public String getAttributeName(int index) {
        int name = data[getAttributeOffset(index) + 1];
        return name == -1 ? "" : stringPool.get(name);
    }

    /** The document's string pool, in UTF-16 or UTF-8. */
    public static class StringPool {
        private final int[] offsets;
        private final byte[] strings;
        private final boolean utf8;

        StringPool(ChunkReader reader) throws IOException {
            AdHelper.checkChunkType(reader, CHUNK_STRING_POOL);
            int size = reader.readInt();
            int stringCount = reader.readInt();
            int styleCount = reader.readInt();
            utf8 = (reader.readInt() & 0x100) != 0;
            int stringsStart = reader.readInt();
            reader.readInt();
            offsets = reader.readIntArray(stringCount);
            reader.readIntArray(styleCount);
            int read = 28 + 4 * (stringCount + styleCount);
            reader.skip(stringsStart - read);
            strings = reader.readBytes(size - stringsStart);
        }

        public String get(int index) {
            if (index < 0 || index >= offsets.length) {
                return null;
            }
            int pos = offsets[index];
            if (utf8) {
                pos += (strings[pos] & 0x80) != 0 ? 2 : 1;
                int len = strings[pos] & 0xFF;
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7F) << 8) | (strings[pos + 1] & 0xFF);
                    pos++;
                }
                return new String(strings, pos + 1, len, StandardCharsets.UTF_8);
            }
            int len = u16(pos);
            if ((len & 0x8000) != 0) {
                len = ((len & 0x7FFF) << 16) | u16(pos + 2);
                pos += 2;
            }
            return new String(strings, pos + 2, len * 2, StandardCharsets.UTF_16LE);
        }

        private int u16(int pos) {
            return (strings[pos] & 0xFF) | ((strings[pos + 1] & 0xFF) << 8);
        }
    }
}
