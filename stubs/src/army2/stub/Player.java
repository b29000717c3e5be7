package army2.stub;

/** An account and its player, kept in memory. */
final class Player {
    final int id;
    final String user;
    /** Kept lower-case: the client sends it lower-cased when registering. */
    String password;
    String name;
    long xu = 1000;
    int luong = 100;
    /** The character played (0..9). */
    int slot;
    int level = 1;
    int levelPercent;
    boolean[] costume = new boolean[10];
    /** Worn items per character, 5 parts each; costume parts likewise. */
    short[][] worn = new short[10][5];
    short[][] costumeParts = new short[10][5];

    Player(int id, String user, String password) {
        this.id = id;
        this.user = user;
        this.password = password.toLowerCase();
        this.name = user;
    }

    // ---- lobby ----

    // ---- shops ----

    // ---- rooms and battle ----
}
