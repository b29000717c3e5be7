package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import javax.microedition.lcdui.Graphics;

/**
 * Hop nhap chu mot dong ve bang tay bang {@link GameFont}, co hai nut
 * "Xong" / "Huy". Khi khong dung duoc thi quay ve Gdx.input.getTextInput.
 */
final class TextInput {

    private TextInput(){}

    /** Dung hop nhap tu ve thay cho ban phim he dieu hanh. */
    private static boolean enabled;
    static void setOverlay(boolean on){ enabled = on; }
    static boolean isEnabled(){ return enabled; }

    // Trang thai hop nhap dang mo (text/title la null khi dong)
    private static boolean active;          // dang mo -> hut het phim
    private static String title;            // nhan tren dau
    private static StringBuffer text;       // chuoi nguoi choi go
    private static int caret;               // vi tri con tro trong text
    private static boolean thayKhiGo;       // co san chu: ky tu go dau tien thay ca chuoi
                                            // thay vi chen
    private static boolean password;        // o mat khau -> hien dau sao
    private static int maxLen;              // do dai toi da (0 = khong gioi han)
    private static Input.TextInputListener listener;

    // Bo cuc (tinh lai moi khung ve)
    private static int panelY, panelH, lineH, uiW;
    private static int barY, fieldY, viewFrom;
    private static int fh;                  // chieu cao chu
    private static int pressBtn = -1;       // nut dang bam: 0=Xong, 1=Huy, -1=khong

    private static final int C_BG    = 0x00E6E2D8;
    private static final int C_BAR   = 0x00C3CEDB;
    private static final int C_ROW   = 0x00F7F5EF;  // nen nut
    private static final int C_FIELD = 0x00FFFFFF;  // nen vung nhap chu
    private static final int C_FOCUS = 0x00A9C9EE;  // nut dang bam / chu se bi thay
    private static final int C_LINE  = 0x0077808C;
    private static final int PAD = 6;

    /** Hop nhap co duoc ve ngay trong game khong. */
    static boolean isInline(){ return useOverlay(); }

    static void ask(String title, String initial, boolean password, int maxLen,
                    Input.OnscreenKeyboardType type, Input.TextInputListener listener, boolean thayKhiGo){
        // Replace mode only makes sense when there is a starting string to replace.
        final boolean selectAll = thayKhiGo && initial != null && initial.length() > 0;

        if (!useOverlay()){
            // Dung ban phim he dieu hanh
            if (enabled) Gdx.app.log("army2", "KHONG dung duoc hop nhap tu ve (font game chua nap?) -- quay ve ban phim he dieu hanh");
            // The OS keyboard has no select-all, so the starting string goes in as a hint. An
            // empty answer is then read as "keep it".
            if (selectAll){
                // Chuoi co san chi hien lam goi y; bo trong thi giu chuoi co san
                Gdx.input.getTextInput(new Input.TextInputListener(){
                    public void input(String s){ listener.input(s != null && s.length() != 0 ? s : initial); }
                    public void canceled(){ listener.canceled(); }
                }, title, "", initial, type);
            } else {
                Gdx.input.getTextInput(listener, title, initial != null ? initial : "", "", type);
            }
            return;
        }
        // A second ask while the box is open is dropped, and its listener is never called.
        if (active) return;                 // Da mo roi -- khong mo 2 hop
        Gdx.app.log("army2", "mo hop nhap chu: \""+title+"\"");
        active = true;
        TextInput.listener = listener;
        TextInput.title = title != null && title.length() != 0 ? title : "Nhap";
        TextInput.text = new StringBuffer(initial != null ? initial : "");
        // The caret starts at the end. While replace mode lasts it stays there, because every
        // caret move turns the mode off.
        TextInput.caret = text.length();
        TextInput.thayKhiGo = selectAll;
        TextInput.password = password;
        TextInput.maxLen = maxLen;
        pressBtn = -1;
        viewFrom = 0;
    }

    /** Hop nhap ve tay chi dung duoc khi co {@link GameFont}. */
    private static boolean useOverlay(){ return enabled && GameFont.available(); }

    /** Co hop nhap dang mo khong (nen nhan phim?). */
    static boolean isActive(){ return active; }

    // -- Phim --

