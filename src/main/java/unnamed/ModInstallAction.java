package unnamed;

/** Kích hoạt cài đặt mod. */
final class ModInstallAction implements Action {
    /**
     * Delegates to ModServers.install and holds no state of its own.
     */
    @Override
    public final void run() { ModServers.install(); }
}
