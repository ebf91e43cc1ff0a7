package app.serverswitch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.webkit.ValueCallback;

import app.logging.LogHolder;
import app.repository.ResponseMapper;
import app.repository.SchedulerProvider;
import app.repository.UserRepository;
import app.screens.SplashCallback;

import co.kr.syletix.ekcmapp.data.request.AppInfoRequest;
import co.kr.syletix.ekcmapp.data.response.AppInfoResponse;
import co.kr.syletix.ekcmapp.ui.IntroActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Runs after session cookies are removed. It hashes the app's signing certificates with SHA-1,
 * then requests app info through the intro screen.
 */
public final class SessionCookieCallback implements ValueCallback {
    public final ScreenActivity activity;

    public SessionCookieCallback(ScreenActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Boolean removed = (Boolean) value;
        ScreenActivity screen = activity;
        m5.a_2.i(screen, "this$0");
        LogHolder.logger.log("removeSessionCookies completed.");
        // Any ScreenActivity that is not an IntroActivity makes this cast throw.
        IntroActivity intro = (IntroActivity) screen;

        // SHA-1 of the app's signing certificate, sent along with the app info request
        String appHash = "";
        boolean logHash = true;
        try {
            PackageManager packageManager = intro.getPackageManager();
            String packageName = intro.getPackageName();
            if (Build.VERSION.SDK_INT >= 28) {
                // 134217728 is GET_SIGNING_CERTIFICATES, whose signingInfo exists only from API
                // 28.
                Signature[] signers = packageManager.getPackageInfo(packageName, 134217728).signingInfo.getApkContentsSigners();
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                m5.a_2.f(signers);
                // digest() resets the MessageDigest, so each signer is hashed on its own. With
                // several signers, only the last signer's hash is kept.
                for (Signature signer : signers) {
                    digest.update(signer.toByteArray());
                    byte[] hash = digest.digest();
                    m5.a_2.h(hash, "digest(...)");
                    appHash = i5.k_2.p(hash, "");
                }
            } else {
                // 64 is GET_SIGNATURES, the flag used below API 28.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                if (packageInfo == null) {
                    // Only a null package info suppresses the log line. After an exception the
                    // hash is still logged with its initial value.
                    logHash = false;
                } else {
                    Signature[] signatures = packageInfo.signatures;
                    m5.a_2.h(signatures, "signatures");
                    for (Signature signature : signatures) {
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA-1");
                            digest.update(signature.toByteArray());
                            byte[] hash = digest.digest();
                            m5.a_2.h(hash, "digest(...)");
                            appHash = i5.k_2.p(hash, "");
                        } catch (NoSuchAlgorithmException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves appHash as initialized, and the request below is still sent.
            e.printStackTrace();
        }
        if (logHash) {
            LogHolder.logger.log(a6.c_2.k("app hash: ", appHash));
        }

        UserRepository repository = (UserRepository) intro.userRepository.a();
        String model = Build.MODEL;
        m5.a_2.h(model, "MODEL");
        // The version and platform fields are fixed literals. Only the model and the hash vary by
        // device.
        AppInfoRequest request = new AppInfoRequest("1.0.1", "A", model, appHash);
        repository.getClass();
        f6.k_2<AppInfoResponse> call = repository.api.getAppInfo(request);
        ResponseMapper mapper = ResponseMapper.INSTANCE;
        call.getClass();
        // The response is handled by SplashCallback on the same intro activity.
        l6.a_2 disposable = new o6.b_2(call, mapper, 0).a(b6.c_2.a(SchedulerProvider.DEFAULT)).b(new SplashCallback(intro));
        g6.a_2 compositeDisposable = (g6.a_2) intro.compositeDisposable.a();
        m5.a_2.i(compositeDisposable, "compositeDisposable");
        compositeDisposable.b(disposable);
    }
}
