/*
 * Shows the two commands given at construction, in that order, in the canvas's scroll list with 2
 * as its second argument.
 */
package unnamed;

final class BatchListCommand implements Action {

    BatchListCommand(Command2 a0, Command2 a1){
        first = a0;
        second = a1;
    }
    @Override
    public final void run() {
        java.util.Vector v = new java.util.Vector();
        v.addElement(first);
        v.addElement(second);
        selnoVo.MainCanvas.scrollList.show(v, 2);
    }

    private final Command2 first;
    private final Command2 second;
}
