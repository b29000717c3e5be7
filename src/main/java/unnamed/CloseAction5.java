package unnamed;

/**
 * 关闭当前对话框 - Đóng hộp thoại hiện tại
 */
final class CloseAction5 implements Action {

    @Override
    public final void run() {
        // Closes whatever dialog is current without applying its value.
        selnoVo.MainCanvas.clearDialog();
    }
}
