package unnamed;

/**
 * Right command of the profile: the level rewards that came with it, when there are any.
 */
final class OpenRewardsAction implements Action {
    @Override
    public final void run() {
        if (ItemListScreen2.instance.items.size() > 0) {
            ItemListScreen2.instance.open(AchievementScreen.instance);
        }
    }
}
