package unnamed;

/**
 * Left key of the lucky wheel on devices without a pointer: spins at full power without holding
 * key 5.
 */
final class SpinAction implements Action {
    @Override
    public final void run() {
        WheelScreen.instance.spinAtFullPower();
    }
}
