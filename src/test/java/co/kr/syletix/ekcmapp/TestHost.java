package co.kr.syletix.ekcmapp;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests: the stand-in server, a signed package, and a main looper that runs until a condition. */
public final class TestHost {

	private TestHost() {
	}

	/** Starts the stand-in server on the port of the webapp.base setting. */
	public static StandInServer startServer() throws java.io.IOException {
		return new StandInServer(Uri.parse(System.getProperty("webapp.base")).getPort());
	}

	/** Runs the main looper (and waits for worker threads) until the condition holds or ~5 s pass. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Gives the installed package a signing certificate, as every installed app has on a phone. */
	public static void signPackage(byte[] certificate) {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		Signature[] signatures = {new Signature(certificate)};
		info.signatures = signatures;
		info.signingInfo = new SigningInfo();
		((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(signatures);
	}
}
