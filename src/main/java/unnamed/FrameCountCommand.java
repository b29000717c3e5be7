/*
 * Opens the shared dialog menu with mode 1, SetSpeedAction on confirm and CloseDialogAction on
 * close. It prefills the field with BattleUnit.labelStep and makes the dialog current.
 */
package unnamed;

final class FrameCountCommand implements Action {

    FrameCountCommand(){
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.dialogMenu.open("S\u1ED1 frame 2(s\u1ED1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new SetSpeedAction(), new CloseDialogAction(), 1);
        selnoVo.MainCanvas.dialogMenu.textField.setText(String.valueOf(BattleUnit.labelStep));
        selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialogMenu;
    }
}
