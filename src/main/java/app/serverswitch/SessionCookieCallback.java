/*
 * Runs after session cookies have been removed. It hashes the app's signing certificate with SHA-1
 * and logs the hex result. It then sends an app info request with that hash and the device model,
 * and hands the mapped response to SplashCallback on the main thread. The activity is cast to
 * IntroActivity, so this callback needs one.
 */
package app.serverswitch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.webkit.ValueCallback;

import logging.LogHolder;
import app.repository.ResponseMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import data.AppRepository;
import app.screens.SplashCallback;

import co.kr.syletix.ekcmapp.data.request.AppInfoRequest;
import co.kr.syletix.ekcmapp.data.response.AppInfoResponse;
import co.kr.syletix.ekcmapp.ui.IntroActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

public final class SessionCookieCallback implements ValueCallback {
    public final ScreenActivity activity;

    public SessionCookieCallback(ScreenActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Boolean removed = (Boolean) value;
        ScreenActivity screen = activity;
        LogHolder.logger.log("removeSessionCookies completed.");
        // A ScreenActivity that is not an IntroActivity throws ClassCastException here.
        IntroActivity intro = (IntroActivity) screen;

        // SHA-1 of the app's signing certificate, sent along with the app info request
        String appHash = "";
        // This is cleared only when package info is null on older SDKs. The hash is still logged
        // when a lookup throws.
        boolean logHash = true;
        try {
            PackageManager packageManager = intro.getPackageManager();
            String packageName = intro.getPackageName();
            // SDK 28 and later use signingInfo, which is fetched with GET_SIGNING_CERTIFICATES
            // (134217728). Earlier versions use the signatures array, fetched with GET_SIGNATURES
            // (64).
            if (Build.VERSION.SDK_INT >= 28) {
                Signature[] signers = packageManager.getPackageInfo(packageName, 134217728).signingInfo.getApkContentsSigners();
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                Intrinsics.checkNotNull(signers);
                for (Signature signer : signers) {
                    digest.update(signer.toByteArray());
                    // digest() resets the MessageDigest, so each signer is hashed on its own. With
                    // several signers, appHash ends up holding the hex of the last one.
                    byte[] hash = digest.digest();
                    Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
                    appHash = StringUtils.toHex(hash, "");
                }
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                if (packageInfo == null) {
                    logHash = false;
                } else {
                    Signature[] signatures = packageInfo.signatures;
                    Intrinsics.checkNotNullExpressionValue(signatures, "signatures");
                    for (Signature signature : signatures) {
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA-1");
                            digest.update(signature.toByteArray());
                            byte[] hash = digest.digest();
                            Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
                            appHash = StringUtils.toHex(hash, "");
                        } catch (NoSuchAlgorithmException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup failure, such as an unknown package, is printed, and the code continues
            // with appHash unchanged.
            e.printStackTrace();
        }
        if (logHash) {
            LogHolder.logger.log(Intrinsics.stringPlus("app hash: ", appHash));
        }

        AppRepository repository = (AppRepository) intro.repository.getValue();
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        // The fixed version string and type code are sent together with the device model and the
        // computed hash.
        AppInfoRequest request = new AppInfoRequest("1.0.1", "A", model, appHash);
        repository.getClass();
        Single<AppInfoResponse> call = repository.api.getAppInfo(request);
        ResponseMapper mapper = ResponseMapper.INSTANCE;
        call.getClass();
        // The same mapper converts both success and error, so failures arrive at SplashCallback as
        // a mapped value instead of an error signal.
        Disposable disposable = call.map(mapper).onErrorReturn(mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashCallback(intro));
        CompositeDisposable compositeDisposable = (CompositeDisposable) intro.disposables.getValue();
        Intrinsics.checkNotNullParameter(compositeDisposable, "compositeDisposable");
        // The subscription is held together with the activity's other disposables.
        compositeDisposable.add(disposable);
    }
}
