/*
 * An action whose run does nothing at all.
 */
package unnamed;

final class NoOpCommand implements Action {

    NoOpCommand(){
    }
    @Override
    public final void run() {
    }
}
