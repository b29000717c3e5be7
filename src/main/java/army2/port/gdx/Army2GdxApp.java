package army2.port.gdx;

import army2.port.Res;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Vòng lặp chính: canvas MIDP độ phân giải cố định (canvasW x canvasH) vẽ vào fbo, rồi
 * lấy mẫu nearest ra vùng hiển thị trên màn hình, cùng bàn phím ảo.
 */
public class Army2GdxApp extends ApplicationAdapter implements InputProcessor {

    public static final int DEFAULT_BASE_SIZE = 400;
    private static final String MIDLET_CLASS = "selnoVo.TerrainMidlet";
    /**
     * Sentinel for "no finger tracked". libGDX pointer indices start at 0.
     */
    private static final int NO_POINTER = -1;

    private int canvasW, canvasH;
    /**
     * canvasW and canvasH are not final because adaptive mode replaces them in create().
     */
    private final boolean adaptive, landscape; // adaptive: chia canvas theo số pixel phần cứng
    private final String storageDir;

    private SpriteBatch batch;
    private ShaderProgram batchShader;
    private FrameBuffer fbo;
    private OrthographicCamera canvasCam;   // vẽ paint() vào fbo
    private OrthographicCamera screenCam;   // copy fbo → backbuffer + bàn phím ảo

    private GdxRenderer renderer;
    private Graphics midpGraphics;
    private MIDlet midlet;

    private float viewX, viewY, viewW, viewH; // vùng hiển thị trong cửa sổ (y từ dưới đáy, kiểu camera)
    private float viewTop;                    // y trên của vùng hiển thị, toạ độ màn hình Gdx (y từ trên xuống)

    // cảm ứng: chỉ theo một ngón (giống một con trỏ MIDP); ngón chạm vào bàn phím ảo do pad giữ.
    private final TouchPad pad = new TouchPad();
    private int activePointer = NO_POINTER;
    private int lastPx, lastPy; // toạ độ canvas của ngón đang theo
    private boolean editingLastFrame; // hộp soạn chuỗi ở frame trước → repaint 1 lần khi đóng

    // snapshot tự động
    private String snapshotSpec;
    /**
     * Counts frames painted into the fbo. The snapshot list and the TextBox demo are keyed on it.
     */
    private int painted;

    // demo TextBox: một CommandListener thật, log kết quả ra.
    private boolean textBoxDemo;
    private boolean inlineTextInput;   // soạn chuỗi vẽ đè lên canvas thay vì qua TextBoxUi

    /** Bật soạn chuỗi vẽ đè lên canvas (TextInput). */
    public void setInlineTextInput(boolean on) {
        inlineTextInput = on;
        TextInput.setOverlay(on);
    }

    /** Danh sách số thứ tự khung vẽ (cách nhau bởi dấu phẩy) cần lưu thành PNG. */
    public void setSnapshot(String spec) {
        this.snapshotSpec = spec;
    }

    /** Canvas kích thước cố định. */
    public Army2GdxApp(int canvasW, int canvasH, String storageDir) {
        this.canvasW = canvasW;
        this.canvasH = canvasH;
        this.adaptive = false;
        // A square canvas counts as portrait.
        this.landscape = canvasW > canvasH;
        this.storageDir = storageDir;
    }

    /**
     * Canvas chia theo số pixel phần cứng: cạnh ngắn gần {@code baseSize} nhất với hệ số
     * nguyên, cạnh kia theo cùng hệ số.
     */
    public Army2GdxApp(int baseSize, String storageDir, boolean landscape) {
        // Both sides start at baseSize only as the target for the short side. create() overwrites
        // them.
        this.canvasW = baseSize;
        this.canvasH = baseSize;
        this.adaptive = true;
        this.landscape = landscape;
        this.storageDir = storageDir;
    }

    /** Như trên, hướng dọc. */
    public Army2GdxApp(int baseSize, String storageDir) {
        this(baseSize, storageDir, false);
    }

