/*
 * Opens the shared dialog menu in mode 1 with the amount prompt, SubmitAmountAction on confirm and
 * CloseAction2 on close, and makes it current.
 */
package unnamed;

final class OpenShopCommand implements Action {

    OpenShopCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.dialogMenu.open(Strings.amountPrompt(), new SubmitAmountAction(), new CloseAction2(), 1);
        selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialogMenu;
    }
}
