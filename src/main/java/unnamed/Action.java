package unnamed;

/** What a menu row, soft key or dialog button does when chosen. */
public interface Action {
    void run();
}
