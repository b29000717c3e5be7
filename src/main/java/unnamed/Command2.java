package unnamed;

/** A labelled command: a soft key, menu row or dialog button and the action it runs. */
public class Command2 {
    public String label;
    public Action action;

    public Command2(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /** Runs the action, if any. */
    public void activate() {
        if (action != null) action.run();
    }
}
