/*
 * Checks that Connector.open gives a SocketConnection to a loopback ServerSocket, with data going
 * both ways through its data streams, and that a non-socket scheme is refused.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ConnectorTest {
    @Test
    public void opensSocketUrlToLoopback() throws Exception {
        // Port 0 takes any free port; the test reads it back for the URL and for the getPort
        // check.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketConnection c = Connector.open("socket://localhost:" + server.getLocalPort());
            try (Socket peer = server.accept()) {
                DataOutputStream out = c.openDataOutputStream();
                out.writeShort(1234);
                out.flush();
                assertEquals(1234, new DataInputStream(peer.getInputStream()).readShort());
                // write keeps the low eight bits of -27, and readByte sign-extends that byte back
                // to -27.
                peer.getOutputStream().write(-27);
                assertEquals(-27, c.openDataInputStream().readByte());
                assertEquals(server.getLocalPort(), c.getPort());
                assertEquals(0, c.getSocketOption((byte) 0));
            }
            c.close();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsOtherSchemes() throws Exception {
        Connector.open("http://localhost:80");
    }
}
