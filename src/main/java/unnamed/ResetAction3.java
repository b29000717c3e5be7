package unnamed;

import selnoVo.MainCanvas;

/** Ẩn dialog hiện tại. */
final class ResetAction3 implements Action {
    /**
     * Same body as ResetAction2 and ResetAction22: clears the current dialog.
     */
    @Override
    public final void run() { MainCanvas.clearDialog(); }
}
