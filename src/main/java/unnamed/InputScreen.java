package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * The input dialog: a prompt over a text field, with cancel on the left soft key, OK in the centre
 * and delete on the right. A tap on the field opens the phone's text box. There is one, in
 * MainCanvas.inputScreen; setup fills it and MainCanvas.currentDialog shows it.
 */
public final class InputScreen extends SoftKeyScreen {
    /** The text field; callers read it under these three names. */
    public ChatPanel inputField, textField, label;
    private String[] promptLines = new String[0];

    public InputScreen() {
        inputField = textField = label = new ChatPanel();
        inputField.focused = true;
    }

    /**
     * Sets the prompt, the actions of OK and cancel, and the input type of the field (ChatPanel.ANY,
     * NUMERIC, PASSWORD or NAME), and empties the field.
     */
    public final void setup(String prompt, Action ok, Action cancel, int type) {
        promptLines = Fonts.normalFont.wrapText(prompt, MainCanvas.screenWidth - 40);
        inputField.setInputType(type);
        inputField.setText("");
        leftKey = new Command2(Strings.cancelLabel(), cancel);
        centerKey = new Command2("OK", ok);
        rightKey = inputField.command;
    }

    /** Other names of setup. */
    public final void show(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void open(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void showDialog(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void showQuestion(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void setOptions(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void addChoice(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    public final void showPaymentDialog(String prompt, Action ok, Action cancel, int type) {
        setup(prompt, ok, cancel, type);
    }

    @Override
    public final void onKey(int key) {
        inputField.keyPressed(key);
    }

    @Override
    public final void update() {
        inputField.update();
        super.update();
    }

    @Override
    public final void handleSoftKeys() {
        if (MainCanvas.pointerUp && MainCanvas.isPointerInRect(inputField.x, inputField.y, inputField.width, inputField.height)) {
            inputField.openTextBox();
        }
        super.handleSoftKeys();
    }

    @Override
    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int lineHeight = Fonts.normalFont.getHeight();
        int height = promptLines.length * lineHeight + BaseScreen2.lineHeight + 30;
        int top = MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 10 - height;
        BaseScreen2.drawPanel(8, top, MainCanvas.screenWidth - 16, height, g);
        int y = top + 10;
        for (int i = 0; i < promptLines.length; i++) {
            Fonts.normalFont.drawString(g, promptLines[i], MainCanvas.centerX, y, 2);
            y += lineHeight;
        }
        inputField.x = 20;
        inputField.y = y + 5;
        inputField.width = MainCanvas.screenWidth - 40;
        inputField.height = BaseScreen2.lineHeight + 2;
        inputField.paint(g);
        super.paint(g);
    }
}
