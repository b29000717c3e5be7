/*
 * Makes the shared dialog menu the current dialog, just as RestoreScreenCommand does.
 */
package unnamed;

final class ShowMainScreenCommand implements Action {

    ShowMainScreenCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialogMenu;
    }
}