    /** Chế độ demo TextBox: mở một TextBox sau 200 khung vẽ. */
    public void setTextBoxDemo(boolean on) {
        this.textBoxDemo = on;
    }

    /** Bật TouchPad (bàn phím ảo). */
    public void setTouchPad(boolean on) {
        pad.setEnabled(on);
    }

    /** Phóng canvas theo hệ số nguyên khi vừa. */
    public void setIntegerScale(boolean on) {
        this.integerScale = on;
    }

    private boolean integerScale;

    @Override
    public void create() {
        if (adaptive) {
            int sw = Gdx.graphics.getWidth();
            int sh = Gdx.graphics.getHeight();
            int insT = Gdx.graphics.getSafeInsetTop();
            int insB = Gdx.graphics.getSafeInsetBottom();
            int insL = Gdx.graphics.getSafeInsetLeft();
            int insR = Gdx.graphics.getSafeInsetRight();
            // Clamped to at least 1 so insets larger than the window cannot give zero or negative
            // sizes.
            int availW = Math.max(1, sw - insL - insR);
            int availH = Math.max(1, sh - insT - insB);
            // bàn phím ảo ở đáy chiếm một phần chiều cao
            int padH = Math.round(pad.measure(availW, availH));
            availH = Math.max(1, availH - padH);
            // This is back buffer pixels per logical point, 1 where they match. A zero width or a
            // NaN result also falls back to 1.
            float density = sw > 0 ? (float) Gdx.graphics.getBackBufferWidth() / sw : 1f; // điểm → pixel
            if (density <= 0f || Float.isNaN(density)) density = 1f;
            // pixel vật lý của vùng an toàn
            int physW = Math.max(1, Math.round(availW * density));
            int physH = Math.max(1, Math.round(availH * density));
            int base = landscape ? canvasH : canvasW;
            int shortSide = landscape ? physH : physW;
            // Example: a 1080x1800 safe area with base 400 gives 1080/400 = 2.7, which rounds to n
            // = 3, so the canvas is 360x600. n is at least 1, so the divisions below are safe.
            int n = Math.max(1, Math.round((float) shortSide / base));
            // Integer division drops leftover pixels. Resize() centres the canvas in that slack.
            canvasW = Math.max(2, physW / n);
            canvasH = Math.max(2, physH / n);
            Gdx.app.log("army2", "man hinh " + sw + "x" + sh + " mat-do=" + density
                    + " safe-inset(TLBR)=" + insT + "," + insL + "," + insB + "," + insR
                    + " -> vung an toan " + physW + "x" + physH + " diem anh, he so " + n
                    + " -> canvas " + canvasW + "x" + canvasH + (landscape ? " (NGANG)" : " (DUNG)")
                    + (padH > 0 ? ", ban phim ao cao " + padH + " diem" : ""));
        }
        // Set before the MIDlet class is loaded, so the game's System.getProperty calls see them.
        System.setProperty("microedition.platform", "Army2Port/1.0");
        System.setProperty("microedition.encoding", "UTF-8");
        System.setProperty("microedition.configuration", "CLDC-1.1");
        System.setProperty("microedition.profiles", "MIDP-2.1");
        // Locale cố định
        System.setProperty("microedition.locale", "vi-VN");

        // These static hooks are set before the MIDlet is created below, so its static and
        // constructor code already finds them.
        Displayable.screenW = canvasW;
        Displayable.screenH = canvasH;
        Image.backend = new GdxBackend();
        Manager.audio = new GdxAudio(storageDir);
        RecordStore.storageDir = new File(storageDir);

        // SpriteBatch reads this field in its constructor, so it must be set before the batch is
        // built.
        SpriteBatch.defaultVertexDataType = Mesh.VertexDataType.VertexBufferObject;
        batchShader = HighpShader.create();
        batch = new SpriteBatch(1000, batchShader);

        // canvas phóng lên bằng lấy mẫu nearest để giữ nét pixel
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, canvasW, canvasH, false);
        fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        fbo.begin();
        // xoá fbo về đen cho tới lần paint() đầu
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        fbo.end();
        canvasCam = new OrthographicCamera();
        // y grows downward, so MIDP coordinates map directly onto fbo pixels.
        canvasCam.setToOrtho(true, canvasW, canvasH); // y xuống
        screenCam = new OrthographicCamera();

