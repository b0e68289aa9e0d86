/*
 * Static helpers that request Android runtime permissions, send the user to system or vendor
 * permission screens, and test whether the camera, microphone, storage, device ID and location can
 * actually be used. requestPermission runs the AndPermission runtime flow and reports through
 * Callback; a permanent denial leads to showSettingDialog, whose confirm button opens the settings
 * page through setPermission with REQUEST_CODE_SETTING. Most probe methods first read the granted
 * state through PermissionChecker and then try the hardware or file system directly, because a
 * grant alone does not prove the resource works. The navigation helpers pick an Intent by
 * manufacturer and fall back to the app details page when a vendor screen fails to start. The
 * class has no mutable fields, but the storage probes share one marker file named PermissionUtil
 * in the external cache directory.
 */
package com.zenderen.android.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenderen.android.R;
import com.zenderen.android.log.L;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 权限申请工具类
 */

public class PermissionUtil {
    /**
     * 前往设置权限请求码
     */
    public static final int REQUEST_CODE_SETTING = 0x01;
    private static final String TAG = "PermissionUtil";

    /**
     * Private constructor: the class exposes only static helpers and is never instantiated.
     */
    private PermissionUtil() {

    }

    /**
     * 请求权限
     *
     * @param context
     * @param permission
     */
    public static void requestPermission(final Context context, final Callback callback, String... permission) {
        // Runs one AndPermission runtime request for all given permissions. The outcome goes to
        // the optional callback, and a null callback is simply skipped. On denial the callback
        // fires first; the settings dialog follows only if at least one denied permission was
        // refused permanently, and the dialog then lists every permission in the denied list.
        AndPermission.with(context)
                .runtime()
                .permission(permission).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (callback != null) {
                    callback.onDenied();
                }
                // After a permanent refusal a new runtime request shows no prompt, so the user is
                // pointed to system settings instead.
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    showSettingDialog(context, permissions);
                }
            }
        }).start();
    }


    /**
     * 当用户永久拒绝了权限时，
     * 在这个弹出框中提示用户打开权限
     *
     * @param context     上下文对象
     * @param permissions 没有权限的永远拒绝的权限
     */
    @SuppressLint("StringFormatInvalid")
    public static void showSettingDialog(final Context context, final List<String> permissions) {
        // 对权限名称进行一个转义成自己能看得明白的
        List<String> permissionNames = Permission.transformText(context, permissions);
        // 把集合拼成一个字符串
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        // The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
        // button. Only the confirm button acts; for example, two denied permissions appear as two
        // lines inside the resource message.
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands off to setPermission, which opens the app's permission settings
                        // tagged with REQUEST_CODE_SETTING.
                        setPermission(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The cancel listener is empty, so the button only dismisses the dialog and
                    // the permissions stay denied.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 设置当前权限
     *
     * @param context
     */
    private static void setPermission(Context context) {
        // 前往设置界面
        AndPermission.with(context).runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    /**
     * 授权页面
     *
     * @param context
     */
    public static void startPermissionActivity(Context context) {
        // The manufacturer comparison is exact and case-sensitive. Only "Xiaomi" and "vivo" select
        // the vendor screens, and any other value, including null, opens the standard app details
        // page.
        String manufacturer = DeviceUtil.getDeviceManufacturer();
        if (TextUtils.equals("Xiaomi", manufacturer)) {
            startMiuiPermissionActivity(context);
        } else if (TextUtils.equals("vivo", manufacturer)) {
            startVivoPermissionActivity(context);
        } else {
            startAppInfoActivity(context);
        }
    }

    /**
     * 在小米手机上打开权限管理
     *
     * @param context
     */
    public static void startMiuiPermissionActivity(Context context) {
        // MIUI's permission editor is reached through a vendor action plus an explicit component
        // in the security center package. The target activity class depends on the MIUI version.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

        int miuiVersion = DeviceUtil.getMiuiVersion();
        L.w("MiuiVersion--》" + miuiVersion);
        // Version 8 and above use PermissionsEditorActivity; lower versions, such as 7, use
        // AppPermissionsEditorActivity.
        if (miuiVersion >= 8) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        } else {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        }
        // NEW_TASK lets the call start from a non-Activity context, and CLEAR_TASK together with
        // it opens the screen in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_pkgname", context.getPackageName());
        // The app details page is started first and the MIUI editor second, so the editor sits on
        // top. If either start throws, the catch opens the details page again as the fallback.
        try {
            startAppInfoActivity(context);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startAppInfoActivity(context);
        }
    }

    /**
     * 打开Vivo权限
     *
     * @param context
     */
    public static void startVivoPermissionActivity(Context context) {
        Intent intent = new Intent();
        // Targets the top-level stock Settings activity, not a per-app screen. If it fails to
        // start, for example because the component is missing, the app details page opens instead.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startAppInfoActivity(context);
        }
    }

    /**
     * 检测摄像头是否能用
     *
     * @param context
     * @return
     */
    public static boolean isCameraCanUse(Context context) {
        // Works in two stages: the CAMERA grant, then an actual open of the camera. A grant does
        // not prove the hardware can be opened, because Camera.open throws when another app holds
        // the camera.
        boolean selfPermission = false;
        selfPermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        L.d("lmsg", "check self permission:" + selfPermission);
        if (!selfPermission) {
            return false;
        }

        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none. The getParameters call that follows then throws, and the catch turns that into
        // false.
        Camera mCamera = null;
        try {
            // 测试能否拿到相机
            mCamera = Camera.open();
            L.d("lmsg", "is camera null?" + (mCamera == null));
            // 测试相机是否能用
            mCamera.setParameters(mCamera.getParameters()); //通过获得相机的参数设置来判断相机的权限
            // vivo 机型通过反射读取 mHasPermission 判断权限
            if ("vivo".equals(DeviceUtil.getDeviceManufacturer())) {
                // On vivo devices the Camera object's private boolean mHasPermission is read by
                // reflection, and false marks the camera unusable even though open succeeded. If
                // the field does not exist, getDeclaredField throws and the method returns false.
                Field mHasPermission = mCamera.getClass().getDeclaredField("mHasPermission");
                mHasPermission.setAccessible(true);
                boolean result = (boolean) mHasPermission.get(mCamera);
                L.d("vivo 反射权限----" + result);
                if (!result) return false;

            }
            L.d("lmsg", "camera can use");
            return true;
        } catch (Exception e) {
            L.e("lmsg", e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Whatever the outcome, an opened camera is stopped and released so the probe does not
            // keep it locked. Release errors are only logged and do not change the return value
            // already chosen.
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                    mCamera.release();
                } catch (Exception e) {
                    L.d("lmsg", "exception when release");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 麦克风是否占用，是否可以开启
     *
     * @param context
     * @return
     */
    public static boolean isRecorderCanUse(Context context) {

        // Same probe as isAudioRecordAvailable, but it returns false at once when RECORD_AUDIO is
        // not granted.
        boolean result = true;

        boolean selfPermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (!selfPermission) {
            return selfPermission;
        }

        // Records at 8000 Hz, mono, 16-bit PCM with a buffer ten times the platform minimum; for
        // example, a minimum of 640 bytes gives 6400.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);

        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.d("ldx", "(PermissionUtil.java:142)isRecorderCanUse-->>不可用，无法进入初始化状态");
            // 录音不可用
            return false;
        }

        // The outer try exists for its finally, which releases the recorder on every exit from
        // this block, including the early returns. IllegalStateException from startRecording is
        // caught separately so its specific reason can be logged.
        try {
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.d("ldx", "(PermissionUtil.java:150)isRecorderCanUse-->>不可用，无法开始录制");
                // 录音不可用
                return false;
            }
            // startRecording can return without error while the recorder is still not recording.
            // The code treats that as the microphone being occupied, so only RECORDSTATE_RECORDING
            // counts as usable.
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.d("ldx", "(PermissionUtil.java:154)isRecorderCanUse-->>不可用, 被占用了");
                // 录音不可用
                releaseAudioRecorder(mAudioRecord);
                return false;
            }
            // 录音可用
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseAudioRecorder(mAudioRecord);

        }
        // Reached only after an unexpected exception was caught above, so the microphone is
        // reported unusable.
        return false;
    }

    /**
     * 能否获取到设备 ID
     *
     * @param context
     * @return
     */
    public static boolean isDeviceCanUse(Context context) {
        // True only when TelephonyManager returns a non-empty device ID. A null or empty ID gives
        // false, and so does any exception thrown while reading it.
        TelephonyManager mTelephonyMgr;
        String deviceId = "";
        boolean isEmpty = false;
        try {

            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyMgr.getDeviceId();
            Log.d("ldx", "(PermissionUtil.java:170)isDeviceCanUse-->>deviceId" + deviceId);
            isEmpty = TextUtils.isEmpty(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return !isEmpty;

    }

    /**
     * 是否有sd卡写权限，并且能在外部缓存目录中创建或删除文件
     *
     * @param context
     * @return
     */
    public static boolean isStorageCanUse(Context context) {
        // 能否创建文件
        boolean willCanUse = false;
        // 检测写入外部存储权限
        boolean storagePermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        // Without WRITE_EXTERNAL_STORAGE the method stops here. Otherwise it proves write access
        // by creating or deleting the PermissionUtil marker file in the external cache directory.
        if (!storagePermission) {
            return storagePermission;
        }

        File file = new File(context.getExternalCacheDir(), "PermissionUtil");
        // Creates the cache directory chain when it is missing, so createNewFile has a parent to
        // write into.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // If the marker is absent, it is created and then removed again in the finally block, so a
        // successful probe leaves nothing behind. If the marker already exists, deleting it is the
        // proof.
        if (!file.exists()) {
            try {
                willCanUse = file.createNewFile();
                return willCanUse && storagePermission;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (file.exists()) {
                    file.delete();
                }
            }
            // Reached only when createNewFile threw IOException.
            return false;
        }
        return file.delete() && storagePermission;
    }

    /**
     * Reports asynchronously whether the camera with id currCameraId is free, combined with the
     * CAMERA grant read once at registration. On first registration CameraManager reports each
     * known camera's current state, and later changes follow; only events for currCameraId reach
     * the caller. An available event unregisters the listener, while unavailable events keep it,
     * so the caller may get false one or more times before a final true. With a null handler,
     * events arrive on the calling thread's Looper.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void isCameraCanUseApi21(final Context context, @NonNull final String currCameraId, @NonNull final OnAvailabilityCallback callback) {
        boolean checkPermission = PermissionChecker.checkCallingOrSelfPermission(context.getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Copied into a final local so the anonymous callback can capture it; permission is not
        // re-checked per event.
        final boolean cameraPerm = checkPermission;
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        cameraManager.registerAvailabilityCallback(new CameraManager.AvailabilityCallback() {
            boolean isCanUse;

            @Override
            public void onCameraAvailable(String cameraId) {
                super.onCameraAvailable(cameraId);
                if (TextUtils.equals(currCameraId, cameraId)) {
                    // After this unregister no further events arrive, so at most one true is
                    // delivered per registration.
                    unregisterAvailabilityCallback();
                    isCanUse = true;
                    callback.setCameraAvailable(cameraPerm && isCanUse);
                }
            }

            @Override
            public void onCameraUnavailable(String cameraId) {
                super.onCameraUnavailable(cameraId);
                if (TextUtils.equals(currCameraId, cameraId)) {
                    isCanUse = false;
                    callback.setCameraAvailable(cameraPerm && isCanUse);
                }
            }

            private void unregisterAvailabilityCallback() {
                cameraManager.unregisterAvailabilityCallback(this);
            }
        }, null);
    }

    /**
     * 检测手机是否有前置摄像头
     *
     * @param context 上下文
     * @return 前置摄像头id ，-1 表示没有
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getFrontCameraId(Context context) {
        // Returns the first camera2 id whose LENS_FACING is front. The string "-1" means not found
        // and is also returned when CameraAccessException ends the scan. A null characteristics
        // object raises NullPointerException, which is not caught here.
        String frontCameraId = "-1";

        CameraManager mCameraManager =
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = mCameraManager.getCameraIdList();
            // 遍历所有摄像头
            for (int i = 0; i < cameraIds.length; i++) {
                String id = cameraIds[i];
                CameraCharacteristics characteristics =
                        mCameraManager.getCameraCharacteristics(cameraIds[i]);
                if (characteristics == null) {
                    throw new NullPointerException("No camera with id " + cameraIds[i]);
                }
                Integer result = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (result == CameraCharacteristics.LENS_FACING_FRONT) {
                    // 前置摄像头
                    frontCameraId = id;
                    break;
                }

            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return frontCameraId;
    }

    /**
     * 检测手机是否有后置摄像头
     *
     * @param context 上下文
     * @return 后置摄像头id ，-1 表示没有
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getBackCameraId(Context context) {
        // Same scan for LENS_FACING_BACK, and the first match wins: ids ["0", "1"] that are both
        // back-facing return "0". The string "-1" means none was found.
        String backCameraId = "-1";
        CameraManager mCameraManager =
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String id;
        try {
            String[] cameraIds = mCameraManager.getCameraIdList();
            // 遍历所有摄像头
            for (int i = 0; i < cameraIds.length; i++) {
                id = cameraIds[i];
                CameraCharacteristics characteristics =
                        mCameraManager.getCameraCharacteristics(cameraIds[i]);
                if (characteristics == null) {
                    throw new NullPointerException("No camera with id " + cameraIds[i]);
                }
                Integer result = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (result == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameraId = id;
                    break;
                }

            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return backCameraId;
    }

    /**
     * Opens the platform permission manager for this package through the MANAGE_APP_PERMISSIONS
     * action. No NEW_TASK flag is added, so the context must be an Activity, and a failure to
     * start reaches the caller as an exception.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void startManagePermissionActivity23(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MANAGE_APP_PERMISSIONS");
        intent.putExtra("android.intent.extra.PACKAGE_NAME", context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Starts the package installer's ManagePermissionsActivity by explicit component. There is no
     * fallback here, so a device without that component throws ActivityNotFoundException to the
     * caller.
     */
    public static void startManagePermissionActivity(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setComponent(new ComponentName("com.google.android.packageinstaller", "com.android.packageinstaller.permission.ui.ManagePermissionsActivity"));
        intent.putExtra("extra_pkgname", context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 打开应用信息页面
     *
     * @param context
     */
    public static void startAppInfoActivity(Context context) {
        // Opens the system App info page, identifying this app by a package: URI; NEW_TASK allows
        // any Context. The vendor helpers use this page as their fallback.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Checks only that the device declares some camera hardware; it says nothing about permission
     * or whether a camera is free.
     */
    public static boolean isCameraAvailable(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Returns {frontId, backId}, front first, with -1 when a direction is not found. Up to API 21
     * it uses the old Camera API, whose ids are indices; later levels parse camera2 id strings as
     * integers. The loops never break, so the last match wins: back ids 0 and 2 yield 2. An
     * exception resets both ids to -1.
     */
    private static int[] getCameras(Context context) {
        int camBackId = -1;
        int camFrontId = -1;

        int numberOfCameras = 0;

        // API 21 及以下用 Camera 查询镜头朝向，之后用 camera2 的 CameraManager
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            try {
                numberOfCameras = Camera.getNumberOfCameras();

                for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                    android.hardware.Camera.CameraInfo info =
                            new android.hardware.Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camBackId = cameraId;

                    }
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camFrontId = cameraId;

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                camBackId = -1;
                camFrontId = -1;
            }

        } else {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameras = manager.getCameraIdList();
                for (String cameraId : cameras) {
                    CameraCharacteristics properties = manager.getCameraCharacteristics(cameraId);
                    Integer lensDirection = properties.get(CameraCharacteristics.LENS_FACING);
                    if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        camBackId = Integer.parseInt(cameraId);
                    } else if (lensDirection == CameraCharacteristics.LENS_FACING_FRONT) {
                        camFrontId = Integer.parseInt(cameraId);
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                camBackId = -1;
                camFrontId = -1;
            }

        }

        L.d("back camera exists ? " + (camBackId > -1) + " id = " + camBackId);
        L.d("front camera exists ? " + (camFrontId > -1) + " id = " + camFrontId);

        return new int[]{camFrontId, camBackId};
    }


    /**
     * Same microphone probe as isRecorderCanUse without the permission check, so it needs no
     * Context.
     */
    public static boolean isAudioRecordAvailable() {

        boolean result = true;


        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);

        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            L.e("AudioRecord ---》 不可用，无法进入初始化状态");
            // 录音不可用
            return false;
        }

        try {
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                L.e("AudioRecord ---》 不可用，无法开始录制");
                // 录音不可用
                return false;
            }
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                L.e("AudioRecord ---》 不可用, 被占用了");
                // 录音不可用
                releaseAudioRecorder(mAudioRecord);
                return false;
            }
            // 录音可用
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseAudioRecorder(mAudioRecord);

        }
        return false;
    }

    /**
     * Tolerates null; after release() the recorder must not be used again.
     */
    private static void releaseAudioRecorder(AudioRecord mAudioRecord) {
        if (mAudioRecord != null) {
            mAudioRecord.release();
        }
    }

    /**
     * Outcome of requestPermission: onGranted when the request is granted, onDenied when some
     * permission is refused.
     */
    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * Receives the combined grant and availability answer from isCameraCanUseApi21, possibly
     * several times per registration.
     */
    public interface OnAvailabilityCallback {
        void setCameraAvailable(boolean isAvailable);
    }

    /**
     * Unlike isStorageCanUse, this probe runs the file test even without the permission, and a
     * newly created marker is not deleted. Calls therefore alternate between creating and deleting
     * it; with the grant held, both give true, and without it, false.
     */
    public static boolean checkWriteStorage(Context context){
        boolean storagePermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        L.d("checkWriteStorage--->" + storagePermission);
        File outFile = new File(context.getExternalCacheDir(), "PermissionUtil");
        if (!outFile.getParentFile().exists()){
            outFile.getParentFile().mkdirs();
        }
        if (!outFile.exists()){
            boolean created = false;
            try {
                created = outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            L.d("checkWriteStorage 最终--->" + (created && storagePermission));
            return created && storagePermission;
        }
        return outFile.delete() && storagePermission;
    }

    /**
     * Both conditions must hold: the READ_EXTERNAL_STORAGE grant and File.canRead on the public
     * Downloads directory.
     */
    public static boolean checkReadStorage(Context context){
        boolean storagePermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        L.d("checkReadStorage 权限--->" + storagePermission);
        File outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        L.d("checkReadStorage 最终--->" + (outFile.canRead() && storagePermission));
        return outFile.canRead() && storagePermission;
    }

    /**
     * True when either fine or coarse location is granted, so coarse alone is enough.
     */
    public static boolean checkLocation(Context context){
        boolean fineLocalPermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocalPermission = PermissionChecker.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return fineLocalPermission||coarseLocalPermission;

    }
}
