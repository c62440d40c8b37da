/*
 * Implements the Platform interface on Android. It scales a packed RGB frame onto a SurfaceHolder
 * canvas, measures and rasterizes text through cached Paint objects, converts images to and from
 * pixel arrays, and streams 16-bit PCM through AudioTrack. Toasts, clipboard writes, haptics, the
 * soft keyboard and dialogs are posted to a main-thread Handler, so callers may run on any thread.
 * The host assigns holder, view and onTextState: present does nothing while holder is null, and
 * haptic and keyboard do nothing while view is null. confirm blocks its calling thread on a latch
 * until the dialog it posts to the main thread is answered.
 */
package osv.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.IntConsumer;

import osv.awt.Font;
import osv.awt.image.BufferedImage;
import osv.platform.Platform;
import osv.platform.Screen;
import osv.swing.JPasswordField;

public final class AndroidPlatform implements Platform {

    /**
     * When false, audioWrite drops the frames and sleeps for their duration
     * instead of writing them to the track.
     */
    public static volatile boolean foreground = true;

    public final Activity activity;
    /**
     * Runs every posted task and postDelayed timer on the main looper; removeCallbacks on it is
     * what cancel relies on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Bitmap filtering smooths the frame when present scales it by Screen.scale.
     */
    private final Paint blit = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * src and dst are reused on every present call, so present keeps no per-frame Rect
     * allocations.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    /**
     * Keyed by "name/style/size" and only touched inside the synchronized paint method.
     */
    private final Map<String, Paint> paints = new HashMap<String, Paint>();
    /**
     * frame and argb persist between present calls and are replaced only when the incoming frame
     * size changes.
     */
    private Bitmap frame;
    private int[] argb;
    /**
     * Last text given to setClipboard, returned by getClipboard when the system clipboard yields
     * nothing.
     */
    private volatile String clip;

    public volatile SurfaceHolder holder;
    public volatile View view;
    public volatile IntConsumer onTextState;
    /**
     * Written on the main thread by keyboard; a hide request is sent only while this is true.
     */
    public volatile boolean keyboardShown;

