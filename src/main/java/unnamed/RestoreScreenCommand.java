/*
 * Makes the shared dialog menu the canvas's current dialog again, without reopening it.
 */
package unnamed;

final class RestoreScreenCommand implements Action {

    RestoreScreenCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialogMenu;
    }
}
