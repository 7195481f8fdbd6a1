package bytes;

/** Bytes held in a circular list of segments. */
public final class Buffer {
  /** The first segment, or null when the buffer is empty. Its prev is the last segment. */
  public Segment head;
  /** The number of bytes held. */
  public long size;
}
