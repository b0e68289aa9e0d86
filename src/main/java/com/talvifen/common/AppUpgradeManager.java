/*
 * Checks the server for a newer app build, asks the user, downloads the APK through the system
 * DownloadManager and installs it after an MD5 check. checkUpdate posts the current version code,
 * stores the reply in appVersion and shows a dialog whose OK button calls downloadApk. downloadApk
 * either installs a matching file already on disk or queues a download keyed by the MD5 string's
 * hash. DownloadBroadcastReceiver handles the completion broadcast, checks the file against the
 * singleton's appVersion and calls installApk, which runs the install-permission flow. release
 * disposes pending requests and clears appVersion, after which a finished download is no longer
 * installed.
 */
package com.talvifen.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvifen.BuildConfig;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.event.DownloadFileEvent;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.DownloadManagerPro;
import com.zenderen.android.util.Md5;
import com.zenderen.android.util.RxDisposableHelper;
import com.zenderen.android.util.Singleton;
import com.zenderen.android.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AppUpgradeManager {
    /**
     * create hands off to createInstance, which calls the private constructor. The receiver
     * reaches appVersion through getInstance, so it relies on getting the same instance that
     * checkUpdate filled.
     */
    private static Singleton<AppUpgradeManager> instanceSingleton = new Singleton<AppUpgradeManager>() {
        @Override
        protected AppUpgradeManager create() {
            return createInstance();
        }

        protected AppUpgradeManager createInstance() {
            return new AppUpgradeManager();
        }
    };

    private AppUpgradeManager() {
    }

    public static AppUpgradeManager getInstance() {
        return instanceSingleton.get();
    }

    /**
     * The last version reply; downloadApk and the receiver's MD5 check both read it, and release
     * clears it.
     */
    private AppVersion appVersion;
    /**
     * Static map from the hash of the MD5 string to a DownloadManager id. An entry means a
     * download of that build is already queued. The receiver clears every entry when any download
     * completes.
     */
    private static final SparseArray<Long> downloadIds = new SparseArray<>();

    /**
     * Collects request subscriptions so release can dispose them. release sets it to null, and
     * checkUpdate recreates it.
     */
    RxDisposableHelper disposableHelper =new RxDisposableHelper();
    /**
     * Use this method to check update.
     *
     * @param activity activity.
     */
    public void checkUpdate(final Activity activity) {
        // The request body fixes category and type to "1" and adds the installed version code, so
        // the server decides whether an update exists.
        JsonObject body = new JsonObject();
        body.addProperty("category", "1");
        body.addProperty("type", "1");
        body.addProperty("versionCode", CommonUtil.getVersionCode(activity));

        Disposable disposable = HomeApiManager.getApi()
                .checkAppVersion(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .compose(RxSchedulers.<AppVersion>applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion appVersion) {
                        handleVersion(appVersion);
                    }

                    // Network and server errors end here without showing any dialog.
                    @Override
                    public void onFailure(RetrofitException e) {
                    }

                    public void handleVersion(final AppVersion version) {
                        // A null reply keeps the previously stored appVersion.
                        if (version == null) {
                            return;
                        } else {
                            appVersion = version;
                            // forceUpdate takes priority over update; when neither is set, no
                            // dialog appears.
                            if (version.forceUpdate) {
                                Dialog forceDialog = createUpgradeDialog(activity, true, version.desc, new OnUpgradeDialogListener() {
                                    @Override
                                    public void onOkClicked() {
                                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0026000092");
                                        downloadApk(activity);
                                    }

                                    @Override
                                    public void onCancelClicked() {
                                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0026000091");
                                    }
                                });
                                // These calls override the cancelable settings that
                                // createUpgradeDialog applies, so back and outside taps do not
                                // close the dialog. The forced dialog has no cancel button, so
                                // only OK dismisses it.
                                forceDialog.setCanceledOnTouchOutside(false);
                                forceDialog.setCancelable(false);
                                if (!forceDialog.isShowing()) {
                                    forceDialog.show();
                                }
                            } else if (version.update) {
                                Dialog updateDialog = createUpgradeDialog(activity, false, version.desc, new OnUpgradeDialogListener() {
                                    @Override
                                    public void onOkClicked() {
                                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0026000092");
                                        downloadApk(activity);
                                    }

                                    @Override
                                    public void onCancelClicked() {
                                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0026000091");
                                    }
                                });
                                // The optional dialog is also not cancelable by back or outside
                                // taps, but its cancel button stays visible.
                                updateDialog.setCanceledOnTouchOutside(false);
                                updateDialog.setCancelable(false);
                                if (!updateDialog.isShowing()) {
                                    updateDialog.show();
                                }
                            }
                        }
                    }
                });
        // release leaves this field null, so it is rebuilt before the new subscription is added.
        if (disposableHelper == null) {
            disposableHelper = new RxDisposableHelper();
        }
        disposableHelper.addDisposable(disposable);
    }

    /**
     * Target file of the latest downloadApk call; each call overwrites it.
     */
    private String apkFileName;
    private File apkFile;

    private void downloadApk(final Context context) {
        // There is nothing to download before a reply arrives or after release.
        if (appVersion == null) {
            return;
        }
        if (TextUtils.isEmpty(appVersion.fileUrl) || !(appVersion.fileUrl.startsWith("http://") || appVersion.fileUrl.startsWith("https://"))) {
            L.e("download url is null");
            return;
        }

        String appName = context.getString(R.string.app_name);

        // The MD5 string's hashCode is the key, and -1 is the "not found" default. A second OK tap
        // while the same build is still queued returns here instead of queuing a duplicate.
        if (downloadIds.size() != 0 && downloadIds.get(appVersion.md5.hashCode(), -1L) != -1) {
            L.w("the download task already in queue!");
            return;
        }

        //apk文件的名字
        apkFileName = TextUtils.concat(appName, appVersion.name, "v", appVersion.version,
                "code", appVersion.versionCode + "", ".apk").toString();
        //apk文件
        apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
        // The file name joins the app name, version name, "v", version, "code", versionCode and
        // ".apk". For example, "Foo", "bar", "2.1" and 21 give Foobarv2.1code21.apk, placed in the
        // app's external Downloads directory. A non-empty file that matches the MD5 is installed
        // directly. A file that does not match is deleted so the download can write a fresh copy.
        if (apkFile.exists() && apkFile.length() > 0) {
            if (Md5.checkMD5(appVersion.md5, apkFile)) {
                installApk(context, apkFile.getAbsolutePath());
                return;
            } else {
                apkFile.delete();
            }
        }

        // The state defaults to disabled. If the lookup throws because the download provider
        // package is unknown, the user is sent to settings instead of a download being queued.
        int downloaderState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            downloaderState = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (IllegalArgumentException e) {
            // An error state.
        }

        //判断系统下载管理软件是否被禁用
        if ((downloaderState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                || (downloaderState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
                || (downloaderState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)) {

            //当前系统下载器被禁用
            ToastUtil.showToast("请打开系统下载器以保证APP正常更新！");

            //跳转到下载器设置界面
            try {
                // Opens the download provider's app-details screen so the user can enable it. If
                // that screen cannot be opened, the code falls back to the list of all apps.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK is required because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //有些手机没有直接跳应用详情权限，只能跳转到所有应用界面，让用户手动寻找
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // The URL is trimmed before use. The destination is apkFile, so the path in the
            // completion broadcast points at the same file.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appVersion.fileUrl.trim()));
            // 设置下载目录和文件名
            request.setDestinationUri(Uri.fromFile(apkFile));
            request.setTitle(TextUtils.concat(appName, " V", appVersion.version));
            // 设置通知，下载过程及完成后显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 设置网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // 禁止漫游
            request.setAllowedOverRoaming(false);
            //在系统下载界面中显示
            request.setVisibleInDownloadsUi(true);
            try {
                // The returned id is recorded under the MD5 key, which blocks duplicate requests.
                // On a SecurityException nothing is recorded, so a later tap can try again.
                long id = manager.enqueue(request);
                downloadIds.put(appVersion.md5.hashCode(), id);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Requests the install-unknown-apps permission through AndPermission and, once it is granted,
     * hands the file and this app's application id to AppUtil.installApk. A denial only shows a
     * toast.
     */
    public void installApk(final Context context, final String apkPath) {
        final File installFile = new File(apkPath);
        AndPermission.with(context).install().file(installFile).onGranted(new Action<File>() {
            @Override
            public void onAction(File data) {
                L.d("installApk onGranted");
                AppUtil.installApk(context, installFile, BuildConfig.APPLICATION_ID);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object data) {
                L.d("installApk onDenied");
                ToastUtil.showToast("请允许安装应用未知来源权限");
            }
        }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, Object data, final RequestExecutor executor) {
                // The rationale dialog cannot be dismissed by back; "去设置" continues the permission
                // request through executor.execute, and "取消" ends it through executor.cancel.
                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setCancelable(false)
                        .setTitle("请允许安装应用未知来源权限")
                        .setMessage("您的设备未允许" + context.getString(R.string.app_name) + "安装下载的APP应用，请设置相关权限。")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.cancel();
                            }
                        }).show();
            }
        }).start();

    }

    /**
     * Returns the absolute path of a public external directory and creates it if it is missing. It
     * throws IllegalStateException when storage gives no directory, when the path exists as a
     * file, or when mkdirs fails.
     */
    private String getPublicDirectory(String type) {
        File parent = Environment.getExternalStoragePublicDirectory(type);
        if (parent == null) {
            throw new IllegalStateException("Failed to get external storage public directory");
        } else if (parent.exists()) {
            if (!parent.isDirectory()) {
                throw new IllegalStateException(parent.getAbsolutePath() + " already exists and is not a directory");
            }
        } else if (!parent.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + parent.getAbsolutePath());
        }

        return parent.getAbsolutePath();
    }

    /**
     * Use this method to free the object.
     */
    public void release() {
        // The helper is nulled after disposing, and checkUpdate creates a new one on its next
        // call.
        if (disposableHelper != null) {
            disposableHelper.dispose();
            disposableHelper = null;
        }
        // With appVersion cleared, downloadApk returns at once and the receiver skips the install.
        appVersion = null;
    }

    /**
     * Builds a centered, full-width dialog around the given text. When mandatoryUpdate is true the
     * cancel button is hidden. Each visible button calls the listener, if one is set, and then
     * dismisses the dialog. The dialog is cancelable by default, and callers may change that
     * afterwards.
     */
    private Dialog createUpgradeDialog(Context context, boolean mandatoryUpdate, String content, final OnUpgradeDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CompactDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_upgrade, null);
        TextView contentView = view.findViewById(R.id.tv_content);
        TextView okView = view.findViewById(R.id.tv_ok);
        TextView cancelView = view.findViewById(R.id.tv_cancel);

        if (mandatoryUpdate) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelClicked();
                    }
                    dialog.dismiss();
                }
            });
        }

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClicked();
                }
                dialog.dismiss();
            }
        });

        contentView.setText(content);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Callbacks from the upgrade dialog's buttons; onCancelClicked fires only when the cancel
     * button is shown.
     */
    public interface OnUpgradeDialogListener {
        void onOkClicked();

        void onCancelClicked();
    }

    /**
     * 监听DownloadProvider下载完成
     */
    public static class DownloadBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles DownloadManager completion broadcasts, maps the download id to a local file
         * path, and installs the file only when it matches the stored MD5.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other broadcast action is ignored.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // The id is -1 when the extra is missing.
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                String path = new DownloadManagerPro(downloadManager).getFileName(reference);
                L.d("DownloadBroadcastReceiver", "completeDownload akp path=" + path);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // Every queued entry is cleared, not only this download's entry, so any blocked
                // build can be requested again.
                AppUpgradeManager.downloadIds.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (path.startsWith("file://")) {
                        path = path.replace("file://", "");
                    }
                    if (TextUtils.isEmpty(path)) {
                        L.e("DownloadBroadcastReceiver N --- path is null");
                    }
                }
                // Percent-escapes are decoded; for example, "%20" becomes a space, so the path
                // matches the name on disk.
                String apkPath = Uri.decode(path);
                // If release has run, or appVersion has not been set, version is null and nothing
                // is installed.
                AppVersion version = AppUpgradeManager.getInstance().appVersion;
                if (version != null && !TextUtils.isEmpty(version.md5)
                        && Md5.checkMD5(version.md5, new File(apkPath))) {
                    AppUpgradeManager.getInstance().installApk(context, apkPath);
                } else {
                    L.e("DownloadBroadcastReceiver md5 check failed, path=" + apkPath);
                }
                // The event is posted with code 1 and the download id whether or not the MD5 check
                // passed. It is not posted when the path is empty.
                EventBus.getDefault().post(new DownloadFileEvent(1, reference));
            }
        }
    }

    /**
     * Gson model of the version reply. forceUpdate and update choose the dialog, desc is its text,
     * fileUrl is the download source, and md5 serves as both the queue key and the integrity
     * check.
     */
    public static class AppVersion {
        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;

        @SerializedName("version")
        public String version;

        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("size")
        public int size;

        @SerializedName("md5")
        public String md5;

        @SerializedName("forceUpdate")
        public boolean forceUpdate;

        @SerializedName("update")
        public boolean update;

        @SerializedName("fileUrl")
        public String fileUrl;

        @SerializedName("codeUrl")
        public String codeUrl;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("plist")
        public String plist;
    }

}
