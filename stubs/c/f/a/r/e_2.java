package c.f.a.r;

/**
 * Stand-in for the image loader's request options: d() centre-crop, a(int) placeholder.
 */
public class e_2 {
    public boolean centerCrop;
    public int placeholder;

    /** Centre-crop the image in its view. */
    public e_2 d() {
        centerCrop = true;
        return this;
    }

    /** A drawable resource shown until the image arrives. */
    public e_2 a(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }
}
