package army2.stub;

import java.io.IOException;

/** Main menu, options, profile, missions, inbox, player lists, clans, rewards, top-up list (issue 5). */
final class Lobby implements GameServer.Handler {
    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        return false;
    }
}
