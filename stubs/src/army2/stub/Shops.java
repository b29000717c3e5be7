package army2.stub;

import java.io.IOException;

/** Shops, equipment, chest, enhancing, sockets, cards, lucky wheel (issue 6). */
final class Shops implements GameServer.Handler {
    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        return false;
    }
}
