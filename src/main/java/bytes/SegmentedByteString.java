/*
 * Presents bytes from a Buffer's segment chain as one immutable byte string without copying them.
 * The constructor walks the chain twice, first to count the segments covering byteCount bytes,
 * then to record each segment's array in segments and fill directory. Reads map a logical position
 * to a segment by binary search over directory; the text, hex and substring operations instead
 * flatten everything into a new ByteString on each call.
 */
package bytes;

import java.util.Arrays;

/** A ByteString that's represented internally as a list of segments shared with the source buffer. */
public final class SegmentedByteString extends ByteString {
  public final transient byte[][] segments;
  public final transient int[] directory;

  public SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    int offset = 0;

    // Walk through the buffer to count how many segments we'll need.
    int segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    // directory has two halves: entries 0..n-1 are cumulative end offsets, and entries n..2n-1 are
    // each segment's start pos in its array. Example: 3 bytes at pos 5 then 4 bytes at pos 0 give
    // [3, 7, 5, 0].
    directory = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentIndex] = s.data;
      offset += s.limit - s.pos;
      // Clamps when the last segment holds more bytes than byteCount, so size() reports exactly
      // byteCount.
      if (offset > byteCount) {
        offset = byteCount;
      }
      directory[segmentIndex] = offset;
      directory[segments.length + segmentIndex] = s.pos;
      s.shared = true; // this cannot be written to safely.
      segmentIndex++;
    }
  }

  @Override public String utf8() {
    return asByteString().utf8();
  }

  @Override public String base64() {
    return asByteString().base64();
  }

  @Override public String hex() {
    return asByteString().hex();
  }

  @Override public ByteString toAsciiLowercase() {
    return asByteString().toAsciiLowercase();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return asByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segment(pos);
    int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // Example with [3, 7, 5, 0]: pos 4 is in segment 1, which starts at offset 3 and at pos 0, so
    // it reads segments[1][1].
    return segments[segment][(pos - segmentOffset) + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[size()];
    int resultPos = 0;
    for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
      int segmentPos = directory[segmentCount + i];
      int nextSegmentOffset = directory[i];
      // Each segment contributes its end offset minus the bytes already copied.
      int segmentSize = nextSegmentOffset - resultPos;
      System.arraycopy(segments[i], segmentPos, result, resultPos, segmentSize);
      resultPos = nextSegmentOffset;
    }
    return result;
  }

  @Override public void write(Buffer buffer) {
    int offset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int pos = directory[segmentCount + s];
      int limit = directory[s];

      // Appends a segment over the same array instead of copying; its limit is pos plus this
      // segment's length, limit - offset. With [3, 7, 5, 0] the second one gets 0 + 7 - 3 = 4.
      Segment segment = new Segment(segments[s], pos, pos + limit - offset, true, false);
      if (buffer.head == null) {
        segment.prev = segment.next = segment;
        buffer.head = segment;
      } else {
        // The list is circular, so head.prev is its last segment; a lone first segment links to
        // itself.
        buffer.head.prev.push(segment);
      }
      offset = limit;
    }
    buffer.size += offset;
  }

  /** Returns the index of the segment that contains the byte {@code pos}. */
  public final int segment(int pos) {
    // Searching for pos + 1 finds the first end offset greater than pos: pos 2 matches end 3 at
    // index 0, while pos 3 misses and ~i gives insertion point 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  /** Returns this byte string encoded as a regular ByteString. */
  public final ByteString asByteString() {
    return new ByteString(toByteArray());
  }

  @Override public boolean rangeEquals(
      int offset, ByteString other, int otherOffset, int byteCount) {
    // Out-of-range requests return false rather than throwing.
    if (offset < 0 || offset > size() - byteCount) return false;
    int segment = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
      int segmentPos = directory[segments.length + segment];
      // The expression reduces to directory[segment] - offset, the bytes left in this segment from
      // offset onward.
      int length = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
      if (!other.rangeEquals(otherOffset, segments[segment], offset - segmentOffset + segmentPos,
          length)) {
        return false;
      }
      offset += length;
      otherOffset += length;
      byteCount -= length;
      segment++;
    }
    return true;
  }

  @Override public boolean rangeEquals(
      int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }
    int segment = segment(offset);
    while (byteCount > 0) {
      int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
      int segmentPos = directory[segments.length + segment];
      int length = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
      if (!Util.arrayRangeEquals(segments[segment], offset - segmentOffset + segmentPos,
          other, otherOffset, length)) {
        return false;
      }
      offset += length;
      otherOffset += length;
      byteCount -= length;
      segment++;
    }
    return true;
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      return that.size() == size() && rangeEquals(0, that, 0, size());
    }
    return false;
  }

  @Override public int hashCode() {
    // hash 0 means not yet computed, so a string whose hash really is 0 is recomputed on each
    // call.
    int result = hash;
    if (result != 0) return result;

    result = 1;
    for (int s = 0, segmentCount = segments.length, pos = 0; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int segmentLimit = directory[s];
      for (int i = segmentPos, limit = segmentLimit - pos + segmentPos; i < limit; i++) {
        // Same running formula as Arrays.hashCode over the flattened bytes, starting from 1.
        result = 31 * result + segment[i];
      }
      pos = segmentLimit;
    }
    return hash = result;
  }

  @Override public String toString() {
    return asByteString().toString();
  }
}
