package bytes;

/** How long a source may wait; Source hands it out. */
public class Timeout {
}
