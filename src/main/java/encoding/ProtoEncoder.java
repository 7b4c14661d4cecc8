/*
 * Reflective protocol-buffer encoder: encode collects the public getters marked with ProtoField,
 * sorts them by tag, and hands each value or list element to writeField. writeField writes the key
 * and payload with writeVarint and writeBytes, and nested messages recurse through encode.
 * Reflection failures come back as IllegalStateException.
 */
package encoding;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import proto.ProtoEnum;
import proto.ProtoField;

/**
 * Writes a message in the protocol-buffer wire format: each getter marked with ProtoField gives one
 * field, numbers and enums as varints, strings and nested messages length-delimited, lists as
 * repeated fields, in the order of their numbers. Null and default single scalars (0, "") are left
 * out; every list element and every set nested message is written, empty or not.
 */
public final class ProtoEncoder {

    private ProtoEncoder() {
    }

    public static byte[] encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Method[] methods = message.getClass().getMethods();
            // Unmarked methods sort under key 0 and are skipped below. The sort is stable, so
            // getters sharing a tag keep the order getMethods gave them.
            Arrays.sort(methods, Comparator.comparingInt(m -> m.isAnnotationPresent(ProtoField.class) ? m.getAnnotation(ProtoField.class).tag() : 0));
            for (Method method : methods) {
                ProtoField field = method.getAnnotation(ProtoField.class);
                if (field == null) {
                    continue;
                }
                Object value = method.invoke(message);
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        writeField(out, field.tag(), item, true);
                    }
                } else {
                    writeField(out, field.tag(), value, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int tag, Object value, boolean always) {
        if (value instanceof Number || value instanceof ProtoEnum) {
            long number = value instanceof ProtoEnum ? ((ProtoEnum) value).getNumber() : ((Number) value).longValue();
            if (number != 0 || always) {
                // The key is the tag shifted left by 3 with wire type 0, so tag 1 gives the byte
                // 0x08.
                writeVarint(out, (long) tag << 3);
                writeVarint(out, number);
            }
        } else if (value instanceof String) {
            writeBytes(out, tag, ((String) value).getBytes(StandardCharsets.UTF_8), always);
        } else if (value != null) {
            writeBytes(out, tag, encode(value), true);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, int tag, byte[] bytes, boolean always) {
        if (bytes.length > 0 || always) {
            // Wire type 2. For example, tag 2 with the string "hi" writes 0x12, 0x02, then the two
            // bytes.
            writeVarint(out, (long) tag << 3 | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        // Seven bits per byte, low bits first, with the high bit set on all but the last byte; 300
        // gives 0xAC, 0x02. The unsigned shift lets negative values end, after ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
