/*
 * Shows the current time and date at GMT+7 in a message.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Hiển thị giờ/ngày hiện tại (lệch +7 giờ). */
final class ClockAction implements Action {
    @Override
    public final void run() {
        Date now = new Date();
        // 25200000 ms is seven hours, read through a GMT calendar.
        now.setTime(now.getTime() + 25200000L);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(now);
        // Month is zero-based, hence +1; fields are not zero-padded.
        MainCanvas.showMessage("Bây giờ là: "
                + cal.get(11) + ":" + cal.get(12) + ":" + cal.get(13) + "\n"
                + "Ngày: " + cal.get(5) + " tháng " + (cal.get(2) + 1) + " năm " + cal.get(1) + ".");
    }
}
