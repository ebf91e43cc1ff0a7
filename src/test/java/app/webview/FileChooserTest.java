/*
 * MainActivity's WebChromeClient.onShowFileChooser is driven directly, with hand-built
 * FileChooserParams and a callback that records what the page would receive. Intents the activity
 * then starts are read from the shadow activity, and results are fed back through receiveResult.
 * setUp registers a media app for each capture action so the package manager resolves them, then
 * opens the main screen against the test server. The tests cover which capture intents join the
 * chooser, the camera permission round trip, and the URI lists handed back.
 */
package app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** <input type=file>: the chooser and capture intents, the camera permission, and the URIs handed back. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

	/**
	 * The sound-recorder action, written out as a string.
	 */
	private static final String RECORD_SOUND = "android.provider.MediaStore.RECORD_SOUND";

	private StandInServer server;
	private MainActivity activity;
	private WebView web;
	/** What the page's callback received, one entry per call ("null" for a null value). */
	private final List<String> received = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		// Without this resolve info no app handles these actions. Each entry gets an activity name
		// built from the action's last segment, for example "RECORD_SOUND" for the sound action.
		for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, RECORD_SOUND}) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new ActivityInfo();
			app.activityInfo.packageName = "com.example.media";
			app.activityInfo.name = "com.example.media." + action.substring(action.lastIndexOf('.') + 1);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), app);
		}
		activity = MainScreen.start();
		web = MainScreen.webView(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page's file input as the web view reports it. */
	private void choose(boolean capture, int mode, String... acceptTypes) {
		// These params mimic a page's file input. createIntent always returns a generic
		// GET_CONTENT intent, so any filtering seen in the chooser comes from the client.
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			public int getMode() {
				return mode;
			}

			public String[] getAcceptTypes() {
				return acceptTypes;
			}

			public boolean isCaptureEnabled() {
				return capture;
			}

			public CharSequence getTitle() {
				return null;
			}

			public String getFilenameHint() {
				return null;
			}

			public Intent createIntent() {
				return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
			}
		};
		// true means the client keeps the callback. Each callback call appends "null" or the URI
		// array as text.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web,
				uris -> received.add(uris == null ? "null" : Arrays.toString(uris)), params));
	}

	/**
	 * Lists the actions of the chooser's initial intents in order; a missing extra gives an empty
	 * array.
	 */
	private static String[] actions(Intent chooser) {
		Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		String[] actions = new String[initial == null ? 0 : initial.length];
		for (int i = 0; i < actions.length; i++) actions[i] = ((Intent) initial[i]).getAction();
		return actions;
	}

	@Test
	public void acceptTypesPickTheCaptureIntentsBesideTheChooser() {
		// The camera permission is granted up front, so each chooser opens at once without a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		// The accept types are copied into EXTRA_MIME_TYPES on the content intent.
		assertArrayEquals(new String[] {"image/*"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
		// The default passed here is true, so reading false proves MODE_OPEN set the flag to
		// false.
		assertFalse(content.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
		// An image type offers only image capture.
		assertArrayEquals(new String[] {MediaStore.ACTION_IMAGE_CAPTURE}, actions(chooser));
		Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture output is a FileProvider content URI under temp_pic whose file name starts
		// with Camera_.
		assertTrue(output.toString(), output.toString().startsWith("content://co.kr.syletix.ekcmapp.fileprovider/temp_pic/Camera_"));

		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "video/mp4", "audio/*");
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		// Video and audio types add video capture and the sound recorder, in that order, and
		// MODE_OPEN_MULTIPLE allows several picks.
		assertArrayEquals(new String[] {MediaStore.ACTION_VIDEO_CAPTURE, RECORD_SOUND}, actions(chooser));

		// An empty accept type adds no MIME filter and offers all three capture intents.
		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN, "");
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertFalse(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_MIME_TYPES));
		assertArrayEquals(new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, RECORD_SOUND}, actions(chooser));

		// With capture enabled, the chooser's main intent is image capture itself rather than
		// GET_CONTENT.
		choose(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void cameraIsAskedForAndADenialForGoodOffersTheAppSettings() throws Exception {
		// The camera is not granted here, so the chooser is held back until the permission answer
		// arrives.
		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
		// Robolectric records the permission request as a started activity. Taking it from the
		// queue here means the next read returns the chooser.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// Granting the permission lets the held-back chooser start.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		asked = shadowOf(activity).getLastRequestedPermission();
		// Denying the permission leads to a dialog offering the app settings.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("카메라 권한이 필요 합니다.\n권한 설정을 위해 설정 창으로 이동 하시겠습니까?", String.valueOf(shadowOf(settings).getMessage()));
		// Two file requests have been made by now, and the callback holds two null entries;
		// neither produced a file.
		assertEquals(List.of("null", "null"), received);
		// The positive button opens this app's details page in system settings.
		settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals(Uri.parse("package:co.kr.syletix.ekcmapp"), details.getData());
	}

	@Test
	public void resultUrisReachThePageAndACancelGivesNull() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Uri a = Uri.parse("content://media/external/images/1");
		Uri b = Uri.parse("content://media/external/images/2");

		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/*");
		Intent picked = new Intent();
		// Several picks arrive as ClipData items and reach the page as one array, in item order.
		picked.setClipData(new ClipData("files", new String[] {"image/*"}, new ClipData.Item(a)));
		picked.getClipData().addItem(new ClipData.Item(b));
		answer(Activity.RESULT_OK, picked);

		// (a single data URI goes through FileChooserParams.parseResult, which needs the WebView provider the host lacks)
		choose(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		// Nothing was written to the camera file, and the page receives an empty array.
		answer(Activity.RESULT_OK, null);
		choose(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		// The helper exposes the file and URI of the current capture, so the test can write the
		// photo the camera app would have saved.
		FileChooseHelper helper = activity.chromeClient.getFileChooseHelper();
		try (FileOutputStream photo = new FileOutputStream(helper.cameraFile)) {
			photo.write(new byte[] {1, 2, 3});
		}
		Uri photoUri = helper.cameraUri;
		// The camera file now has bytes, and the page receives its URI.
		answer(Activity.RESULT_OK, null);

		choose(false, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*");
		// A cancelled result sends null to the page.
		answer(Activity.RESULT_CANCELED, null);

		assertEquals(List.of("[" + a + ", " + b + "]", "[]", "[" + photoUri + "]", "null"), received);
	}

	/**
	 * Returns the result to the activity as the answer to the most recent intent it started for a
	 * result.
	 */
	private void answer(int resultCode, Intent data) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}
}
