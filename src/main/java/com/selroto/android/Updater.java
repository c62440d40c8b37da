/*
 * Checks a release manifest over HTTP on a background thread. When its versionCode is higher than
 * the installed one, it asks the user, downloads the APK behind a progress dialog and hands it to
 * the platform package installer. check() starts the flow, and ask(), download() and install()
 * follow in that order, with every UI step posted back to the activity's thread. If installs from
 * this app are not yet allowed, the downloaded file waits in the static pending field until
 * resumed(), called from onResume, picks it up. Download and install errors end in fallback(),
 * which can offer the APK URL, kept in the static apkUrl, in the browser.
 */
package com.selroto.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import osv.platform.Flavor;
import osv.platform.Screen;

/**
 * Self-update. It asks the release manifest (latest.json under Flavor.UPDATE) whether a newer
 * versionCode exists. If so it offers the update; on yes it downloads the APK and installs it
 * via PackageInstaller.
 *
 * Every failure ends in one AlertDialog that offers the APK in the browser. Builds with an empty
 * Flavor.UPDATE never check.
 */
final class Updater {
  /**
   * Action of the private broadcast that the installer session sends its status to; the receiver
   * in install() filters on it.
   */
  private static final String ACTION = "osv.android.UPDATE_STATUS";
  /** Downloaded APK waiting for the user to allow installs; resumed() finishes it. */
  private static File pending;
  /**
   * Static because the receiver built in install() reports through fallback() after download() has
   * returned; if it is still null there, the failure dialog has no browser button.
   */
  private static String apkUrl;   // for the fallback link

  private final Activity activity;

  Updater(Activity activity) { this.activity = activity; }

  void check() {
    if (Flavor.UPDATE.isEmpty()) return;
    new Thread(() -> {
      try {
        // Unique query per call so no cache can serve a stale latest.json.
        String url = Flavor.UPDATE + "latest.json?t=" + System.currentTimeMillis();
        // A missing versionCode or malformed JSON throws here and ends in the catch below, so a
        // failed check only prints a line and shows nothing.
        JsonObject manifest = new JsonParser().parse(new String(get(url), "UTF-8")).getAsJsonObject();
        int latest = manifest.get("versionCode").getAsInt();
        int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // An equal or older manifest version means no prompt.
        if (latest <= current) return;
        String name = manifest.has("versionName") ? manifest.get("versionName").getAsString() : String.valueOf(latest);
        // The dialog must be built on the UI thread, hence the hop from the worker thread.
        activity.runOnUiThread(() -> ask(manifest, name));
      } catch (Throwable t) {
        System.out.println("Updater: no check (" + t + ")");
      }
    }, "update check").start();
  }

  /** Call from onResume: finishes a download that was waiting on "Allow installs". */
  void resumed() {
    if (pending == null) return;
    if (activity.getPackageManager().canRequestPackageInstalls()) {
      // Cleared before installing so a later onResume cannot start a second install of the same
      // file.
      File apk = pending; pending = null;
      install(apk);
    }
  }

  private void ask(JsonObject manifest, String name) {
    // Skips the dialog if the activity is already closing, which it may be once the background
    // check finishes.
    if (activity.isFinishing()) return;
    new AlertDialog.Builder(activity)
        .setTitle(Flavor.NAME + " update")
        .setMessage("A new version of " + Flavor.NAME + " is ready (" + name + "). Update now? It takes a minute and keeps your settings.")
        .setPositiveButton("Update", (dialog, which) -> download(manifest))
        .setNegativeButton("Later", null)
        .show();
  }

  private void download(JsonObject manifest) {
    // Non-cancelable progress dialog; its text is updated in place while downloading.
    final TextView status = new TextView(activity);
    int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        20, activity.getResources().getDisplayMetrics());
    status.setPadding(pad, pad, pad, pad);
    status.setText("Downloading...");
    final AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle(Flavor.NAME + " update").setView(status).setCancelable(false).show();

