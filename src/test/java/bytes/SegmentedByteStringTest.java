/*
 * Tests that a SegmentedByteString built over a buffer's segment list reads, compares, hashes,
 * slices and writes exactly like a plain ByteString of the same bytes. The test buffer has three
 * segments, two of which do not start at index 0, so every check also crosses segment borders.
 * Each test builds a fresh buffer, so no state carries over between tests. The last test checks
 * the bounds and empty-segment checks made at construction.
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
    /** A buffer holding "Hello, World" in segments of 3, 5 and 4 bytes, two of them not at 0. */
    private static Buffer buffer() {
        Buffer buffer = new Buffer();
        // Only bytes 2 to 4 of this array, "Hel", are live, so readers must start at pos rather
        // than at 0.
        buffer.head = new Segment("xxHel".getBytes(StandardCharsets.UTF_8), 2, 5, false, true);
        // A lone segment must link to itself, because push reads next.prev.
        buffer.head.prev = buffer.head.next = buffer.head;
        // push returns the inserted segment, so the chained call adds the third segment after the
        // second; the third covers indices 1 to 4 of "-orld-", which gives "orld".
        buffer.head.push(new Segment("lo, W".getBytes(StandardCharsets.UTF_8), 0, 5, false, true))
                .push(new Segment("-orld-".getBytes(StandardCharsets.UTF_8), 1, 5, false, true));
        // Set by hand because building segments directly leaves size untouched; 3 + 5 + 4 = 12.
        buffer.size = 12;
        return buffer;
    }

    private static ByteString plain(String s) {
        return new ByteString(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void behavesLikeThePlainStringOfItsBytes() {
        Buffer source = buffer();
        SegmentedByteString segmented = new SegmentedByteString(source, 12);
        ByteString plain = plain("Hello, World");
        // Asserts that building the segmented string marks the source buffer's head segment as
        // shared.
        assertTrue(source.head.shared);
        assertEquals(12, segmented.size());
        // Index 7 falls in the second segment: the first holds 3 bytes, so index 7 is offset 4 of
        // "lo, W", which is 'W'.
        assertEquals('W', segmented.getByte(7));
        assertArrayEquals(plain.toByteArray(), segmented.toByteArray());
        assertEquals("Hello, World", segmented.utf8());
        assertEquals(plain.hex(), segmented.hex());
        assertEquals("SGVsbG8sIFdvcmxk", segmented.base64());
        assertEquals(plain("hello, world"), segmented.toAsciiLowercase());
        // The range 3 to 8 is exactly the second segment, "lo, W".
        assertEquals(plain("lo, W"), segmented.substring(3, 8));
        assertTrue(segmented.equals(plain) && plain.equals(segmented));
        // Strings that compare equal must also hash equal, whatever their segment layout.
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals(plain.toString(), segmented.toString());
        assertFalse(segmented.equals(plain("Hello, Worle")));

        Buffer sink = new Buffer();
        plain("> ").write(sink);
        segmented.write(sink);
        assertEquals(14, sink.size);
        assertEquals("> Hello, World", new SegmentedByteString(sink, 14).utf8());
        // sink.head is the "> " segment, so its next is the first segment written from the
        // segmented string; assertSame shows that the written segment reuses the source array.
        assertSame(source.head.data, sink.head.next.data);
    }

    @Test
    public void readmeExamplePrintsTheJoinedText() {
        Buffer buffer = new Buffer();
        new ByteString("Hello, ".getBytes(StandardCharsets.UTF_8)).write(buffer);
        new ByteString("world".getBytes(StandardCharsets.UTF_8)).write(buffer);
        ByteString text = new SegmentedByteString(buffer, (int) buffer.size);
        // hex gives two lower-case digits per byte, so these 12 bytes make 24 digits.
        assertEquals("Hello, world 48656c6c6f2c20776f726c64", text.utf8() + " " + text.hex());
    }

    @Test
    public void rangeEqualsCrossesSegmentBorders() {
        SegmentedByteString segmented = new SegmentedByteString(buffer(), 12);
        // Offsets 1 to 9 span all three segments.
        assertTrue(segmented.rangeEquals(1, plain("ello, Wor"), 0, 9));
        // Compares bytes 2 to 8 with array indices 1 to 7, skipping the dashes at both ends.
        assertTrue(segmented.rangeEquals(2, "-llo, Wo-".getBytes(StandardCharsets.UTF_8), 1, 7));
        assertFalse(segmented.rangeEquals(1, plain("ello, Wxr"), 0, 9));
        // Offset 8 plus 5 bytes runs past size 12, so the result is false even though the "orld"
        // part matches.
        assertFalse(segmented.rangeEquals(8, plain("orld!"), 0, 5));
        assertTrue(segmented.rangeEquals(0, new SegmentedByteString(buffer(), 12), 0, 12));
    }

    @Test
    public void refusesOutOfRangeAndEmptySegments() {
        // A byteCount of 8 exposes only the first 8 bytes, so index 8 is out of range although the
        // buffer holds 12.
        SegmentedByteString segmented = new SegmentedByteString(buffer(), 8);
        assertEquals(8, segmented.size());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(8));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(-1));
        // 13 is one more byte than the buffer holds.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SegmentedByteString(buffer(), 13));

        Buffer withEmpty = buffer();
        // Setting pos to limit empties the middle segment, and the test expects the constructor to
        // reject that with an AssertionError.
        withEmpty.head.next.pos = withEmpty.head.next.limit;
        assertThrows(AssertionError.class, () -> new SegmentedByteString(withEmpty, 7));
    }
}
