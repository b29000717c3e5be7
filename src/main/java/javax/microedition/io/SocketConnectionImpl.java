/*
 * Opens a TCP client socket for the SocketConnection interface and exposes its streams, socket
 * options and endpoint addresses. The constructor connects with a bounded timeout and turns on
 * no-delay, so every later call works on a socket that is already connected. The setter and getter
 * map the same option codes onto standard socket settings and mirror each other.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketConnectionImpl implements SocketConnection {
	/**
	 * Connect timeout in milliseconds, so an unreachable host fails after 15 seconds rather than
	 * the system default.
	 */
	private static final int CONNECT_TIMEOUT_MS = 15000;

	private final Socket socket;

	SocketConnectionImpl(final String host, final int port) throws IOException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
		} catch (final IOException e) {
			System.out.println("[net] KHONG ket noi duoc " + host + ":" + port + " -- " + e);
			throw e;
		}
		// No-delay starts on here; option 0 can later turn it off.
		socket.setTcpNoDelay(true);
		System.out.println("[net] da ket noi " + host + ":" + port);
	}

	@Override public InputStream openInputStream() throws IOException {
		return socket.getInputStream();
	}

	/**
	 * Each call wraps a new DataInputStream around the same socket stream.
	 */
	@Override public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(socket.getInputStream());
	}

	@Override public OutputStream openOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	@Override public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(socket.getOutputStream());
	}

	@Override public void close() throws IOException {
		socket.close();
	}

	@Override public void setSocketOption(final byte option, final int value) throws IOException {
		switch (option) {
			case 2: socket.setKeepAlive(value != 0); break;
			// A positive value enables linger for that many seconds; zero or negative disables it.
			case 1: socket.setSoLinger(value > 0, value); break;
			case 3: socket.setReceiveBufferSize(value); break;
			case 4: socket.setSendBufferSize(value); break;
			// 0 = tat no-delay (cho phep gom goi)
			case 0: socket.setTcpNoDelay(value == 0); break;
			default: throw new IllegalArgumentException("tuy chon khong hop le: " + option);
		}
	}

	@Override public int getSocketOption(final byte option) throws IOException {
		switch (option) {
			case 2: return socket.getKeepAlive() ? 1 : 0;
			// getSoLinger returns -1 when linger is off, so this reports it as 0, matching the
			// setter's disabled case.
			case 1: return Math.max(0, socket.getSoLinger());
			case 3: return socket.getReceiveBufferSize();
			case 4: return socket.getSendBufferSize();
			// Inverted like the setter: returns 0 while no-delay is on and 1 while it is off.
			case 0: return socket.getTcpNoDelay() ? 0 : 1;
			default: throw new IllegalArgumentException("tuy chon khong hop le: " + option);
		}
	}

	@Override public String getLocalAddress() throws IOException {
		return socket.getLocalAddress().getHostAddress();
	}

	@Override public int getLocalPort() throws IOException {
		return socket.getLocalPort();
	}

	@Override public String getAddress() throws IOException {
		return socket.getInetAddress().getHostAddress();
	}

	@Override public int getPort() throws IOException {
		return socket.getPort();
	}
}
