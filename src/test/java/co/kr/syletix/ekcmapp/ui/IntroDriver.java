package co.kr.syletix.ekcmapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import co.kr.syletix.ekcmapp.TestHost;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the intro for the tests: the stand-in server with the intro settings, the launch, its dialogs and the next screen. */
public final class IntroDriver {

	/** The signing certificate whose SHA-1 the intro settings accept. */
	public static final byte[] CERTIFICATE = "T4 intro test certificate".getBytes(StandardCharsets.UTF_8);

	private IntroDriver() {
	}

	/** Signs the package with CERTIFICATE and starts the stand-in server with src/test/resources/standin-intro.properties. */
	public static StandInServer start() throws Exception {
		TestHost.signPackage(CERTIFICATE);
		System.setProperty("standin.settings", "src/test/resources/standin-intro.properties");
		try {
			return TestHost.startServer();
		} finally {
			System.clearProperty("standin.settings");
		}
	}

	public static Intent launcherIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Starts the intro with intent, as the system does. */
	public static IntroActivity launch(Intent intent) {
		return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
	}

	/** The next screen activity starts (null if none within the wait). */
	public static Intent awaitStarted(Activity activity) throws InterruptedException {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next alert dialog shown after the one given (null for any). */
	public static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** TestHost.idleUntil, up to four times: the first call of a run loads the HTTP stack, which is slow on a busy host. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 4 && !TestHost.idleUntil(condition); i++) {
		}
	}

	public static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses a button of the dialog as the user does. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
