/*
 * Parts are framed between boundary lines; length() writes that frame without part content, then
 * adds each part's own length.
 */
package c.l.a.l0.y;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a multipart/form-data body: field r holds the parts, written in order.
 */
public class d_2 {
    public List<e_2> r;
    public final String boundary = "----standin" + Long.toHexString(System.nanoTime());

    public void a(e_2 part) {
        if (r == null) {
            r = new ArrayList<>();
        }
        r.add(part);
    }

    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public long length() throws IOException {
        ByteArrayOutputStream counter = new ByteArrayOutputStream();
        writeFrame(counter, null);
        long total = counter.size();
        for (e_2 part : r == null ? new ArrayList<e_2>() : r) {
            total += part.length();
        }
        return total;
    }

    public void write(OutputStream out) throws IOException {
        writeFrame(out, out);
    }

    private void writeFrame(OutputStream out, OutputStream content) throws IOException {
        if (r != null) {
            for (e_2 part : r) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.name)
                        .append("\"; filename=\"").append(part.fileName()).append("\"\r\n");
                for (Map.Entry<String, List<String>> h : part.a.a.entrySet()) {
                    head.append(h.getKey()).append(": ").append(h.getValue().get(0)).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (content != null) {
                    part.write(content);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
