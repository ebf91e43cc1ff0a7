/*
 * Plays a phone launch in the test host and prints what happens instead of asserting. The first
 * intent is a deep link, a push tap or the launcher intent, chosen from system properties. Each
 * intent is built into its activity, which is watched for about 2 s; new dialogs, web view URLs
 * and started activities are printed, and activities with a component are queued as further
 * screens. At the end it prints what the server received and stops it.
 */
package co.kr.syletix.ekcmapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a phone does: the launcher intent (or -Dlaunch.link=URI as a deep link, or
 * -Dlaunch.push=URL as a push tap), then runs the main looper and prints each screen, dialog and loaded URL.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer server = TestHost.startServer();
		try {
			// Gives the package a signing certificate before any screen starts.
			TestHost.signPackage("launcher certificate".getBytes("UTF-8"));
			ArrayDeque<Intent> intents = new ArrayDeque<>();
			intents.add(firstIntent());
			Dialog lastDialog = null;
			String lastUrl = null;
			// Stops when no screen is queued or after 60 screens, whichever comes first.
			for (int round = 0; round < 60 && !intents.isEmpty(); round++) {
				Intent intent = intents.poll();
				System.out.println("screen: " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
				// Builds and sets up the activity named by the intent's component.
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				// 40 ticks of 50 ms give each screen about 2 s of main-looper time.
				for (int tick = 0; tick < 40; tick++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
					Dialog dialog = ShadowDialog.getLatestDialog();
					// Prints a dialog once, when it is new and showing.
					if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
						lastDialog = dialog;
						System.out.println("dialog:" + describe(dialog));
					}
					WebView web = findWebView(activity.getWindow().getDecorView());
					// lastUrl carries across screens, so a URL is printed only when it differs
					// from the last one printed.
					if (web != null && shadowOf(web).getLastLoadedUrl() != null && !shadowOf(web).getLastLoadedUrl().equals(lastUrl)) {
						lastUrl = shadowOf(web).getLastLoadedUrl();
						System.out.println("web view loads: " + lastUrl);
					}
					Intent next = shadowOf(activity).getNextStartedActivity();
					// Intents without a component, such as an ACTION_VIEW for another app, are not
					// followed.
					if (next != null && next.getComponent() != null) {
						intents.add(next);
					}
				}
				if (activity.isFinishing()) {
					System.out.println("finished: " + activity.getLocalClassName());
				}
			}
			System.out.println("stand-in server received: " + server.events);
		} finally {
			server.stop();
		}
	}

	private static Intent firstIntent() {
		String link = System.getProperty("launch.link");
		String push = System.getProperty("launch.push");
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// launch.link wins over launch.push; both open LandingActivity, the link as the intent's
		// data and the push URL as the "link" extra.
		if (link != null) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName())
					.setClassName(context, "co.kr.syletix.ekcmapp.ui.LandingActivity");
		}
		if (push != null) {
			return new Intent().setClassName(context, "co.kr.syletix.ekcmapp.ui.LandingActivity").putExtra("link", push);
		}
		// With neither property set, the launch starts from the launcher intent of the app's
		// package.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** The texts the dialog shows (title, message, its own views' texts and the buttons). */
	private static String describe(Dialog dialog) {
		StringBuilder text = new StringBuilder();
		collectTexts(dialog.getWindow().getDecorView(), text);
		// trim drops the leading space of the first " [text]" piece.
		return text.toString().trim();
	}

	/**
	 * Walks the views depth first and appends each shown TextView as " [text]", e.g. a title
	 * "Notice" and a button "OK" give " [Notice] [OK]".
	 */
	private static void collectTexts(android.view.View view, StringBuilder text) {
		if (view instanceof android.widget.TextView && view.isShown()) {
			text.append(" [").append(((android.widget.TextView) view).getText()).append(']');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collectTexts(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * Depth-first search returning the first WebView found, or null.
	 */
	private static WebView findWebView(android.view.View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
