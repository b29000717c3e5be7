/*
 * Sends a mission select request with 1 and the current mission's id, then shows the request-sent
 * message.
 */
package unnamed;

final class SelectCommand implements Action {

    SelectCommand(MissionScreen a0){
        screen = a0;
    }
    @Override
    public final void run() {
        // The id is narrowed to a byte, so values outside -128..127 wrap.
        Analytics.getInstance().selectMission((byte)1, (byte)screen.currentMission().id);
        selnoVo.MainCanvas.showMessage(Strings.requestSentMessage());
    }

    private MissionScreen screen;
}
