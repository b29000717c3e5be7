// A plain stand-in for the game's server (the real one is not rebuilt): it answers the client on
// this machine, for trying the game and for the tests. Accounts and players live in memory only.
package army2.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on loopback and serves each client on its own thread (Client). Each request goes to the
 * first handler that takes its number; the request numbers are the client's (unnamed.Analytics),
 * the replies are read by unnamed.ServerListener.
 */
public final class GameServer {
    public static final int DEFAULT_PORT = 8122;

    /** A group of requests: answers the ones it knows and returns whether it took this one. */
    interface Handler {
        boolean handle(Client c, int type, Msg.Reader in) throws IOException;
    }

    static final Handler[] HANDLERS = {new Accounts(), new Lobby(), new Shops(), new Rooms(), new Battle()};

    private final ServerSocket socket;

    public GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Accepts clients on a daemon thread until close(). */
    public GameServer start() {
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    new Thread(new Client(s), "client " + s.getPort()).start();
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        }, "stub server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        socket.close();
    }

    /**
     * [--port N] (default 8122) [--hotline NUMBER] (the support number the login screen dials)
     * [--menu 0|1] (the main menu's layout sent with each login: 1 has the event row).
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            if (args[i].equals("--hotline")) System.setProperty("army2.stub.hotline", args[++i]);
            if (args[i].equals("--menu")) System.setProperty("army2.stub.menu", args[++i]);
        }
        GameServer server = new GameServer(port).start();
        System.out.println("stand-in game server on localhost:" + server.port());
        Thread.currentThread().join();
    }
}