    // The manifest's apk value is a path relative to the update base URL.
    String url = Flavor.UPDATE + manifest.get("apk").getAsString();
    apkUrl = url;
    String sha256 = manifest.has("sha256") ? manifest.get("sha256").getAsString() : null;
    long expected = manifest.has("size") ? manifest.get("size").getAsLong() : -1;
    new Thread(() -> {
      // Fixed name in the cache dir, so each download overwrites the previous one.
      File apk = new File(activity.getCacheDir(), "update.apk");
      try {
        HttpURLConnection con = open(url);
        // A positive manifest size wins; otherwise the HTTP Content-Length is used, which is -1
        // when the server omits it, and that switches progress to megabytes.
        long total = expected > 0 ? expected : con.getContentLengthLong();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
          byte[] buffer = new byte[65536];
          long done = 0;
          int lastShown = -1;
          for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
            digest.update(buffer, 0, read);
            done += read;
            // Shown as a percentage, or in megabytes when the size is unknown; the UI is only
            // touched when the shown value changes.
            int pct = total > 0 ? (int) (done * 100 / total) : -1;
            // Example: a total of 10,000,000 with 2,500,000 done gives 25 (%); with no total,
            // 3,145,728 bytes done gives 3 (MB), so with 64 KiB reads the text changes about once
            // per 16 reads.
            int shown = pct >= 0 ? pct : (int) (done >> 20);
            if (shown != lastShown) {
              lastShown = shown;
              String text = pct >= 0 ? "Downloading... " + pct + "%"
                  : "Downloading... " + (done >> 20) + " MB";
              activity.runOnUiThread(() -> status.setText(text));
            }
          }
        }
        // Without a sha256 in the manifest, the file is used unchecked; the case-insensitive
        // compare accepts an upper-case manifest hash against hex()'s lower case.
        if (sha256 != null && !sha256.equalsIgnoreCase(hex(digest.digest())))
          throw new Exception("the download was damaged");
        activity.runOnUiThread(() -> {
          dialog.dismiss();
          // This check and the install run on the UI thread after the progress dialog is gone.
          if (!activity.getPackageManager().canRequestPackageInstalls()) {
            // The user must allow installs first; resumed() picks the file up afterwards.
            pending = apk;
            Screen.toast("Allow installs from " + Flavor.NAME + ", then come back to finish the update.");
            activity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())));
          } else {
            install(apk);
          }
        });
      } catch (Throwable t) {
        t.printStackTrace();
        // The same URL that failed is offered for the browser if it ends in .apk.
        activity.runOnUiThread(() -> { dialog.dismiss(); fallback(url, "The update couldn't download (" + t.getMessage() + ")."); });
      }
    }, "update download").start();
  }

  private void install(File apk) {
    try {
      PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
      PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
          PackageInstaller.SessionParams.MODE_FULL_INSTALL);
      params.setAppPackageName(activity.getPackageName());
      // The session is written to and committed in one go below; the commit's outcome arrives
      // later through the broadcast, not as a return value.
      int sessionId = installer.createSession(params);
      try (PackageInstaller.Session session = installer.openSession(sessionId)) {
        try (OutputStream out = session.openWrite("base.apk", 0, apk.length());
             InputStream in = new FileInputStream(apk)) {
          byte[] buffer = new byte[65536];
          for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
          // Flushes the written bytes to storage before commit.
          session.fsync(out);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
          @Override public void onReceive(Context context, Intent intent) {
            // A missing status extra is read as a failure.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
              Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
              // NEW_TASK because the confirmation is started from a receiver callback.
              if (confirm != null) { confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); activity.startActivity(confirm); }
              return; // receiver stays registered for the real verdict
            }
            try { activity.unregisterReceiver(this); } catch (Exception ignored) {}
            // Success and a user abort both end quietly; any other status shows the installer's
            // message.
            if (status == PackageInstaller.STATUS_SUCCESS || status == PackageInstaller.STATUS_FAILURE_ABORTED)
              return; // aborted: the user declined, nothing to report
            fallback(apkUrl, "The update didn't install ("
                + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) + ").");
          }
        };
        // From API 33, dynamic receivers must declare whether other apps may send to them; not
        // exported keeps it to this app.
        if (Build.VERSION.SDK_INT >= 33) activity.registerReceiver(receiver, new IntentFilter(ACTION),
            Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(receiver, new IntentFilter(ACTION));
        Intent statusIntent = new Intent(ACTION).setPackage(activity.getPackageName());
        // The session id as request code keeps each session's PendingIntent separate; mutable from
        // API 31 so the installer can add its status extras.
        PendingIntent callback = PendingIntent.getBroadcast(activity, sessionId, statusIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        session.commit(callback.getIntentSender());
      }
    } catch (Throwable t) {
      t.printStackTrace();
      fallback(apkUrl, "The update didn't install (" + t + ").");
    }
  }

  /** Failure path: explains and offers the APK in the browser ("Later" + action). */
  private void fallback(String url, String reason) {
    if (activity.isFinishing()) return;
    // A URL that does not end in .apk loses the browser button, leaving only "Later".
    if (url != null && !url.endsWith(".apk")) url = null; // "Download in browser" only for real APKs
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(Flavor.NAME + " update").setMessage(reason)
        .setNegativeButton("Later", null);
    if (url != null) {
      String link = url;
      builder.setPositiveButton("Download in browser", (dialog, which) -> {
        try { activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))); }
        catch (Exception ignored) {}
      });
    }
    builder.show();
  }

  // --- tiny static HTTP helpers ---

  private static HttpURLConnection open(String url) throws Exception {
    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
    con.setConnectTimeout(10000); con.setReadTimeout(30000);
    // Ask for the bytes as stored, uncompressed.
    con.setRequestProperty("Accept-Encoding", "identity");
    con.setRequestProperty("Cache-Control", "no-cache");
    // getResponseCode() sends the request, and any status but 200 becomes an exception whose
    // message the callers show or print.
    if (con.getResponseCode() != 200) throw new Exception("HTTP " + con.getResponseCode());
    return con;
  }

  private static byte[] get(String url) throws Exception {
    // Reads the whole body into memory, which suits the small manifest; the APK is streamed to a
    // file by download() instead.
    try (InputStream in = open(url).getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
      return out.toByteArray();
    }
  }

  private static String hex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    // Each byte becomes two lower-case hex digits, so -1 gives "ff" and a SHA-256 digest gives 64
    // characters.
    for (byte b : bytes) sb.append(String.format("%02x", b));
    return sb.toString();
  }
}
