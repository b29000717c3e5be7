package unnamed;

/**
 * 打开游戏速度对话框 - Mở hộp thoại thiết lập tốc độ trò chơi
 */
final class SpeedOptionAction implements Action {

    @Override
    public final void run() {
        // The dialog shows a one-based speed, so the zero-based gameSpeed is shifted up by one.
        selnoVo.MainCanvas.speedDialog.open("Tốc độ game (1-10)", selnoVo.MainCanvas.gameSpeed + 1, 
        			new SpeedConfirmAction(), new CloseAction5());
        selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.speedDialog;
    }
}
