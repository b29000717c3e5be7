package javax.microedition.io;

import java.io.IOException;

/** Chỉ có kết nối "socket://host:port". */
public final class Connector {
    private Connector() {}

    public static SocketConnection open(String url) throws IOException {
        if (url == null || !url.startsWith("socket://")) throw new IllegalArgumentException("url khong ho tro: " + url);
        String addr = url.substring("socket://".length());
        int colon = addr.lastIndexOf(':');
        // Rejects both a missing colon (-1) and an empty host (0).
        if (colon <= 0) throw new IllegalArgumentException("thieu cong: " + url);
        int port;
        try {
            port = Integer.parseInt(addr.substring(colon + 1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("cong sai: " + url);
        }
        return new SocketConnectionImpl(addr.substring(0, colon), port);
    }
}
