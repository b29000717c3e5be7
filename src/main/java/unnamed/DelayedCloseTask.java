/*
 * Gives up on a pending socket connection after a 15-second wait, using the connecting, finished
 * and running flags it shares with the client and the ConnectRunnable.
 */
package unnamed;

/**
 * Waits 15 s, then closes the socket if its connection attempt is still pending.
 */
final class DelayedCloseTask implements Runnable {
    private ConnectRunnable connect;

    DelayedCloseTask(ConnectRunnable connect) {
        this.connect = connect;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the check below still runs.
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        if (this.connect.client.connecting && !this.connect.finished) {
            try {
                // A failed close is ignored, so the flags are still reset and the listener is
                // still told.
                SocketClient.getSocket(this.connect.client).close();
            } catch (Exception ex) {
            }
            SocketClient.active = true;
            this.connect.client.connecting = false;
            this.connect.client.running = false;
            this.connect.client.listener.onConnectFailed();
        }
    }
}
