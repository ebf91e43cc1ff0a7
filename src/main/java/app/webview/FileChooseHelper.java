/*
 * Backs a WebView file chooser. It builds capture intents from the page's accepted MIME types,
 * launches them through an activity-result launcher, and guards camera launches with a runtime
 * permission request. Capture intents target new files under the cache directory and store each
 * file and its content URI in fields that FileChooserResultCallback reads later to build the
 * answer. FileChooserResultCallback kind 0 handles the launched activity's result and kind 1 the
 * permission result. Answers go to the ValueCallback in filePathCallback, which is set to null
 * after each answer.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import compat.AlertBuilder;
import compat.AlertParams;

import app.serverswitch.NoOpClickListener;
import app.serverswitch.SelectionClickListener;
import app.serverswitch.SplashActivity;

import co.kr.syletix.ekcmapp.R;

import kotlin.collections.ArraysKt;
import contracts.PermissionContract;
import contracts.StartForResultContract;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import logging.LogHolder;
import logging.Logger;
import result.RegisteredLauncher;
import result.ResultLauncher;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class FileChooseHelper {

    /**
     * Used to ask whether a permission rationale should be shown; it is the same SplashActivity as
     * context.
     */
    public final Activity activity;

    /**
     * Optional hook that runs instead of showPermissionDialog when the camera permission is
     * refused with no rationale. This constructor leaves it null, so the dialog is shown.
     */
    public final Function0 permissionDeniedAction;

    public final Activity context;

    /**
     * Launches the chooser or capture intent; its result goes to FileChooserResultCallback kind 0.
     */
    public final ResultLauncher fileLauncher;
    /**
     * Requests one permission; the granted flag goes to FileChooserResultCallback kind 1.
     */
    public final ResultLauncher permissionLauncher;
    /**
     * The WebView's pending answer target. clearCallback and the result callback set it to null
     * after answering, so one assignment is answered at most once.
     */
    public ValueCallback filePathCallback;
    /**
     * File and URI of the latest image capture. The result callback returns the URI only if the
     * file has non-zero length.
     */
    public File cameraFile;
    public Uri cameraUri;
    /**
     * File and URI of the latest video capture, checked the same way as the image pair.
     */
    public File videoFile;
    public Uri videoUri;
    /**
     * Intent held while the camera permission is requested. The permission callback launches it
     * once the permission is granted.
     */
    public Intent pendingIntent;
    /**
     * Rationale state just before the last permission request, compared with the state after a
     * denial.
     */
    public boolean prevRationale;
    /**
     * True until the first denial. After that it mirrors the rationale state, so false means the
     * next launch skips the request and goes to the denied path.
     */
    public boolean needRequestPermission;

    /**
     * Registers both launchers on the activity; their callbacks share this helper's fields.
     */
    public FileChooseHelper(SplashActivity splashActivity) {
        this.activity = splashActivity;
        this.permissionDeniedAction = null;
        this.context = splashActivity;
        StartForResultContract startContract = new StartForResultContract();
        RegisteredLauncher registerForActivityResult = splashActivity.registerForActivityResult(startContract, new FileChooserResultCallback(this, 0));
        this.fileLauncher = registerForActivityResult;
        PermissionContract permissionContract = new PermissionContract(0);
        RegisteredLauncher registerForActivityResult2 = splashActivity.registerForActivityResult(permissionContract, new FileChooserResultCallback(this, 1));
        this.permissionLauncher = registerForActivityResult2;
        // Starts true, so the first camera launch always asks the system.
        this.needRequestPermission = true;
    }

    /**
     * Answers the pending chooser request with null, meaning no files, then drops it so no later
     * result can reach it.
     */
    public final void clearCallback() {
        ValueCallback valueCallback = this.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    public static Intent createChooserIntent(WebChromeClient.FileChooserParams fileChooserParams) {
        Intent createIntent = fileChooserParams.createIntent();
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        ArrayList arrayList = new ArrayList();
        for (String str : acceptTypes) {
            if (!StringsKt.isBlank(str)) {
                arrayList.add(str);
            }
        }
        if (!arrayList.isEmpty()) {
            createIntent.putExtra("android.intent.extra.MIME_TYPES", (String[]) arrayList.toArray(new String[0]));
        }
        return createIntent;
    }

    /**
     * Returns the capture intents that match the accept types. Each created capture intent also
     * replaces the camera or video file fields. For example, {"image/png", "video/mp4"} yields
     * image and video capture, each only if some activity resolves it.
     */
    public final Intent[] createIntents(WebChromeClient.FileChooserParams fileChooserParams) {
        Intent[] intentArr = new Intent[0];
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        int typeCount = 0;
        for (String type : acceptTypes) {
            if (!StringsKt.isBlank(type)) {
                typeCount++;
            }
        }
        Intent recordIntent = null;
        Context context = this.context;
        // No usable accept type means any file, so image capture, video capture and sound
        // recording are all offered.
        if (typeCount == 0) {
            Intent[] intentArr2 = new Intent[1];
            intentArr2[0] = createImageCaptureIntent();
            Intent createVideoCaptureIntent = createVideoCaptureIntent();
            // The array grows one slot at a time; a null entry marks a capture kind with no
            // handler.
            Object[] copyOf = Arrays.copyOf(intentArr2, intentArr2.length + 1);
            copyOf[intentArr2.length] = createVideoCaptureIntent;
            Intent[] intentArr3 = (Intent[]) copyOf;
            // Recording is added only if some activity resolves the action; otherwise recordIntent
            // stays null.
            Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                recordIntent = intent;
            }
            Object[] copyOf2 = Arrays.copyOf(intentArr3, intentArr3.length + 1);
            copyOf2[intentArr3.length] = recordIntent;
            intentArr = (Intent[]) copyOf2;
        } else {
            String[] acceptTypes2 = fileChooserParams.getAcceptTypes();
            int imageCount = 0;
            for (String type : acceptTypes2) {
                // The prefix test ignores case, so "IMAGE/JPEG" also counts; the video/ and audio/
                // checks below work the same way.
                if (StringsKt.startsWith(type, "image/", true)) {
                    imageCount++;
                }
            }
            if (imageCount > 0) {
                Intent createImageCaptureIntent = createImageCaptureIntent();
                intentArr = (Intent[]) Arrays.copyOf(intentArr, intentArr.length + 1);
                intentArr[intentArr.length - 1] = createImageCaptureIntent;
            }
            String[] acceptTypes3 = fileChooserParams.getAcceptTypes();
            int videoCount = 0;
            for (String type : acceptTypes3) {
                if (StringsKt.startsWith(type, "video/", true)) {
                    videoCount++;
                }
            }
            if (videoCount > 0) {
                Intent createVideoCaptureIntent2 = createVideoCaptureIntent();
                intentArr = (Intent[]) Arrays.copyOf(intentArr, intentArr.length + 1);
                intentArr[intentArr.length - 1] = createVideoCaptureIntent2;
            }
            String[] acceptTypes4 = fileChooserParams.getAcceptTypes();
            int audioCount = 0;
            for (String type : acceptTypes4) {
                if (StringsKt.startsWith(type, "audio/", true)) {
                    audioCount++;
                }
            }
            if (audioCount > 0) {
                Intent intent2 = new Intent("android.provider.MediaStore.RECORD_SOUND");
                if (intent2.resolveActivity(context.getPackageManager()) != null) {
                    recordIntent = intent2;
                }
                intentArr = (Intent[]) Arrays.copyOf(intentArr, intentArr.length + 1);
                intentArr[intentArr.length - 1] = recordIntent;
            }
        }
        // filterNotNull removes the capture kinds that no activity handles.
        return (Intent[]) ArraysKt.filterNotNull(intentArr).toArray(new Intent[0]);
    }

    /**
     * Returns null if no activity handles image capture. Otherwise it makes sure the temp_pic
     * cache directory exists and deletes the files there that CameraFileFilter selects. It then
     * points the output at a new time-stamped JPEG, served through the provider authority made of
     * the package name plus ".fileprovider".
     */
    public final Intent createImageCaptureIntent() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Activity context = this.context;
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, "/temp_pic");
        if (!file.exists()) {
            // A failed mkdirs is only logged; the URI is still built for the file below.
            if (!file.mkdirs()) {
                LogHolder.logger.error("mkdirs fail " + file.getAbsolutePath());
            }
        } else {
            File[] listFiles = file.listFiles(new CameraFileFilter(1));
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!file2.delete()) {
                        LogHolder.logger.error("delete fail " + file2.getAbsolutePath());
                    }
                }
            }
        }
        File file3 = new File(file, "Camera_" + System.currentTimeMillis() + ".jpg");
        // The output extra carries this content URI rather than a path, so the capture activity
        // writes the file through the FileProvider.
        this.cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file3);
        // Stored so the result callback can check the file's length before returning the URI.
        this.cameraFile = file3;
        intent.putExtra("output", this.cameraUri);
        return intent;
    }

    /**
     * Launches the intent directly unless the manifest declares CAMERA and it is not granted. In
     * that case, if needRequestPermission is false and no rationale is due, it cancels the chooser
     * and runs permissionDeniedAction or shows the dialog. Otherwise it saves the intent and
     * rationale state and requests the permission, leaving the launch to the permission callback.
     */
    public final void launchCamera(Intent intent) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            Context context = this.context;
            // API 33 and above use the flags-object overload; older levels pass 4096
            // (GET_PERMISSIONS) so requestedPermissions is filled.
            String[] strArr = (sdkInt >= 33
                    ? context.getPackageManager().getPackageInfo(context.getPackageName(), BackCompat.getPackageInfoFlags())
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 4096)).requestedPermissions;
            if (ArraysKt.contains(strArr, "android.permission.CAMERA")) {
                Logger logger = LogHolder.logger;
                logger.debug("camera permission declared");
                // A non-zero value means the permission is not PERMISSION_GRANTED.
                if (context.checkSelfPermission("android.permission.CAMERA") != 0) {
                    boolean showRationale = this.activity.shouldShowRequestPermissionRationale("android.permission.CAMERA");
                    logger.debug("camera permission required rationale:" + showRationale + ", isNeedRequestPermission: " + this.needRequestPermission);
                    if (!this.needRequestPermission && !showRationale) {
                        clearCallback();
                        Function0 deniedAction = this.permissionDeniedAction;
                        Unit unit;
                        if (deniedAction != null) {
                            deniedAction.invoke();
                            unit = Unit.INSTANCE;
                        } else {
                            unit = null;
                        }
                        // unit stays null only when no denied action exists, so a set action
                        // replaces the dialog.
                        if (unit == null) {
                            showPermissionDialog();
                        }
                    } else {
                        // Saved so the permission callback can tell whether the rationale state
                        // changed.
                        this.prevRationale = showRationale;
                        this.pendingIntent = intent;
                        this.permissionLauncher.launch("android.permission.CAMERA");
                    }
                    return;
                }
            }
            // Also reached when CAMERA is not declared or is already granted.
            this.fileLauncher.launch(intent);
        } catch (Throwable error) {
            // getPackageInfo can throw the checked NameNotFoundException; sneakyThrow lets it
            // propagate without being wrapped.
            throw sneakyThrow(error);
        }
    }

    /**
     * Shows an alert with a Korean message about the camera permission. OK goes to a
     * SelectionClickListener bound to this helper, and Cancel to a NoOpClickListener.
     */
    public final void showPermissionDialog() {
        Context context = this.context;
        AlertBuilder alertBuilder = new AlertBuilder(context, R.style.LightDialogAlert);
        Object params = alertBuilder.params;
        ((AlertParams) params).message = "카메라 권한이 필요 합니다.\n권한 설정을 위해 설정 창으로 이동 하시겠습니까?";
        String okText = ((AlertParams) params).context.getString(android.R.string.ok);
        SelectionClickListener listener = new SelectionClickListener(1, this);
        AlertParams alertParams2 = (AlertParams) params;
        alertParams2.positiveText = okText;
        alertParams2.positiveListener = listener;
        String cancelText = ((AlertParams) params).context.getString(android.R.string.cancel);
        NoOpClickListener cancelListener = new NoOpClickListener(1);
        AlertParams alertParams1 = (AlertParams) params;
        alertParams1.negativeText = cancelText;
        alertParams1.negativeListener = cancelListener;
        alertBuilder.create().show();
    }

    /**
     * Video counterpart of createImageCaptureIntent: same checks, but it uses the temp_video
     * directory, CameraFileFilter kind 0, and an .mp4 target stored in videoFile and videoUri.
     */
    public final Intent createVideoCaptureIntent() {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        Activity context = this.context;
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, "/temp_video");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogHolder.logger.error("mkdirs fail " + file.getAbsolutePath());
            }
        } else {
            File[] listFiles = file.listFiles(new CameraFileFilter(0));
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!file2.delete()) {
                        LogHolder.logger.error("delete fail " + file2.getAbsolutePath());
                    }
                }
            }
        }
        File file3 = new File(file, "Camera_" + System.currentTimeMillis() + ".mp4");
        this.videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file3);
        this.videoFile = file3;
        intent.putExtra("output", this.videoUri);
        return intent;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the throwable passes through unchanged; the
        // declared return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
