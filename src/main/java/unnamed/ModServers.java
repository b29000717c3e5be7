package unnamed;

import selnoVo.TerrainMidlet;

/** Cài danh sách máy chủ khi chưa có (LoginAction, ModInstaller, ModInstallAction). */
public final class ModServers {

    private ModServers() {
    }

    /**
     * Fills PathWalker.serverLabels/serverHosts/serverPorts from the setting army2.server, so that the next
     * login step finds a server list.
     */
    public static void install() {
        TerrainMidlet.loadServerList();
    }
}
