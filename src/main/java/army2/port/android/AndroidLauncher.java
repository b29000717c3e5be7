package army2.port.android;

import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import army2.port.Res;
import army2.port.gdx.Army2GdxApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/** Điểm vào APK. */
public class AndroidLauncher extends AndroidApplication {
    private static final int BASE_SIZE = 400;
    // để trống "" để không đặt army2.server
    private static final String SERVER = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkGameResources();
        if (!SERVER.isEmpty())
            System.setProperty("army2.server", SERVER);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;   // game MIDP không dùng cảm biến
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;    // ẩn thanh trạng thái/điều hướng

        // Uses the adaptive portrait constructor: the canvas's short side lands near 400 physical
        // pixels at a whole-number scale.
        Army2GdxApp app = new Army2GdxApp(BASE_SIZE, getFilesDir().getAbsolutePath());
        // phóng theo hệ số nguyên để pixel game giữ nét
        app.setIntegerScale(true);
        app.setTouchPad(true);
        // Gdx.input exists only after initialize(), so the Back key capture below must come after
        // it. The scale and pad settings are made before it because create() reads them.
        initialize(app, cfg);
        // nút Back của thiết bị được giữ lại; Army2GdxApp.midpKey đổi nó sang MIDP -7.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Ghi một dòng chẩn đoán vào logcat cho biết tài nguyên game có đọc được không.
     */
    private void checkGameResources() {
        boolean ok = false;
        try {
            // Looks up the resource relative to this launcher class, then through the fallbacks in
            // Res.
            InputStream in = Res.stream(getClass(), "/icon.png");
            ok = in != null;
            if (in != null)
                in.close();
        } catch (Throwable ignored) {
            // chỉ là tự kiểm tra, lỗi ở đây không được làm dừng app
        }
        Log.i("army2", "doc tai nguyen game: " + (ok ? "OK" : "HONG"));
    }
}
