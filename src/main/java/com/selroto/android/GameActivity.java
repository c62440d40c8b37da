/*
 * Hosts the game in a full-screen SurfaceView and feeds Android lifecycle, surface and input
 * events into shared platform statics. onCreate installs a new AndroidPlatform in Screen.P and
 * builds a column of hotkey buttons whose visibility follows the platform's text state. It then
 * starts the game once per process on a background thread that runs CacheSync before
 * Boot.startClient. The nested GameView publishes the surface holder and size, turns touches into
 * one-finger or two-finger Input calls, and acts as a text editor so soft-keyboard text arrives
 * through a custom InputConnection. Pause and resume toggle AndroidPlatform.foreground and start
 * or stop KeepAliveService.
 */
package com.selroto.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import osv.android.AndroidPlatform;
import osv.platform.Boot;
import osv.platform.Flavor;
import osv.platform.Hotkeys;
import osv.platform.Input;
import osv.platform.Keyboard;
import osv.platform.Screen;

/** The game on a SurfaceView, OS touches fed to the input gate. */
public class GameActivity extends Activity {
    /**
     * Static, so it outlives activity recreation; it goes back to false only after a failed sync,
     * so a later onCreate retries.
     */
    private static boolean started; //one game per process
    /**
     * Never reset, so even recreated activities check for updates only once.
     */
    private static boolean checkedUpdate; //one update check per process too
    private AndroidPlatform platform;
    private GameView view;
    private Updater updater;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        platform = new AndroidPlatform(this);
        Screen.P = platform;
        //a finger lands with a little wobble
        Input.slop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        view = new GameView(this, platform);
        platform.view = view;
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //buttons for the hotkeys, stacked at the left, vertically centered
        LinearLayout pad = new LinearLayout(this);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.addView(button("KB"), padParams()); //keyboard toggle, always shown
        // The KB button is child 0 of the pad.
        pad.getChildAt(0).setOnClickListener(v -> view.toggleKeyboard());
        List<TextView> shortcuts = new ArrayList<>();
        // Each entry pairs a label at [0] with the command at [1] that Hotkeys.press receives;
        // each lambda captures its own command.
        for (String[] command : Hotkeys.list()) {
            TextView b = button(command[0]);
            b.setOnClickListener(v -> Hotkeys.press(command[1]));
            b.setVisibility(View.GONE); //hidden at first
            pad.addView(b, padParams());
            shortcuts.add(b);
        }
        //hidden in text state 1, shown otherwise
        platform.onTextState = on -> {
            for (View b : shortcuts) {
                b.setVisibility(on == 1 ? View.GONE : View.VISIBLE);
            }
        };
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The 48 dp bottom margin lifts the centered column above the exact middle.
        plp.setMargins(dp(4), 0, 0, dp(48));
        root.addView(pad, plp);

