package c.l.a.l0.y;

import c.l.a.l0.n;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for one part of a multipart body: its headers (a) and its name.
 */
public abstract class e_2 {
    public final n a = new n();
    public final String name;

    protected e_2(String name) {
        this.name = name;
    }

    public abstract String fileName();

    public abstract void write(OutputStream out) throws IOException;

    public abstract long length();
}
