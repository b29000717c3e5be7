// Part of the plain stand-in for the game's server (see GameServer): not the real server.
package army2.stub;

import java.io.IOException;

/** Logging in and out, registering, the password, and the cached data records. */
final class Accounts implements GameServer.Handler {
    // Request numbers (unnamed.Analytics).
    static final int PROVIDER_ID = 2, LOGIN = 3, REGISTER = 4, LOGOUT = 5, CHANGE_PASSWORD = 6, DATA_VERSION = 7;
    /** The data are up to date (unnamed.ServerListener.MSG_DATA_DONE). */
    static final int DATA_DONE = 101;

    public boolean handle(Client c, int type, Msg.Reader in) throws IOException {
        switch (type) {
            case 1:
                // client info: [providerId:i32][agent:UTF]; answered with the support number that
                // the login screen's Call item dials, when the stand-in was given one (--hotline)
                String hotline = System.getProperty("army2.stub.hotline", "");
                if (hotline.length() > 0) c.send(new Msg(1).utf(hotline));
                return true;
            case PROVIDER_ID:
                // no distributor here
                c.send(new Msg(PROVIDER_ID).i32(0));
                return true;
            case LOGIN:
                login(c, in.readUTF(), in.readUTF());
                return true;
            case REGISTER:
                register(c, in.readUTF(), in.readUTF());
                return true;
            case LOGOUT:
                c.player = null;
                c.send(new Msg(LOGOUT));
                return true;
            case CHANGE_PASSWORD:
                changePassword(c, in.readUTF(), in.readUTF());
                return true;
            case DATA_VERSION:
                in.readByte();
                sendData(c, in.readByte());
                return true;
            default:
                return false;
        }
    }

    private static void login(Client c, String user, String password) throws IOException {
        Player p = World.account(user);
        if (p == null || !p.password.equals(password.toLowerCase())) {
            c.send(new Msg(LOGIN).bool(false).utf("Sai t\u00ean t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt kh\u1ea9u!"));
            return;
        }
        Client old = World.clientOf(p);
        if (old != null && old != c) {
            try {
                old.text("T\u00e0i kho\u1ea3n \u0111\u00e3 \u0111\u0103ng nh\u1eadp n\u01a1i kh\u00e1c, vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i.");
            } catch (IOException e) {
                // that connection is already going
            }
            old.close();
        }
        c.player = p;
        World.enter(c);
        // the last byte: the main menu's layout (--menu)
        Msg m = new Msg(LOGIN).bool(true).i32(p.id).utf(p.user).utf(p.name).i64(p.xu).i32(p.luong)
                .i8(p.slot).i32(p.level).i8(p.levelPercent).i8(Integer.getInteger("army2.stub.menu", 0));
        for (int i = 0; i < 10; i++) m.bool(p.costume[i]);
        for (short[] set : p.worn) for (short part : set) m.i16(part);
        for (short[] set : p.costumeParts) for (short part : set) m.i16(part);
        c.send(m);
    }

    private static void register(Client c, String user, String password) throws IOException {
        if (user.length() < 4 || password.length() < 4) {
            c.send(new Msg(REGISTER).utf("T\u00ean v\u00e0 m\u1eadt kh\u1ea9u c\u1ea7n \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1."));
        } else if (World.register(user, password) == null) {
            c.send(new Msg(REGISTER).utf("T\u00ean t\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng."));
        } else {
            c.send(new Msg(REGISTER).utf("\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng! H\u00e3y \u0111\u0103ng nh\u1eadp."));
        }
    }

    private static void changePassword(Client c, String old, String fresh) throws IOException {
        if (c.player == null || !c.player.password.equals(old.toLowerCase())) {
            c.send(new Msg(CHANGE_PASSWORD).utf("M\u1eadt kh\u1ea9u c\u0169 kh\u00f4ng \u0111\u00fang."));
        } else {
            // the player logs in again with the new password: the connection closes
            c.player.password = fresh.toLowerCase();
            c.send(new Msg(CHANGE_PASSWORD).utf("\u0110\u00e3 \u0111\u1ed5i m\u1eadt kh\u1ea9u, vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i."));
            c.close();
        }
    }

    /** Sends every record when the client's version is not the current one, then DATA_DONE. */
    private static void sendData(Client c, int clientVersion) throws IOException {
        if (clientVersion != DataRecords.VERSION) {
            byte[][] records = DataRecords.all();
            for (int i = 0; i < records.length; i++) {
                c.sendBig(new Msg(0).i8(i).i8(DataRecords.VERSION).raw(records[i]).body());
            }
        }
        c.send(new Msg(DATA_DONE));
        World.welcome(c);
    }
}