        renderer = new GdxRenderer(batch, canvasW, canvasH);
        midpGraphics = new Graphics(renderer, canvasW, canvasH);

        // Under MIDP, a false return from platformRequest tells the MIDlet it need not exit before
        // the request is served.
        MIDlet.host = new MIDlet.Host() {
            @Override
            public void notifyDestroyed() {
                Gdx.app.log("army2", "game goi notifyDestroyed() -> thoat app", new RuntimeException("dau vet notifyDestroyed"));
                Gdx.app.exit();
            }
            @Override
            public boolean platformRequest(String url) {
                Gdx.app.log("army2", "platformRequest: " + url);
                Gdx.net.openURI(url);
                return false;
            }
            @Override
            public String getAppProperty(String key) {
                // Only these three keys are answered. Any other key yields null.
                if ("MIDlet-Version".equals(key)) return "2.4.0";
                if ("MIDlet-Name".equals(key)) return "MobiArmy2";
                if ("MIDlet-Vendor".equals(key)) return "ExampleVendor";
                return null;
            }
        };

        // Bàn phím ảo gửi mã phím MIDP tới Canvas như phím thật.
        pad.create();
        // The canvas is looked up on every key, so keys reach whatever Canvas is shown at that
        // moment. On a non-Canvas screen they are dropped.
        pad.setSink(new TouchPad.KeySink() {
            public void keyPressed(int k) { Canvas c = canvas(); if (c != null) c.fireKeyPressed(k); }
            public void keyReleased(int k) { Canvas c = canvas(); if (c != null) c.fireKeyReleased(k); }
        });
        Gdx.input.setInputProcessor(this);
        // tính vùng hiển thị ngay cho kích thước hiện tại
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        try {
            Gdx.app.log("army2", "khoi tao " + MIDLET_CLASS + " ...");
            // Res.gameClass đặt trước newInstance() để tài nguyên nạp lúc khởi tạo tìm được
            Class<?> cls = Class.forName(MIDLET_CLASS);
            Res.gameClass = cls;
            // newInstance needs a public no-argument constructor on the MIDlet class.
            midlet = (MIDlet) cls.newInstance();
            midlet.fireStartApp();
            Gdx.app.log("army2", "startApp() tra ve binh thuong");
        } catch (Throwable t) {
            Gdx.app.error("army2", "khong khoi dong duoc MIDlet", t);
            // Rethrown so startup fails at once instead of running on without a MIDlet.
            throw new RuntimeException(t);
        }
    }

    @Override
    public void resize(int w, int h) {
        screenCam.setToOrtho(false, w, h);
        // canvas nằm trong vùng an toàn, phía trên dải bàn phím ảo
        int insL = Gdx.graphics.getSafeInsetLeft(), insR = Gdx.graphics.getSafeInsetRight();
        int insT = Gdx.graphics.getSafeInsetTop(), insB = Gdx.graphics.getSafeInsetBottom();
        float availW = w - insL - insR;
        float availH = h - insT - insB;
        // The pad strip is measured first so the canvas only gets the height above it.
        float padH = pad.measure(availW, availH);
        float canvasAreaH = Math.max(1f, availH - padH);
        float density = w > 0 ? (float) Gdx.graphics.getBackBufferWidth() / w : 1f;
        if (density <= 0f || Float.isNaN(density)) density = 1f;
        int physW = Math.round(availW * density);
        int physH = Math.round(canvasAreaH * density);
        // The +0.001 keeps exact fits whole: 1080/360 computed as 2.9999... still gives 3. The
        // cast truncates, so intS is 0 when the canvas is larger than the area, and the fractional
        // scale below is used.
        int intS = (int) Math.min((double) physW / canvasW + 0.001, (double) physH / canvasH + 0.001);
        if (integerScale && intS >= 1) {
            // This converts back from physical pixels to window units. Example: intS 3, density 2,
            // canvasW 360 gives viewW 540.
            viewW = canvasW * intS / density;
            viewH = canvasH * intS / density;
        } else {
            float s = Math.min(availW / canvasW, canvasAreaH / canvasH);
            viewW = canvasW * s;
            viewH = canvasH * s;
        }
        // căn giữa, làm tròn tới pixel vật lý
        viewX = insL + Math.round((availW - viewW) * density / 2f) / density;
        viewY = insB + padH + Math.round((canvasAreaH - viewH) * density / 2f) / density;
        // Touch y from libGDX counts from the top, so the top edge is kept in that convention for
        // canvasY().
        viewTop = h - viewY - viewH;
        pad.layout(w, h, insL, insR, insB);
        Gdx.app.log("army2", "khung " + w + "x" + h + " mat-do=" + density + " canvas " + canvasW + "x" + canvasH
                + " -> phong " + (viewW * density / canvasW) + " lan"
                + (integerScale ? " (ep so nguyen)" : "") + " vien " + viewX + "," + viewY);
    }

    @Override
    public void render() {
        // ngón đang theo đã nhấc mà không có touchUp: nhả nó
        if (activePointer != NO_POINTER && !Gdx.input.isTouched(activePointer)) {
            activePointer = NO_POINTER;
            // Routing order is inline text input, then the TextBox screen (which swallows it),
            // then the Canvas. The same order is used in every input handler.
            if (inlineTextInput && TextInput.isActive()) TextInput.pointerReleased(lastPx, lastPy); else if (!TextBoxUi.isActive()) {
                Canvas c = canvas();
                if (c != null) c.firePointerReleased(lastPx, lastPy);
            }
        }
        pad.poll();
        maybeTextBoxDemo();
        try {
            // Errors here are only logged, so one bad sync does not stop the frame.
            TextBoxUi.sync(Display.shown);
        } catch (Throwable t) {
            Gdx.app.error("army2", "loi trong TextBoxUi.sync()", t);
        }

        if (TextBoxUi.isActive()) {
            // Held pad keys are released so no key stays down while a text box owns input.
            pad.releaseAll();
            if (inlineTextInput && TextInput.isActive()) {
                renderToFbo(new Runnable() {
                    @Override public void run() { TextInput.paint(midpGraphics, canvasW, canvasH); }
                });
                painted++;
                maybeSnapshot();
            }
        } else {
            Canvas c = canvas();
            // chỉ vẽ lại khi canvas yêu cầu repaint
            boolean fresh = (c != null && c.isDirty());
            if (fresh) {
                renderToFbo(new Runnable() {
                    @Override public void run() {
                        // A paint() error is logged and the frame is still shown, so one failing
                        // paint does not end the loop.
                        try { c.firePaint(midpGraphics); } catch (Throwable t) { Gdx.app.error("army2", "loi trong paint()", t); }
                    }
                });
                painted++;
                maybeSnapshot();
            }
        }
        // hộp soạn chuỗi vừa đóng: vẽ lại canvas
        if (editingLastFrame && !TextBoxUi.isActive()) { Canvas c = canvas(); if (c != null) c.repaint(); }
        editingLastFrame = TextBoxUi.isActive();

        // Clears the back buffer to black, which also fills the bars around the view.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(screenCam.combined);
        batch.begin();
        Texture tex = fbo.getColorBufferTexture();
        // The fbo texture's rows are stored bottom-up, so it is drawn with flipY true to appear
        // upright.
        batch.draw(tex, viewX, viewY, viewW, viewH, 0, 0, tex.getWidth(), tex.getHeight(), false, true);
        pad.draw(batch);
        batch.end();
    }

    /** Vẽ vào fbo bằng camera canvas. */
    private void renderToFbo(Runnable paint) {
        fbo.begin();
        batch.setProjectionMatrix(canvasCam.combined);
        batch.begin();
        midpGraphics.reset();
        paint.run();
        batch.end();
        // Scissor is switched off after the paint pass so a clip left from it cannot cut the
        // screen pass.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        fbo.end();
    }

    // ─── chụp ảnh ───────────────────────────────────────────────────

    private void savePng(String relPath) {
        fbo.begin();
        // This reads from the bound fbo, bottom row first, so the loop below flips the rows.
        Pixmap p = Pixmap.createFromFrameBuffer(0, 0, canvasW, canvasH);
        fbo.end();
        // ảnh đọc ra bị lật dọc: lật lại
        Pixmap flipped = new Pixmap(canvasW, canvasH, Pixmap.Format.RGBA8888);
        // With blending off, pixels are copied as they are, alpha included.
        flipped.setBlending(Pixmap.Blending.None); // chép nguyên alpha
        for (int y = 0; y < canvasH; y++) {
            for (int x = 0; x < canvasW; x++) {
                flipped.drawPixel(x, y, p.getPixel(x, canvasH - 1 - y));
            }
        }
        FileHandle out = Gdx.files.local(relPath);
        PixmapIO.writePNG(out, flipped);
        Gdx.app.log("army2", "da luu " + out.path());
        p.dispose();
        flipped.dispose();
    }

    // ─── demo TextBox ───────────────────────────────────────

    /** Sau 200 khung vẽ, mở một TextBox với CommandListener thật: bấm lệnh sẽ log kết quả
     *  và quay về màn hình cũ. */
    private void maybeTextBoxDemo() {
        // The flag is cleared first so the demo opens only once.
        if (!textBoxDemo || painted < 200) return;
        textBoxDemo = false;
        final TextBox box = new TextBox("", "xin chao", 30, 0);
        box.addCommand(new Command("OK", Command.OK, 0));
        box.addCommand(new Command("Cancel", Command.CANCEL, 0));
        final Displayable back = Display.shown; // màn đang hiển thị
        box.setCommandListener(new CommandListener() {
            @Override public void commandAction(Command c, Displayable d) {
                Gdx.app.log("army2", "thu nhap chu: bam \"" + c.getLabel()
                        + "\", chu = \"" + ((TextBox) d).getString() + "\"");
                Display.getDisplay(midlet).setCurrent(back);
            }
        });
        Display.getDisplay(midlet).setCurrent(box);
    }

    // ─── snapshot tự động ───────────────────────────────────────────────────

    private void maybeSnapshot() {
        if (snapshotSpec == null) return;
        // Every token must parse as an int, or NumberFormatException escapes render(). A frame
        // listed twice is saved twice to the same file.
        for (String tok : snapshotSpec.split(",")) {
            if (Integer.parseInt(tok.trim()) == painted) {
                savePng("shots-gdx/frame" + painted + ".png");
            }
        }
    }

    // ─── cảm ứng ────────────────────────────────────────────────────────────

    private Canvas canvas() {
        Displayable d = Display.shown;
        // Returns null when the shown screen is not a Canvas. Every caller checks for that.
        return (d instanceof Canvas) ? (Canvas) d : null;
    }

    // toạ độ màn hình trong vùng hiển thị → toạ độ canvasW x canvasH
    private int canvasX(int screenX) {
        // Example: viewX 0, viewW 1080, canvasW 360 maps screenX 540 to 180. Touches outside the
        // view give values outside 0..canvasW-1, and the cast truncates toward zero.
        return (int) ((screenX - viewX) / viewW * canvasW);
    }

    private int canvasY(int screenY) {
        return (int) ((screenY - viewTop) / viewH * canvasH);
    }

    /** Toạ độ y cho pad (y hướng lên); LibGDX báo y hướng xuống. */
    private float padY(int screenY) { return Gdx.graphics.getHeight() - screenY; }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // The pad gets first refusal. Its fingers never reach the canvas.
        if (pad.touchDown(pointer, x, padY(y))) return true; // chạm vào bàn phím ảo
        // Only one finger is tracked at a time, like a single MIDP pointer. Extra fingers are
        // ignored until it lifts.
        if (activePointer != NO_POINTER) return false; // đã có ngón khác đang theo
        activePointer = pointer; lastPx = canvasX(x); lastPy = canvasY(y);
        if (inlineTextInput && TextInput.pointerPressed(lastPx, lastPy)) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerPressed(lastPx, lastPy);
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pad.touchUp(pointer)) return true;
        // Lifts from untracked fingers are not passed on.
        if (pointer != activePointer) return false;
        activePointer = NO_POINTER;
        lastPx = canvasX(x); lastPy = canvasY(y);
        if (inlineTextInput && TextInput.pointerReleased(lastPx, lastPy)) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerReleased(lastPx, lastPy);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // A pad finger keeps going to the pad even if it drags over the canvas.
        if (pad.owns(pointer)) { pad.touchDragged(pointer, x, padY(y)); return true; }
        if (pointer != activePointer) return false;
        lastPx = canvasX(x); lastPy = canvasY(y);
        if (inlineTextInput && TextInput.isActive()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerDragged(lastPx, lastPy);
        return true;
    }

    @Override public boolean mouseMoved(int x, int y) { return false; }

    @Override
    public boolean keyDown(int keycode) {
        if (inlineTextInput && TextInput.keyDown(keycode)) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        // Keys the game ignores still count as handled, so libGDX does no default action for them.
        if (c != null) c.fireKeyPressed(midpKey(keycode));
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Key releases are swallowed while inline editing is active, even when keyDown was not
        // consumed.
        if (inlineTextInput && TextInput.isActive()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.fireKeyReleased(midpKey(keycode));
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        // Typed characters only matter for inline editing. Otherwise they are left unhandled.
        if (inlineTextInput) return TextInput.keyTyped(character);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /** Huỷ cảm ứng: xử lý như nhấc ngón. */
    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        if (pad.touchUp(pointer)) return true;
        if (pointer != activePointer) return false;
        activePointer = NO_POINTER;
        // Inline editing gets a cancel, not a release, so the touch is not taken as a tap.
        if (inlineTextInput && TextInput.pointerCancelled()) return true;
        if (TextBoxUi.isActive()) return true;
        Canvas c = canvas();
        if (c != null) c.firePointerReleased(canvasX(x), canvasY(y));
        return true;
    }

    /** Đổi keycode LibGDX sang mã phím MIDP: số → '0'..'9', mũi tên → -1..-4,
     *  Space/Enter → -5, Q → -6, W/Back → -7; khi soạn chuỗi, Del → -8. */
    private int midpKey(int keycode) {
        // This is checked before the switch, so Del maps only while inline editing is on.
        // Otherwise it passes through unchanged.
        if (inlineTextInput && (keycode == Input.Keys.FORWARD_DEL || keycode == Input.Keys.DEL)) return -8;
        switch (keycode) {
            // Back and W both give -7, so the device Back button acts like W.
            case Input.Keys.BACK:
                return -7;
            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0:
                return '0';
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1:
                return '1';
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2:
                return '2';
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3:
                return '3';
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4:
                return '4';
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5:
                return '5';
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6:
                return '6';
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7:
                return '7';
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8:
                return '8';
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9:
                return '9';
            case Input.Keys.DPAD_UP:
                return -1;
            case Input.Keys.DPAD_DOWN:
                return -2;
            case Input.Keys.DPAD_LEFT:
                return -3;
            case Input.Keys.DPAD_RIGHT:
                return -4;
            case Input.Keys.Q:
                return -6;
            case Input.Keys.W:
                return -7;
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                return -5;
            default:
                // Unmapped keys pass the raw libGDX keycode through.
                return keycode;
        }
    }

    @Override
    public void dispose() {
        // Null checks cover a create() that failed partway. The pad always exists because it is
        // built with the object.
        if (batch != null) batch.dispose();
        if (batchShader != null) batchShader.dispose();
        if (fbo != null) fbo.dispose();
        if (renderer != null) renderer.dispose();
        pad.dispose();
    }
}
