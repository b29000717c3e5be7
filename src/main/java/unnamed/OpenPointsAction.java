package unnamed;

/**
 * Centre command of the profile: the stat points panel over it.
 */
final class OpenPointsAction implements Action {
    @Override
    public final void run() {
        if (PointAllocator.instance == null) {
            PointAllocator.instance = new PointAllocator();
        }
        PointAllocator.instance.onEnter(AchievementScreen.instance);
    }
}
