/*
 * Closes the current dialog through the canvas's clearDialog.
 */
package unnamed;

final class RefreshCommand implements Action {

    RefreshCommand(){
    }

    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
    }
}