    static boolean keyDown(int keycode){
        if (!active) return false;

        // Dang o che do thay chu: phim xoa xoa sach chuoi,
        // phim di chuyen con tro thi tat che do thay
        if (thayKhiGo){
            // In replace mode, DEL or FORWARD_DEL clears the whole string instead of one
            // character.
            if (keycode == Input.Keys.DEL || keycode == Input.Keys.FORWARD_DEL){
                thayKhiGo = false;
                text.setLength(0);
                caret = 0;
                return true;
            }
            // Replace mode is turned off here and execution falls through to the switch, so the
            // same key still moves the caret.
            if (keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT
                || keycode == Input.Keys.HOME || keycode == Input.Keys.END)
                thayKhiGo = false;
        }

        switch (keycode){
            case Input.Keys.ENTER:    commit(); break;
            case Input.Keys.NUMPAD_ENTER: commit(); break;
            case Input.Keys.DEL:      deleteBefore(); break;
            case Input.Keys.FORWARD_DEL: deleteAfter(); break;
            case Input.Keys.LEFT:     if (caret > 0) caret--; break;
            case Input.Keys.RIGHT:    if (caret < text.length()) caret++; break;
            case Input.Keys.HOME:     caret = 0; break;
            case Input.Keys.END:      caret = text.length(); break;
            case Input.Keys.ESCAPE:   cancel(); break;
            default:
                // Ky tu thuong xu ly o keyTyped(char)
                break;
        }
        // Every key is swallowed while the box is open, so the game sees no input behind it.
        return true;
    }

    static boolean keyTyped(char c){
        if (!active) return false;
        // Enter, backspace and other control characters also arrive here. They are handled in
        // keyDown, so they are skipped to avoid inserting them.
        if (c < 0x20 || c == 0x7F) return true;  // ky tu dieu khien -> da xu ly o keyDown
        // The string is cleared before the maxLen check, so the first typed character always fits
        // when maxLen > 0.
        if (thayKhiGo){
            // Ky tu dau tien thay ca chuoi co san
            thayKhiGo = false;
            text.setLength(0);
            caret = 0;
        }
        // At the limit, extra characters are silently dropped. maxLen 0 means no limit.
        if (maxLen > 0 && text.length() >= maxLen) return true;
        text.insert(caret, c);
        caret++;
        return true;
    }

    private static void deleteBefore(){
        if (caret <= 0) return;
        text.deleteCharAt(caret - 1);
        caret--;
    }

    private static void deleteAfter(){
        if (caret >= text.length()) return;
        text.deleteCharAt(caret);
    }

    private static void commit(){
        // Listener and text are read before close() nulls them. The listener runs after close, so
        // it may call ask again.
        Input.TextInputListener l = listener;
        String s = text.toString();
        Gdx.app.log("army2", "nhap xong: "+s.length()+" ky tu");
        close();
        if (l != null) l.input(s);
    }

    private static void cancel(){
        Input.TextInputListener l = listener;
        close();
        if (l != null) l.canceled();
    }

    private static void close(){
        active = false;
        thayKhiGo = false;
        listener = null;
        text = null;
        title = null;
        caret = 0;
        pressBtn = -1;
        viewFrom = 0;
    }

    // -- Cham (nut Xong/Huy) --

    static boolean pointerPressed(int x, int y){
        if (!active) return false;              // khong mo -> khong nuot cham
        pressBtn = buttonAt(x, y);
        return true;
    }

    static boolean pointerReleased(int x, int y){
        if (!active) return false;
        int btn = pressBtn;
        pressBtn = -1;
        // A button only fires when the release lands on the same button that was pressed. A press
        // outside the bar stores -1.
        if (btn >= 0 && btn == buttonAt(x, y)){
            if (btn == 0) commit(); else cancel();
        }
        return true;
    }

    /** Bo nut dang bam khi cham bi huy. */
    static boolean pointerCancelled(){
        if (!active) return false;
        pressBtn = -1;
        return true;
    }

    /** Nut (Xong/Huy) dang o toa do (x,y), hoac -1 neu ngoai hang nut. */
    private static int buttonAt(int x, int y){
        if (y < barY || y >= barY + lineH) return -1;
        // This uses the layout from the last paint. Before the first paint, barY and lineH are 0,
        // so every y returns -1.
        return x < uiW / 2 ? 0 : 1;
    }

    // -- Ve --

