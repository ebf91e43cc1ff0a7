/*
 * Receives both launcher results for FileChooseHelper and turns them into the WebView's answer.
 * Kind 0 takes an activity result: on success it builds a URI array for filePathCallback,
 * otherwise it cancels through clearCallback. Any other kind takes the boolean permission result.
 * It either launches the pending capture intent or handles the denial, reading and updating the
 * helper's rationale fields.
 */
package app.webview;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import logging.LogHolder;
import logging.Logger;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import result.ActivityResultData;
import result.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FileChooserResultCallback implements ResultCallback {
    public final int kind;

    public final FileChooseHelper helper;

    public FileChooserResultCallback(FileChooseHelper helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onResult(Object obj) {
        boolean booleanValue;
        boolean showRationale;
        ClipData clipData;
        Uri[] uriArr;
        ArrayList arrayList;
        int kind = this.kind;
        Unit unit = null;
        FileChooseHelper fileChooseHelper = this.helper;
        switch (kind) {
            case 0:
                ActivityResultData activityResult = (ActivityResultData) obj;
                LogHolder.logger.debug("data:" + activityResult.data);
                // -1 is RESULT_OK; every other code, cancel included, answers the chooser with
                // null.
                if (-1 == activityResult.resultCode) {
                    // If no callback is pending, the result is dropped and nothing changes.
                    if (fileChooseHelper.filePathCallback != null) {
                        Intent intent = activityResult.data;
                        // A multiple selection arrives as ClipData, and each item's URI is
                        // collected in order.
                        if (intent == null || (clipData = intent.getClipData()) == null) {
                            arrayList = null;
                        } else {
                            IntRange range = RangesKt.until(0, clipData.getItemCount());
                            ArrayList clipUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                            Iterator it = range.iterator();
                            while (it.hasNext()) {
                                clipUris.add(clipData.getItemAt(((IntIterator) it).nextInt()).getUri());
                            }
                            arrayList = clipUris;
                        }
                        // Sources are tried in order: ClipData items, then the intent's single
                        // data URI through parseResult, then captured files. For example, a
                        // capture app that returns no data while cameraFile holds bytes yields
                        // just cameraUri. Files that are empty or absent give an empty array.
                        if (arrayList == null || (uriArr = (Uri[]) arrayList.toArray(new Uri[0])) == null) {
                            if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                                uriArr = WebChromeClient.FileChooserParams.parseResult(-1, intent);
                            } else {
                                ArrayList capturedUris = new ArrayList();
                                Uri uri = fileChooseHelper.cameraUri;
                                if (uri != null) {
                                    File file = fileChooseHelper.cameraFile;
                                    // A zero-length file means nothing was captured, so its URI is
                                    // left out.
                                    if (file != null && file.length() > 0) {
                                        capturedUris.add(uri);
                                    }
                                }
                                Uri uri2 = fileChooseHelper.videoUri;
                                if (uri2 != null) {
                                    File file2 = fileChooseHelper.videoFile;
                                    if (file2 != null && file2.length() > 0) {
                                        capturedUris.add(uri2);
                                    }
                                }
                                uriArr = (Uri[]) capturedUris.toArray(new Uri[0]);
                            }
                        }
                        ValueCallback valueCallback = fileChooseHelper.filePathCallback;
                        valueCallback.onReceiveValue(uriArr);
                        // Cleared so a later result or clearCallback cannot answer the same
                        // request again.
                        fileChooseHelper.filePathCallback = null;
                        return;
                    }
                    return;
                }
                fileChooseHelper.clearCallback();
                return;
            default:
                booleanValue = (Boolean) obj;
                // Granted: the intent saved by launchCamera now goes to the file launcher.
                if (booleanValue) {
                    LogHolder.logger.debug("카메라 권한 승인됨");
                    fileChooseHelper.fileLauncher.launch(fileChooseHelper.pendingIntent);
                    return;
                }
                showRationale = fileChooseHelper.activity.shouldShowRequestPermissionRationale("android.permission.CAMERA");
                // While this is false, the next launchCamera skips the request and goes straight
                // to the denied path.
                fileChooseHelper.needRequestPermission = showRationale;
                Logger logger = LogHolder.logger;
                logger.debug("카메라 권한 거부됨 Rationale:" + showRationale + ", prevRationale:" + fileChooseHelper.prevRationale);
                fileChooseHelper.clearCallback();
                // The dialog or denied action follows only when the rationale was false both
                // before and after the request; otherwise the attempt just ends after cancelling.
                if (showRationale || fileChooseHelper.prevRationale) {
                    return;
                }
                Function0 deniedAction = fileChooseHelper.permissionDeniedAction;
                if (deniedAction != null) {
                    deniedAction.invoke();
                    unit = Unit.INSTANCE;
                }
                // With no denied action set, the helper's dialog is shown instead.
                if (unit == null) {
                    fileChooseHelper.showPermissionDialog();
                    return;
                }
                return;
        }
    }
}
