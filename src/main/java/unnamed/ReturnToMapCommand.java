/*
 * Dismisses the current dialog by calling the canvas's clearDialog.
 */
package unnamed;

final class ReturnToMapCommand implements Action {

    ReturnToMapCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
    }
}