    static void paint(Graphics g, int w, int h){
        if (!active) return;
        layout(w, h);

        // Khung va thanh tieu de
        g.setColor(C_BG);
        g.fillRect(0, panelY, w, panelH);
        g.setColor(C_LINE);
        g.drawRect(0, panelY, w - 1, panelH - 1);
        g.setColor(C_BAR);
        g.fillRect(1, panelY + 1, w - 2, lineH);
        GameFont.draw(g, title, PAD, panelY + 1 + (lineH - fh) / 2, 0);

        // O nhap chu
        int fx = PAD, fw = w - PAD * 2;
        g.setColor(C_FIELD);
        g.fillRect(fx, fieldY, fw, lineH);
        g.setColor(C_LINE);
        g.drawRect(fx, fieldY, fw - 1, lineH - 1);

        // The mask has the same length as the text, so caret indices stay valid for shown.
        String shown = password ? mask(text.length()) : text.toString();
        int inX = fx + 3, inW = fw - 6, ty = fieldY + (lineH - fh) / 2;

        // Cuon ngang theo con tro, va lay vi tri con tro
        int caretX = scrollTo(shown, inW);

        g.setClip(inX, fieldY + 1, inW, lineH - 2);
        if (thayKhiGo){
            g.setColor(C_FOCUS);
            // In replace mode the caret is at the end, so the highlight of width caretX covers the
            // whole string.
            g.fillRect(inX - viewFrom, ty, caretX, fh);
        }
        GameFont.draw(g, shown, inX - viewFrom, ty, 0);
        // Con tro nhap: chop moi 500 ms
        if ((System.currentTimeMillis() / 500) % 2 == 0){
            g.setColor(0x000000);
            g.fillRect(inX + caretX - viewFrom, ty, 1, fh);
        }
        // The clip is reset to the full screen so the buttons and later drawing are not cut to the
        // field.
        g.setClip(0, 0, w, h);

        // Hai nut Xong / Huy
        button(g, 0, "Xong", w);
        button(g, 1, "Huy", w);
    }

    /** Tinh lai toa do cac phan theo chieu cao chu + kich thuoc man. */
    private static void layout(int w, int h){
        uiW = w;
        fh = GameFont.height();
        // Minimum height of 8. For example, fh=16 and h=320 give lineH 24, panelH 80, panelY 120,
        // fieldY 148 and barY 175. The bar ends at 199, inside the panel.
        if (fh < 8) fh = 8;
        lineH = fh + 8;
        panelH = lineH * 3 + 8;
        panelY = (h - panelH) / 2;
        fieldY = panelY + 1 + lineH + 3;
        barY = fieldY + lineH + 3;
    }

    /** Ve mot nut: chia man thanh 2 nua, nut i chiem nua thu i. */
    private static void button(Graphics g, int i, String label, int w){
        // For example, w=241 gives button 0 bx=0, bw=120 and button 1 bx=120, bw=121. This matches
        // buttonAt's x < uiW/2 split.
        int bx = w * i / 2, bw = w * (i + 1) / 2 - bx;
        g.setColor(i == pressBtn ? C_FOCUS : C_ROW);
        g.fillRect(bx + 3, barY, bw - 6, lineH);
        g.setColor(C_LINE);
        g.drawRect(bx + 3, barY, bw - 6, lineH - 1);
        GameFont.draw(g, label, bx + bw / 2, barY + (lineH - fh) / 2, 2);
    }

    /**
     * Chinh viewFrom (cuon ngang) sao cho con tro con nam tren o; tra toa
     * do x cua con tro (so voi goc chu shown).
     */
    private static int scrollTo(String shown, int inW){
        int caretX = GameFont.width(shown.substring(0, Math.min(caret, shown.length())));
        int total = GameFont.width(shown);
        // Con tro vuot mep phai o -> cuon phai
        if (caretX - viewFrom > inW - 2) viewFrom = caretX - inW + 2;
        // Con tro lui qua trai -> cuon trai
        if (caretX - viewFrom < 0) viewFrom = caretX;
        // Khong cuon qua cuoi chuoi
        int max = Math.max(0, total - inW + 2);
        if (viewFrom > max) viewFrom = max;
        // For text narrower than the field, max is 0 and viewFrom is pinned to 0.
        if (viewFrom < 0) viewFrom = 0;
        return caretX;
    }

    /** Chuyen chuoi thanh "*" cho o mat khau. */
    private static String mask(int n){
        StringBuffer b = new StringBuffer(n);
        for (int i = 0; i < n; i++) b.append('*');
        return b.toString();
    }
}
