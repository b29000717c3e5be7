/*
 * Its only step is closing the current dialog through clearDialog.
 */
package unnamed;

final class ReturnHomeCommand implements Action {

    ReturnHomeCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
    }
}
