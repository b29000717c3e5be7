/*
 * Slider dialog for picking an integer between minValue and maxValue, which are 1 and 10 here.
 * open wraps the message, clamps the starting value and installs cancel and OK soft keys. onKey
 * steps the value with keys and handleSoftKeys maps a pointer release over the tick row to a
 * value, then paint draws the panel, message, number and tick row. The two tick images are loaded
 * once by the static block and shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 数值选择对话框（滑条） - hộp thoại chọn giá trị (thanh trượt).
 */
public final class QuantityDialog extends SoftKeyScreen {

    private static Image[] tickImages;
    /** 当前值 - Giá trị hiện tại */
    private int value;
    /** 确认操作 - Xác nhận */
    private Action okAction;
    /** 对话框消息文本行 - Dòng văn bản hộp thoại */
    private String[] messageLines;
    /** 取消操作 - Hủy bỏ hành động */
    private Action cancelAction;
    /** 最小值 - Giá trị nhỏ nhất */
    private int minValue;
    /** 最大值 - Giá trị lớn nhất */
    private int maxValue;
    /** 垂直偏移 - Độ lệch dọc */
    private int yOffset;

    static {
        try {
            tickImages = new Image[2];
            tickImages[0] = Image.createImage("/tick0.png");
            tickImages[1] = Image.createImage("/tick1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QuantityDialog() {
        minValue = 1;
        maxValue = 10;
        yOffset = 0;
        // On touch devices paint lifts the panel and message 15 pixels by subtracting yOffset.
        yOffset = selnoVo.MainCanvas.hasPointerEvents ? 15 : 0;
    }

    /**
     * 获取当前值 - Giá trị hiện tại.
     *
     * @return Giá trị
     */
    public final int getValue() {
        return value;
    }

    @Override
    public final void handleSoftKeys() {
        int sliderX;
        int picked;
        if (selnoVo.MainCanvas.hasPointerEvents && selnoVo.MainCanvas.pointerUp) {
            int sliderY = selnoVo.MainCanvas.screenHeight - 60;  //数字滑块的高度
            // The hit area is 10 pixels per value, centred on centerX, from 10 above to 20 below
            // sliderY. With maxValue 10 and centerX 120, sliderX is 70 and pointerX 95 gives
            // picked 1 + 25/10 = 3. The right edge pixel gives maxValue + 1, which the range check
            // rejects.
            if (selnoVo.MainCanvas.pointerY >= sliderY - 10 &&
                    selnoVo.MainCanvas.pointerY <= sliderY + 20 && selnoVo.MainCanvas.pointerX >= (sliderX = selnoVo.MainCanvas.centerX - 10 * maxValue / 2) &&
                    selnoVo.MainCanvas.pointerX <= sliderX + 10 * maxValue) {
                picked = 1 + (selnoVo.MainCanvas.pointerX - sliderX) / 10;
                if (picked >= minValue && picked <= maxValue) {
                    value = picked;
                }
            }
        }

        super.handleSoftKeys();
    }

    @Override
    public final void onKey(int key) {
        // Key codes -3 or 21 step down and -4 or 22 step up, one per press, never past minValue or
        // maxValue.
        if ((key == -3 || key == 21) && value > minValue) {
            --value;
        }

        if ((key == -4 || key == 22) && value < maxValue) {
            ++value;
        }

        super.onKey(key);
    }

    /**
     * 打开对话框
     */
    public final void open(String message, int initialValue, Action ok, Action cancel) {
        messageLines =
                Fonts.normalFont.wrapText(message, selnoVo.MainCanvas.screenWidth - 40);
        value = initialValue;
        // The starting value is clamped into range, so 0 opens at 1 and 15 opens at 10.
        if (value < minValue) {
            value = minValue;
        }

        if (value > maxValue) {
            value = maxValue;
        }
        okAction = ok;
        cancelAction = cancel;
        // The left soft key cancels, the centre key confirms and no right key is shown.
        leftKey = new Command2(Strings.cancelLabel(), cancelAction);
        super.centerKey = new Command2("OK", okAction);
        rightKey = null;
    }

    @Override
    public final void paint(Graphics g) {
        int x1 = 8;
        int y1 = selnoVo.MainCanvas.screenHeight - 130 - yOffset;  //数字框的位置
        int sizeX = selnoVo.MainCanvas.screenWidth - 16;
        int sizeY = 97;
        BaseScreen2.drawPanel(x1, y1, sizeX, sizeY, g);
        // The message block is moved up by half its line count times the line height, so it stays
        // roughly centred near screenHeight - 115.
        int y = selnoVo.MainCanvas.screenHeight - 115 - (this.messageLines.length >> 1) * Fonts.normalFont.lineHeight();
        for (int line = 0; line < messageLines.length; ++line) {
            Fonts.normalFont.drawString(g, messageLines[line], selnoVo.MainCanvas.centerX, y - yOffset, 2);
            y += Fonts.normalFont.lineHeight();
        }
        //数字滑块
        y += 10;
        Fonts.hintFont.drawString(g, String.valueOf(value), selnoVo.MainCanvas.centerX, y, 2);
        y += 15;
        // Same start formula as handleSoftKeys, so taps line up with the drawn ticks.
        int startX = selnoVo.MainCanvas.centerX - 10 * maxValue / 2;

        for (int tick = 0; tick < maxValue; ++tick) {
            // Ticks below the value use the first image and the rest the second, so value 3 draws
            // ticks 0 to 2 with image 0.
            g.drawImage(tickImages[tick >= value ? 1 : 0], startX + tick * 10, y, 0);
        }

        // The arrow markers blink: they show on frames whose count mod 10 is 3 to 9.
        if (selnoVo.MainCanvas.frameCount % 10 > 2) {
            Fonts.hintFont.drawString(g, "$", startX - 15, y - 5, 0);
            Fonts.hintFont.drawString(g, "#", startX + 10 * maxValue + 5, y - 5, 0);
        }
        super.paint(g);
    }
}