    public AndroidPlatform(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void present(int[] pixels, int width, int height) {
        SurfaceHolder h = holder;
        if (h == null) return;
        // Reallocates only on a size change; a 320x240 frame gets a 76800-entry argb buffer.
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            argb = new int[width * height];
        }
        // Forces the top byte to 0xff so an ARGB_8888 bitmap draws the pixels opaque, e.g.
        // 0x00336699 becomes 0xff336699.
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xff000000 | pixels[i];
        }
        frame.setPixels(argb, 0, width, 0, 0, width, height);
        // Destination size is the frame size times Screen.scale, rounded; width 320 at scale 2.5
        // gives 800.
        int dw = Math.round(width * Screen.scale), dh = Math.round(height * Screen.scale);
        Canvas c = null;
        try {
            c = h.lockCanvas();
            // lockCanvas returns null while the surface is not ready, and that frame is then
            // skipped.
            if (c == null) return;
            // Clears the whole surface so the area outside dst is black.
            c.drawColor(0xff000000);
            src.set(0, 0, width, height);
            dst.set(Screen.offX, Screen.offY, Screen.offX + dw, Screen.offY + dh);
            c.drawBitmap(frame, src, dst, blit);
        } catch (Exception ignored) {
        } finally {
            // The canvas is posted only if the lock succeeded.
            if (c != null) {
                try {
                    h.unlockCanvasAndPost(c);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private synchronized Paint paint(Font font) {
        String key = font.name + "/" + font.style + "/" + font.size;
        Paint p = paints.get(key);
        if (p == null) {
            p = new Paint(Paint.ANTI_ALIAS_FLAG);
            int ts = Typeface.NORMAL;
            // style bit 1 is bold, bit 2 is italic
            if ((font.style & Font.BOLD) != 0) {
                ts = (font.style & Font.ITALIC) != 0 ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            } else if ((font.style & Font.ITALIC) != 0) {
                ts = Typeface.ITALIC;
            }
            // Picks the family by substring: "Courier New" gives MONOSPACE, "SansSerif" gives
            // SANS_SERIF because it also contains "sans", "Serif" gives SERIF, and a null name
            // gives SANS_SERIF.
            String fam = font.name == null ? "" : font.name.toLowerCase();
            Typeface base = fam.contains("mono") || fam.contains("courier")
                    ? Typeface.MONOSPACE
                    : (fam.contains("serif") && !fam.contains("sans") ? Typeface.SERIF : Typeface.SANS_SERIF);
            p.setTypeface(Typeface.create(base, ts));
            p.setTextSize(font.size);
            paints.put(key, p);
        }
        return p;
    }

    @Override
    public float textWidth(String text, Font font) {
        return paint(font).measureText(text);
    }

    @Override
    public int[] textMetrics(Font font) {
        Paint.FontMetrics fm = paint(font).getFontMetrics();
        // Android reports ascent as negative, so it is negated; each value is rounded up to whole
        // pixels.
        return new int[]{(int) Math.ceil(-fm.ascent), (int) Math.ceil(fm.descent),
                (int) Math.ceil(fm.leading)};
    }

    @Override
    public int[] renderText(String text, Font font, int argb, int[] sizeOut) {
        // Copies the cached Paint so that setColor does not change the instance shared with
        // textWidth and textMetrics.
        Paint p = new Paint(paint(font));
        p.setColor(argb);
        int[] m = textMetrics(font);
        // Adds two pixels to each dimension; with ascent 12 and descent 4 the height is 18, and
        // the baseline sits at y = 12.
        int w = (int) Math.ceil(p.measureText(text)) + 2;
        int h = m[0] + m[1] + 2;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawText(text, 0, m[0], p);
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        bmp.recycle();
        // sizeOut needs at least two slots; it receives the row width and row count of the
        // returned pixel array.
        sizeOut[0] = w;
        sizeOut[1] = h;
        return px;
    }

    @Override
    public BufferedImage decodeImage(byte[] data) throws IOException {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // decodeByteArray returns null for data it cannot decode, which is turned into an
        // IOException.
        if (bmp == null) throw new IOException("not an image");
        int w = bmp.getWidth(), h = bmp.getHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bmp.getPixels(img.pixels(), 0, w, 0, 0, w, h);
        bmp.recycle();
        return img;
    }

    @Override
    public boolean encodePng(BufferedImage image, OutputStream out) {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = image.pixels();
        // Images without alpha get a forced 0xff top byte in a copy, so the PNG comes out fully
        // opaque and the source pixels are unchanged.
        if (!image.hasAlpha()) {
            int[] opaque = new int[w * h];
            for (int i = 0; i < opaque.length; i++) opaque[i] = 0xff000000 | px[i];
            px = opaque;
        }
        Bitmap bmp = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        // PNG is lossless, so the quality argument has no effect; the result is compress's success
        // flag.
        boolean ok = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        bmp.recycle();
        return ok;
    }

    @Override
    public void post(Runnable r) {
        main.post(r);
    }

    @Override
    public Object postDelayed(Runnable r, long delayMillis) {
        main.postDelayed(r, delayMillis);
        // The Runnable itself is the handle, and cancel removes every pending post of that same
        // instance.
        return r;
    }

    @Override
    public void cancel(Object handle) {
        // Handles that are not Runnables are ignored.
        if (handle instanceof Runnable) {
            main.removeCallbacks((Runnable) handle);
        }
    }

    @Override
    public void toast(String text) {
        main.post(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }

    @Override
    public void openUrl(String url) {
        main.post(() -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void setClipboard(String text) {
        // Stored before posting, so getClipboard can return it even if the posted write has not
        // yet run.
        clip = text;
        main.post(() -> {
            ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cb != null) cb.setPrimaryClip(ClipData.newPlainText("game", text));
        });
    }

    @Override
    public String getClipboard() {
        try {
            ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Falls back to clip when there is no primary clip, when the clip has no items, when
            // coercion gives null, or when any step throws.
            if (cb != null && cb.hasPrimaryClip() && cb.getPrimaryClip().getItemCount() > 0) {
                CharSequence t = cb.getPrimaryClip().getItemAt(0).coerceToText(activity);
                if (t != null) return t.toString();
            }
        } catch (Exception ignored) {
        }
        return clip;
    }

    @Override
    public void haptic() {
        View v = view;
        if (v != null) {
            // The view is read into a local once, so the posted task uses the value seen at call
            // time.
            main.post(() -> v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS));
        }
    }

    @Override
    public Object audioOpen(int sampleRate, int channels, int bufferSize) {
        // Any channel count other than 1 is opened as stereo.
        int cfg = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        try {
            // The buffer is at least twice the device minimum; with a minimum of 3528 and a
            // bufferSize of 4096 it becomes 7056 bytes.
            int min = AudioTrack.getMinBufferSize(sampleRate, cfg, AudioFormat.ENCODING_PCM_16BIT);
            return new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(cfg).build())
                    .setBufferSizeInBytes(Math.max(min * 2, bufferSize))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } catch (Exception e) {
            System.out.println("audio: " + e);
            // On any build failure this logs and returns null instead of throwing.
            return null;
        }
    }

    @Override
    public int audioWrite(Object track, byte[] pcm, int offset, int length) {
        AudioTrack t = (AudioTrack) track;
        if (!foreground) {
            // drop the frames while backgrounded, but sleep for as long as
            // they would have taken to play.
            try {
                // Sleeps for the playback time of the bytes at two bytes per sample per channel:
                // 17640 bytes at 44100 Hz stereo gives 17640000 / 176400 = 100 ms. The inner max
                // avoids a zero divisor, and the outer max sleeps at least 1 ms.
                Thread.sleep(Math.max(1L, length * 1000L / Math.max(1, t.getSampleRate() * t.getChannelCount() * 2)));
            } catch (InterruptedException ignored) {
            }
            // Reports all bytes as consumed so the caller's pacing carries on as if they had
            // played.
            return length;
        }
        // A streaming write may accept fewer bytes than asked, so writing repeats until done; zero
        // or a negative error code ends the loop, and length is returned either way.
        for (int done = 0; done < length; ) {
            int w = t.write(pcm, offset + done, length - done);
            if (w <= 0) break;
            done += w;
        }
        return length;
    }

    @Override
    public void audioPlay(Object track, boolean play) {
        AudioTrack t = (AudioTrack) track;
        try {
            // IllegalStateException from a track in the wrong state is swallowed.
            if (play) t.play();
            else t.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void audioFlush(Object track) {
        AudioTrack t = (AudioTrack) track;
        try {
            boolean wasPlaying = t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            // flush only acts on a paused or stopped track, so the track is paused first and
            // resumed afterwards only if it was playing.
            t.pause();
            t.flush();
            if (wasPlaying) t.play();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void audioClose(Object track) {
        try {
            ((AudioTrack) track).release();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void textState(int state) {
        IntConsumer cb = onTextState;
        // Reads the callback once and delivers the state on the main thread.
        if (cb != null) main.post(() -> cb.accept(state));
    }

    @Override
    public void keyboard(boolean show) {
        View v = view;
        if (v == null) return;
        main.post(() -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            if (show) {
                // Requests focus first so the input method attaches to this view.
                v.requestFocus();
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            } else if (keyboardShown) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            keyboardShown = show;
        });
    }

    /**
     * Shows a modal dialog on the main thread and blocks until it is closed.
     * Returns false when called on the main thread.
     */
    @Override
    public boolean confirm(String title, Object[] items) {
        // The dialog is posted to the main looper and then awaited, so waiting on the main thread
        // would never finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false; // must be invoked off the UI thread
        }
        // A one-element array lets the button lambda pass its result back to the waiting thread.
        final boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        // fields and targets are parallel lists: the EditText at index i feeds the JPasswordField
        // at index i.
        final List<EditText> fields = new ArrayList<EditText>();
        final List<JPasswordField> targets = new ArrayList<JPasswordField>();
        main.post(() -> {
            try {
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        activity.getResources().getDisplayMetrics());
                LinearLayout box = new LinearLayout(activity);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setPadding(pad, pad / 2, pad, 0);
                // JPasswordField items become masked single-line inputs, null items are skipped,
                // and any other item is shown as text through String.valueOf.
                for (Object item : items) {
                    if (item instanceof JPasswordField) {
                        EditText et = new EditText(activity);
                        et.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        et.setSingleLine(true);
                        box.addView(et);
                        fields.add(et);
                        targets.add((JPasswordField) item);
                    } else if (item != null) {
                        TextView tv = new TextView(activity);
                        tv.setText(String.valueOf(item));
                        box.addView(tv);
                    }
                }
                // Because the dialog is not cancelable, only OK or Cancel releases the latch.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setView(box)
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> {
                            // Entered text is copied into the fields only on OK; Cancel leaves
                            // them as they were.
                            for (int i = 0; i < fields.size(); i++) {
                                targets.get(i).setText(fields.get(i).getText().toString());
                            }
                            result[0] = true;
                            latch.countDown();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> latch.countDown())
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                // If building the dialog throws, the latch is still released, so the caller
                // returns false instead of waiting forever.
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait returns false.
            return false;
        }
        return result[0];
    }
}
