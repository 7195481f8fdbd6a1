package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** An immutable sequence of bytes, held in one array. */
public class ByteString {
  /**
   * Lower-case digits: byte 0x2c becomes "2c".
   */
  static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  /**
   * Shared with the caller and with segments made by write; never written here.
   */
  final byte[] data;
  /** Cached hash code; zero until computed. */
  transient int hash;

  /** Takes the array as it is, without copying it. */
  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, StandardCharsets.UTF_8);
  }

  public String base64() {
    return Base64.getEncoder().encodeToString(data);
  }

  public String hex() {
    char[] result = new char[data.length * 2];
    int c = 0;
    for (byte b : data) {
      // The mask undoes sign extension: (byte) 0xf0 >> 4 is -1, masked to 15.
      result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[c++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  /** Returns this string with the ASCII letters A to Z made lower case. */
  public ByteString toAsciiLowercase() {
    byte[] lowercase = data.clone();
    for (int i = 0; i < lowercase.length; i++) {
      // Only 'A' to 'Z' shift, by 32: 'H' (72) becomes 'h' (104).
      if (lowercase[i] >= 'A' && lowercase[i] <= 'Z') lowercase[i] += 'a' - 'A';
    }
    return new ByteString(lowercase);
  }

  /** Returns the bytes from {@code beginIndex} up to, not including, {@code endIndex}. */
  public ByteString substring(int beginIndex, int endIndex) {
    if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
      throw new IllegalArgumentException(
          "beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
    }
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  /** Appends these bytes to the buffer as one segment that shares this string's array. */
  public void write(Buffer buffer) {
    if (data.length == 0) return;
    // Not owner, so no buffer appends into this string's array.
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      segment.prev = segment.next = segment;
      buffer.head = segment;
    } else {
      // head.prev is the last segment, so this appends at the tail.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // The subtraction keeps offset + byteCount from overflowing int.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    // Compares from o's side, so subclasses with other storage still match by content.
    return o instanceof ByteString
        && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    return result != 0 ? result : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    return "[size=" + size() + " hex=" + hex() + "]";
  }
}
