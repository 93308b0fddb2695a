/*
 * A file as one multipart part, with Content-Type application/octet-stream until a() replaces it.
 */
package c.l.a.l0.y;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for a file part of a multipart body.
 */
public class b_2 extends e_2 {
    public final File file;

    public b_2(String name, File file) {
        super(name);
        this.file = file;
        a.b("Content-Type", "application/octet-stream");
    }

    public void a(String contentType) {
        a.b("Content-Type", contentType);
    }

    @Override
    public String fileName() {
        return file.getName();
    }

    @Override
    public void write(OutputStream out) throws IOException {
        Files.copy(file.toPath(), out);
    }

    @Override
    public long length() {
        return file.length();
    }
}
