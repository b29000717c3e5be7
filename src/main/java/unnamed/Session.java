package unnamed;

/**
 * Centre key of the lucky wheel: switches what the next spin costs between coins (moneyReward)
 * and the alternative cost (altReward). CopyStateAction puts it back on coins.
 */
final class Session implements Action {
    /** The wheel whose cost choice this switches. */
    final WheelScreen settings;

    Session(WheelScreen wheel) {
        this.settings = wheel;
    }

    @Override
    public final void run() {
        if (this.settings.currentReward == this.settings.moneyReward) {
            this.settings.currentReward = this.settings.altReward;
        } else {
            this.settings.currentReward = this.settings.moneyReward;
        }
    }
}
