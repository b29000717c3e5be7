/*
 * Calls clearDialog on the canvas to close whatever dialog is showing.
 */
package unnamed;

final class ShowHomeCommand implements Action {

    ShowHomeCommand() {
    }
    
    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
    }
}
