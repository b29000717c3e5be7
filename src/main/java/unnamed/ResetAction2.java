package unnamed;

import selnoVo.MainCanvas;

/** Ẩn dialog hiện tại. */
final class ResetAction2 implements Action {
    /**
     * Same body as ResetAction22 and ResetAction3: clears the current dialog.
     */
    @Override
    public final void run() { MainCanvas.clearDialog(); }
}
