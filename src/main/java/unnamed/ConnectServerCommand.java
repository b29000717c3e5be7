/*
 * Applies the server chosen on the login screen to the midlet's host and port, starts the login,
 * then stores the chosen index in the record named mcntn_data.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class ConnectServerCommand implements Action {

    ConnectServerCommand(LoginScreen a0){
        screen = a0;
    }
    @Override
    public final void run() {
        // Without loaded server labels there is nothing to pick, so the command returns.
        if(PathWalker.serverLabels == null || PathWalker.serverLabels.length == 0)
            return;
        // selectedServer indexes serverHosts and serverPorts in step with serverLabels.
        TerrainMidlet.serverHost = PathWalker.serverHosts[screen.selectedServer];
        TerrainMidlet.serverPort = PathWalker.serverPorts[screen.selectedServer];
        screen.startLogin();
        Utils.saveRecordByte("mcntn_data", screen.selectedServer);
    }

    private LoginScreen screen;
}