        setContentView(root);
        immersive();
        startGame();
        // A new Updater is built on every onCreate so resumed() reaches the current activity, but
        // check() runs only once.
        updater = new Updater(this);
        //one check per process
        if (!checkedUpdate) {
            checkedUpdate = true;
            updater.check();
        }
    }

    /**
     * Truncates, e.g. 7 dp at density 2.625 gives 18.375, which becomes 18 px.
     */
    private int dp(float d) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, getResources().getDisplayMetrics());
    }

    private TextView button(String label) {
        TextView b = new TextView(this);
        b.setText(label);
        b.setTextColor(0xFFE0C090);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setGravity(Gravity.CENTER);
        b.setAlpha(0.85f);
        StateListDrawable bg = new StateListDrawable();
        // A StateListDrawable uses the first matching state, so pressed comes first and the empty
        // set is the fallback.
        bg.addState(new int[]{android.R.attr.state_pressed}, rounded(0xBF6E2828));
        bg.addState(new int[]{}, rounded(0x80301010));
        b.setBackground(bg);
        b.setClickable(true);
        return b;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(7));
        return d;
    }

    private LinearLayout.LayoutParams padParams() {
        // Each button is 40 by 34 dp, with a 5 dp gap below it.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(40), dp(34));
        p.setMargins(0, 0, 0, dp(5));
        return p;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidPlatform.foreground = false;
        //keep the game alive in a foreground service while we're away
        if (started && Keyboard.state() != 1) {
            KeepAliveService.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidPlatform.foreground = true;
        // Runs on every resume; stopService does nothing when the service isn't running.
        KeepAliveService.stop(this);
        if (updater != null) {
            updater.resumed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            immersive();
        }
    }

    /**
     * With sticky immersive mode, a swipe shows the bars only briefly; regaining focus re-applies
     * the flags.
     */
    private void immersive() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Boot the game once, on a game thread: cache sync on this one, then startClient. */
    private void startGame() {
        if (started) {
            return;
        }
        started = true;
        // user.home is set before the game thread starts, so code that reads it uses app-private
        // storage.
        File dataDir = getFilesDir(); //app-private
        System.setProperty("user.home", dataDir.getAbsolutePath());
        new Thread(() -> {
            try {
                CacheSync sync = new CacheSync(new File(dataDir, "DreamgroveCache"), platform);
                if (!sync.run()) {
                    // On failure, the status is shown and started is cleared, so the next onCreate
                    // tries again.
                    Screen.toast(sync.status());
                    started = false; //allow a retry
                    return;
                }
                // Runs on this same boot thread, only after the cache is usable.
                Boot.startClient();
            } catch (Throwable t) {
                t.printStackTrace();
                Screen.toast(Flavor.NAME + " failed to start: " + t);
            }
        }, "game boot").start();
    }

    @Override
    public void onBackPressed() {
        //Back is the game's Escape
        Input.escape();
    }

    /** The SurfaceView: feeds surface lifecycle + size to the platform, OS events to the input gate. */
    static final class GameView extends SurfaceView implements SurfaceHolder.Callback {
        private final AndroidPlatform platform;

        GameView(Context c, AndroidPlatform p) {
            super(c);
            platform = p;
            getHolder().addCallback(this);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is published on create and change and cleared on destroy, so drawing code
            // can check it before locking a canvas.
            platform.holder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            platform.holder = holder;
            // surfaceChanged follows creation with the real size, and again on every resize.
            Screen.setSurface(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            platform.holder = null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // getX()/getY() read the first pointer; a second-finger down is reported only when
            // exactly two pointers are present, so a third finger is ignored.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Input.touchDown(e.getX(), e.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //second finger
                    if (e.getPointerCount() == 2) {
                        Input.secondDown(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves with two or more pointers use the first two as a pinch; after one of
                    // two fingers lifts, moves go back to touchMove.
                    if (e.getPointerCount() >= 2) {
                        Input.pinchMove(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    } else {
                        Input.touchMove(e.getX(), e.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Input.touchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Input.touchCancel();
                    break;
            }
            // Returning true for every event keeps the whole gesture coming to this view.
            return true;
        }

        void toggleKeyboard() {
            platform.keyboard(!platform.keyboardShown);
        }

        @Override
        public boolean onCheckIsTextEditor() {
            // Returning true lets the soft keyboard connect to this view.
            return true;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            //no IME predictions or suggestions: a visible-password field just sends what the keys send
            info.inputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            info.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
            // No editable buffer is kept; each committed string is sent to the game one char at a
            // time.
            return new BaseInputConnection(this, false) {
                @Override
                public boolean commitText(CharSequence text, int cursor) {
                    for (int i = 0; i < text.length(); i++) {
                        Input.typeChar(text.charAt(i));
                    }
                    return true;
                }

                @Override
                public boolean deleteSurroundingText(int before, int after) {
                    // At least one backspace is sent, e.g. before 0 gives 1 and before 3 gives 3.
                    for (int i = 0, n = Math.max(1, before); i < n; i++) {
                        Input.backspace();
                    }
                    return true;
                }

                @Override
                public boolean performEditorAction(int action) {
                    Input.enter(); //the IME action button is the enter key
                    return true;
                }

                @Override
                public boolean sendKeyEvent(KeyEvent e) {
                    // Only down events are acted on, so each key press is handled once; up events
                    // are swallowed.
                    if (e.getAction() == KeyEvent.ACTION_DOWN) {
                        handleKey(e);
                    }
                    return true;
                }
            };
        }

        boolean handleKey(KeyEvent e) {
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL:
                    Input.backspace();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    Input.enter();
                    return true;
                case KeyEvent.KEYCODE_TAB:
                    Input.tab();
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    Input.escape();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The direction comes from the key's name: UP gives 38, DOWN 40, LEFT 37 and
                    // anything else, which is RIGHT, 39.
                    Input.arrow(KeyEvent.keyCodeToString(e.getKeyCode()).contains("UP") ? 38
                            : KeyEvent.keyCodeToString(e.getKeyCode()).contains("DOWN") ? 40
                            : KeyEvent.keyCodeToString(e.getKeyCode()).contains("LEFT") ? 37 : 39);
                    return true;
            }
            // Keys that print nothing give 0, and dead keys set the high combining-accent bit,
            // which makes the value negative; both return false, so onKeyDown hands them to super.
            int unicode = e.getUnicodeChar();
            if (unicode > 0) { //letters, digits, symbols, shifted forms included
                Input.typeChar((char) unicode);
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyDown(int key, KeyEvent e) {
            if (key == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(key, e); //BACK is always the OS's: the activity overrides onBackPressed to feed the game's own Escape
            }
            // Keys the game doesn't take go to the default handling.
            return handleKey(e) || super.onKeyDown(key, e);
        }
    }
}
