package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/*
 * Reads a UTF-8 file line by line
 */

public final class LineReader {

    private final InputStream stream;

    public LineReader(InputStream stream) {
        this.stream = stream;
    }

    /** The next line, without its end; EOFException after the last one. */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = stream.read()) != '\n') {
            if (b < 0) {
                if (line.size() == 0) {
                    throw new EOFException();
                }
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), "UTF-8");
    }

    public void close() throws IOException {
        stream.close();
    }
}
