/*
 * MIDP TCP connection contract: raw and data streams in each direction, close, options selected by
 * a byte code, and the local and remote address and port.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Kết nối TCP MIDP. Tuỳ chọn: 0 DELAY, 1 LINGER, 2 KEEPALIVE, 3 RCVBUF, 4 SNDBUF. */
public interface SocketConnection {
    InputStream openInputStream() throws IOException;
    DataInputStream openDataInputStream() throws IOException;
    OutputStream openOutputStream() throws IOException;
    DataOutputStream openDataOutputStream() throws IOException;
    void close() throws IOException;
    void setSocketOption(byte option, int value) throws IOException;
    int getSocketOption(byte option) throws IOException;
    String getLocalAddress() throws IOException;
    int getLocalPort() throws IOException;
    String getAddress() throws IOException;
    int getPort() throws IOException;
}
