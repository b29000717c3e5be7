// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What all connections share: the accounts and who is online. */
final class World {
    private static final Map<String, Player> accounts = new HashMap<>();
    private static final List<Client> online = new ArrayList<>();
    private static int nextId = 1;

    private World() {}

    /** A new account, or null when the name is taken. */
    static synchronized Player register(String user, String password) {
        if (accounts.containsKey(user)) return null;
        Player p = new Player(nextId++, user, password);
        accounts.put(user, p);
        return p;
    }

    static synchronized Player account(String user) {
        return accounts.get(user);
    }

    static synchronized void enter(Client c) {
        online.add(c);
    }

    static synchronized void leave(Client c) {
        online.remove(c);
    }

    /** The connection of a logged-in player, or null. */
    static synchronized Client clientOf(Player p) {
        for (Client c : online) {
            if (c.player == p) return c;
        }
        return null;
    }

    /** What the areas send a player who has just logged in, as the main menu opens (Accounts.sendData). */
    static void welcome(Client c) throws java.io.IOException {
        Shops.welcome(c);
        Lobby.welcome(c);
    }

    /** The connections of the players online now (a copy). */
    static synchronized List<Client> onlineClients() {
        return new ArrayList<>(online);
    }

    /** Every account, in the order they were made. */
    static synchronized List<Player> players() {
        List<Player> all = new ArrayList<>(accounts.values());
        all.sort((a, b) -> a.id - b.id);
        return all;
    }
}
