package unnamed;

import selnoVo.MainCanvas;

/** Ẩn dialog hiện tại. */
final class ResetAction22 implements Action {
    /**
     * Same body as ResetAction2 and ResetAction3; used as the cancel action in FrameMaxAction's
     * dialog.
     */
    @Override
    public final void run() { MainCanvas.clearDialog(); }
}
