/*
 * Robolectric tests that drive the download flows. They cover an H5 page's downloadAPK call
 * through its JavaScript bridge, the install broadcast that reports the task to the server, and
 * the server-driven upgrade dialog. The shadow DownloadManager only records requests, so
 * completeDownload plays the system's part: it writes the file, marks the last request successful
 * and broadcasts completion. The shadow package manager sets the app's version code, installs
 * packages and permits installs. Assertions read toasts, started intents, request counts and the
 * server's reportedTasks under its lock.
 */
package com.talvifen.common;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.home.MainActivity;
import com.talvifen.home.receiver.ListenerInstallAPKReceiver;
import com.talvifen.ui.view.TalvifenWebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promoted APK of an H5 task (FileDownloadManager) and the app's own upgrade (AppUpgradeManager). */
public class DownloadTest extends AppTest {

    /**
     * The MIME type the installer intent must carry, checked against the started intents.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private MainActivity main;
    private DownloadManager downloads;
    /**
     * Built from the shared application, so packages installed here are the ones the app sees.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /**
     * The downloads field is set only here, so any test that reads it must have called start
     * first, directly or through upgradeDialog.
     */
    private void start() {
        logIn(MAIN_USER);
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    private DownloadManager.Request lastRequest() {
        // Requests are indexed from zero, so the count minus one is the newest request.
        return shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
    }

    /** What Android's download service does when a download is done. */
    private void completeDownload(byte[] content) throws Exception {
        DownloadManager.Request request = lastRequest();
        // The destination is the one the app put on its request, so the bytes land where the app
        // will look for them.
        try (FileOutputStream out = new FileOutputStream(shadowOf(request).getDestination().getPath())) {
            out.write(content);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The download id uses the same count-minus-one index as lastRequest.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) shadowOf(downloads).getRequestCount() - 1));
        // Gives the app's completion receiver time to check the file and start the installer
        // before the assertions run.
        settle(200);
    }

    private AndroidInterface openH5Task() {
        // Granted before start, so the app already holds both storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        start();
        // Tapping the coin layout opens the web view fragment whose bridge is read below.
        main.findViewById(R.id.layout_coin).performClick();
        settle(200);
        WebView web = ((TalvifenWebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment")).mWebView;
        // The object registered under talvifenNative is the one page script would call, so tests
        // call it directly.
        return (AndroidInterface) shadowOf(web).getJavascriptInterface("talvifenNative");
    }

    private static String task(String taskId, String apkUrl) {
        // The url field is itself a JSON string, so its inner quotes are escaped twice. For
        // example, taskId 7 yields a url string holding apkUrl and packageName.
        return "{\"taskId\":\"" + taskId + "\",\"url\":\"{\\\"apkUrl\\\":\\\"" + apkUrl + "\\\",\\\"packageName\\\":\\\"com.example.promo\\\"}\"}";
    }

    @Test
    public void aDownloadTaskIsReportedOnceItsApkIsInstalled() throws Exception {
        AndroidInterface page = openH5Task();
        page.downloadAPK(task("7", "https://apps.example/promo.apk"));
        settle(300);
        // The first call only queues a download of the given URL.
        assertEquals("https://apps.example/promo.apk", shadowOf(lastRequest()).getUri().toString());
        completeDownload("promo".getBytes());

        // the page asks again for the downloaded file: the installer opens
        packages.setCanRequestPackageInstalls(true);
        page.downloadAPK(task("7", "https://apps.example/promo.apk"));
        settle(300);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        install("com.example.promo");
        // Sends the system's package-added broadcast, naming the installed package in a package:
        // URI.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo")));
        settle(800);
        synchronized (server.backend) {
            // Reported tasks are keyed as user id, colon, task id, so MAIN_USER and task 7 give
            // 10001:7.
            assertTrue(server.backend.reportedTasks.contains(MAIN_USER + ":7"));
        }
    }

    @Test
    public void aDownloadTaskWithoutAnApkUrlIsRefused() {
        AndroidInterface page = openH5Task();
        // A task with no url at all gets the parameter-error toast.
        page.downloadAPK("{\"taskId\":\"8\"}");
        assertEquals("请求参数错误！！！", ShadowToast.getTextOfLatestToast());
        page.downloadAPK(task("8", ""));
        // An empty apkUrl shows a second toast, so there are two toasts in all and no download
        // request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void anOutsidePageStartsNoDownload() {
        AndroidInterface page = openH5Task();
        ((TalvifenWebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment")).mWebView
                .loadUrl("https://other.example/page");
        page.downloadAPK(task("9", "https://apps.example/promo.apk"));
        settle(300);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void anInstallWithoutADownloadTaskIsNotReported() {
        // Clears the static pending request that an earlier test may have left, so no download
        // task is known when the install arrives.
        ListenerInstallAPKReceiver.loadFileRequest = null;
        start();
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        settle(300);
        // The receiver reports the unknown task with a toast and sends nothing to the server.
        assertEquals("下载任务异常！", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertTrue(server.backend.reportedTasks.isEmpty());
        }
    }

    /** The server's upgrade dialog, 2 s after start, for a build older than the oldest supported one. */
    private Dialog upgradeDialog() {
        // The forced case uses version code 99. anOptionalUpgradeCanBeDeclined passes 100, where
        // the cancel button works.
        return upgradeDialog(99);
    }

    private Dialog upgradeDialog(int versionCode) {
        // The version the app reads for itself is set before start, because the upgrade check
        // follows launch.
        packages.getInternalMutablePackageInfo("com.talvifen").versionCode = versionCode;
        // Installs the system download provider package, which
        // aDisabledDownloaderSendsTheUserToItsSettings later disables.
        install("com.android.providers.downloads");
        start();
        // launch has already run for 1 s, so 1.5 s more passes the 2 s delay before the dialog
        // appears.
        settle(1500);
        return ShadowDialog.getLatestDialog();
    }

    private byte[] confirmUpgrade(Dialog dialog) throws Exception {
        // Confirming queues the download, whose URL points at the test server, so reading that URL
        // gives the exact bytes served.
        dialog.findViewById(R.id.tv_ok).performClick();
        settle(100);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (InputStream in = new URL(shadowOf(lastRequest()).getUri().toString()).openStream()) {
            // Copies the served APK byte by byte, so tests can complete the download with it or
            // alter it first.
            for (int b; (b = in.read()) != -1; ) {
                apk.write(b);
            }
        }
        return apk.toByteArray();
    }

    @Test
    public void aForcedUpgradeDownloadsAndInstallsTheServersApk() throws Exception {
        Dialog dialog = upgradeDialog();
        assertEquals("修复已知问题，提升稳定性", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The cancel button is hidden for a forced upgrade.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        byte[] apk = confirmUpgrade(dialog);
        packages.setCanRequestPackageInstalls(true);
        completeDownload(apk);
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void theUpgradeIsOfferedAgainAfterBackOnTheLoginScreen() {
        // Backs out of a first main screen before upgradeDialog launches another one, whose dialog
        // must still show.
        launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).onBackPressed();
        Dialog dialog = upgradeDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void aStaleApkOfTheSameNameIsDownloadedAgain() throws Exception {
        Dialog dialog = upgradeDialog();
        // an older download under the new version's name
        try (FileOutputStream out = new FileOutputStream(new java.io.File(
                main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "TalvifenTalvifenv1.0.1code101.apk"))) {
            out.write("old".getBytes());
        }
        // The download still runs with the old file present, and the installer opens for the fresh
        // bytes.
        byte[] apk = confirmUpgrade(dialog);
        packages.setCanRequestPackageInstalls(true);
        completeDownload(apk);
        assertEquals(APK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void anApkWhoseMd5DiffersIsNotInstalled() throws Exception {
        byte[] apk = confirmUpgrade(upgradeDialog());
        // One altered byte makes the file's MD5 differ from the server's, so no installer intent
        // is started.
        apk[0]++;
        packages.setCanRequestPackageInstalls(true);
        completeDownload(apk);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOptionalUpgradeCanBeDeclined() {
        Dialog dialog = upgradeDialog(100);
        // At version 100 the cancel button closes the dialog and no request is made.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void aDisabledDownloaderSendsTheUserToItsSettings() {
        Dialog dialog = upgradeDialog();
        // The download provider is disabled by the user after the dialog shows, so the confirm tap
        // leads to that package's settings with a toast instead of a download.
        main.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请打开系统下载器以保证APP正常更新！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
