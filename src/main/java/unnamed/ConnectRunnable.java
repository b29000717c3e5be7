package unnamed;

import javax.microedition.io.Connector;

final class ConnectRunnable implements Runnable {

    private final String host;
    private final int port;
    final SocketClient client;
    /** This attempt has ended, connected or not; DelayedCloseTask then leaves later ones alone. */
    volatile boolean finished;

    ConnectRunnable(SocketClient client, String host, int port) {
        this.client = client;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        SocketClient.active = false;
        StringBuffer log = new StringBuffer("Connect: ");
        log.append(this.host).append(":").append(this.port);
        // Started before the blocking open and given this runnable, so it can read the finished
        // flag while the open is still running.
        new Thread(new DelayedCloseTask(this)).start();
        this.client.connecting = true;
        // Priority 1 is Thread.MIN_PRIORITY.
        Thread.currentThread().setPriority(1);
        this.client.running = true;
        try {
            int port = this.port;
            String host = this.host;
            StringBuffer url = new StringBuffer("socket://");
            url.append(host).append(":");
            url.append(port);
            SocketClient.setSocket(this.client, Connector.open(url.toString()));
            SocketClient.setOutput(this.client, SocketClient.getSocket(this.client).openDataOutputStream());
            this.client.input = SocketClient.getSocket(this.client).openDataInputStream();
            new Thread(SocketClient.getSendQueue(this.client)).start();
            this.client.workerThread = new Thread(new MessageReaderThread(this.client));
            this.client.workerThread.start();
            SocketClient.sendMessage(this.client, new PacketStream((byte) -27));
            this.client.connecting = false;
            this.finished = true;
            this.client.listener.onConnected();
        } catch (Exception e) {
            this.finished = true;
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            // Setting SocketClient.active during the pause suppresses the failure report.
            if (!SocketClient.active) {
                StringBuffer failure = new StringBuffer("cannot connect to ");
                failure.append(this.host).append(":").append(this.port);
                if (this.client.listener != null) {
                    this.client.disconnect();
                    this.client.listener.onFailed();
                }
            }
        }
    }
}
