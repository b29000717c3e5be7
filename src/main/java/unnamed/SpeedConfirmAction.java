package unnamed;

/**
 * 确认游戏速度 - Chấp nhận thiết lập tốc độ trò chơi
 */
final class SpeedConfirmAction implements Action {

    @Override
    public final void run() {
        // Dialog values 1 to 10 are stored zero-based as 0 to 9 and then persisted.
        selnoVo.MainCanvas.gameSpeed = selnoVo.MainCanvas.speedDialog.getValue() - 1;
        selnoVo.MainCanvas.updateSpeed();
        Utils.saveRecordByte("speed", selnoVo.MainCanvas.gameSpeed);
        selnoVo.MainCanvas.clearDialog();
    }
}
