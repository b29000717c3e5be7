package unnamed;

/**
 * Room setting 3 vs 3: the team-size request with six players (4 vs 4 sends 8, 2 vs 2 sends 4,
 * 1 vs 1 sends 2).
 */
final class TeamSize3Action implements Action {
    @Override
    public final void run() {
        Analytics.getInstance().requestMenu(6);
    }
}
