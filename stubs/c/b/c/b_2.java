package c.b.c;

/**
 * Stand-in for the view-query helper's load status: code (200 fine, negative a failure),
 * message, and whether the image came from memory.
 */
public class b_2 {
    public final int code;
    public final String message;
    public final boolean fromMemory;

    public b_2(int code, String message, boolean fromMemory) {
        this.code = code;
        this.message = message;
        this.fromMemory = fromMemory;
    }
}
