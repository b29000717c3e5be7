package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Moi TextBox ma game dang hien deu duoc tu dong "hoi chu": mo hop nhap
 * (TextInput), roi goi lai dung cai Command ma game da gan cho TextBox do
 * (nhap xong -> Command kieu OK, huy -> Command kieu quay lai/huy).
 */
final class TextBoxUi {

    /** Hop nhap dang mo cho TextBox nay (neu co): khong mo lai hai lan. */
    private static TextBox current;

    private TextBoxUi() {}

    static void sync(Displayable shown){
        if (!(shown instanceof TextBox)){
            // Man hinh khong con la TextBox: bo TextBox cu
            current = null;
            return;
        }
        TextBox box = (TextBox)shown;
        // sync can be called again while the same TextBox stays shown. Returning here keeps it to
        // one dialog per box.
        if (box == current) return;      // van la TextBox cu -- khong lap lai
        current = box;

        Gdx.app.log("army2", "man nhap chu: "+box.size()+" ky tu san co, toi da "+box.getMaxSize()+", rang buoc "+box.getConstraints());
        open(box);
    }

    /** Co TextBox dang cho nguoi choi nhap chu khong. */
    static boolean isActive(){
        return current != null;
    }

    private static void open(final TextBox box){
        int max = box.getMaxSize();
        // Both Integer.MAX_VALUE and non-positive sizes become 0, which TextInput treats as no
        // length limit.
        if (max == Integer.MAX_VALUE || max <= 0) max = 0;  // khong gioi han

        Input.OnscreenKeyboardType type;
        if (box.isPassword())       type = Input.OnscreenKeyboardType.Password;
        else if (box.isNumeric())   type = Input.OnscreenKeyboardType.NumberPad;
        else                        type = Input.OnscreenKeyboardType.Default;

        String dialogTitle = box.getTitle() != null && box.getTitle().length() != 0
            ? box.getTitle() : "Nhap chu";

        // The last argument is true only for numeric, non-password boxes. A non-empty starting
        // string is then replaced by the first typed character instead of being edited.
        TextInput.ask(dialogTitle, box.getString(), box.isPassword(), max, type,
            new Input.TextInputListener(){
                public void input(String text){ finish(box, text, true); }
                public void canceled(){ finish(box, null, false); }
            },
            // O so (khong phai mat khau): ky tu go dau tien thay ca chuoi co san
            box.isNumeric() && !box.isPassword());
    }

    private static void finish(final TextBox box, final String text, final boolean ok){
        // Ghi ket qua va goi commandAction cua game tren luong GDX
        Gdx.app.postRunnable(new Runnable(){ public void run(){
            if (ok && text != null) box.setString(text);
            Command cmd = ok ? okCommand(box) : cancelCommand(box);
            // Only clear current if it still points at this box, so a TextBox shown in the
            // meantime is not forgotten. If the game leaves this box shown, the next sync opens
            // the dialog again.
            if (current == box) current = null; // cho phep mo hop nhap khac
            if (cmd == null){
                Gdx.app.error("army2", "TextBox khong co Command nao de ban");
                return;
            }
            try {
                box.fireCommand(cmd);  // goi commandAction cua game cho man hinh nay
            } catch (Throwable t){
                Gdx.app.error("army2", "loi trong commandAction cua game", t);
            }
        }});
    }

    /**
     * Command cho nut "Xong": uu tien Command kieu OK / SCREEN / ITEM, roi
     * Command co nhan "OK", cuoi cung la Command dau tien (null neu khong co).
     */
    private static Command okCommand(TextBox box){
        Vector cmds = box.getCommands();
        Command byLabel = null;
        for (int i = 0; i < cmds.size(); i++){
            Command c = (Command)cmds.elementAt(i);
            // The first OK/SCREEN/ITEM command wins even if a command labelled "OK" comes earlier
            // in the list.
            if (c.getCommandType() == Command.OK || c.getCommandType() == Command.SCREEN || c.getCommandType() == Command.ITEM)
                return c;
            if (byLabel == null && "OK".equalsIgnoreCase(c.getLabel())) byLabel = c;
        }
        return byLabel != null ? byLabel : (cmds.isEmpty() ? null : (Command)cmds.elementAt(0));
    }

    /**
     * Command cho nut "Huy": uu tien Command kieu BACK / CANCEL / EXIT / STOP,
     * khong co thi lay Command cuoi cung (null neu khong co).
     */
    private static Command cancelCommand(TextBox box){
        Vector cmds = box.getCommands();
        for (int i = 0; i < cmds.size(); i++){
            Command c = (Command)cmds.elementAt(i);
            int t = c.getCommandType();
            if (t == Command.BACK || t == Command.CANCEL || t == Command.EXIT || t == Command.STOP)
                return c;
        }
        // With a single command, okCommand and cancelCommand both return that same command.
        return cmds.isEmpty() ? null : (Command)cmds.elementAt(cmds.size() - 1);
    }
}
