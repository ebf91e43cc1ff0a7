/*
 * Screen with no UI of its own. On create it opens MainActivity when the App is initialized and
 * the intro screen otherwise. It copies a push link, or the query of a deep link that matches the
 * app's scheme and host, into the outgoing Intent, starts that Intent and finishes itself.
 */
package co.kr.syletix.ekcmapp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;

import kotlin.text.StringsKt;

import access.AppAccessor;

import androidx.appcompat.app.AppCompatActivity;

import logging.LogHolder;

import text.StringUtils;

import app.serverswitch.AppState;
import app.serverswitch.BaseApplication;

public final class LandingActivity extends AppCompatActivity {

	public final AppState appHost;

	public LandingActivity() {
		super();
		appHost = AppAccessor.getApp();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		routeLaunch(savedInstanceState);
	}

	public final void routeLaunch(final Bundle savedInstanceState) {
		// routeLaunch is the whole body of onCreate, so it must call super.onCreate first.
		super.onCreate(savedInstanceState);
		AppState host = appHost;
		new StringBuilder("Landing: ").append(getIntent()).append(", extras: ").append(StringUtils.bundleToString(getIntent().getExtras()));
		final Intent intent;
		// When the app is initialized, an existing main screen is brought to the front (CLEAR_TOP
		// with SINGLE_TOP). Otherwise the task is cleared and the intro screen starts in a fresh
		// task.
		if (((BaseApplication) host).initialized) {
			LogHolder.logger.info("app is alive");
			intent = new Intent((Context) this, ((App) host).mainActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			LogHolder.logger.info("app is NOT alive");
			intent = new Intent((Context) this, ((App) host).splashActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		// A "link" extra from a push message takes precedence over the intent's data URI.
		if (getIntent().getStringExtra("link") != null) {
			intent.putExtra("extra_push", true);
			intent.putExtra("extra_push_web_link", getIntent().getStringExtra("link"));
		} else {
			final String dataString = getIntent().getDataString();
			if (dataString != null && dataString.length() != 0) {
				Uri parse = Uri.parse(dataString);
				Context context = (App) host;
				String string = context.getString(R.string.app_scheme);
				// The scheme and host are compared case-insensitively to the app_scheme and
				// app_host resources. Only when both match is the query forwarded: a matching URI
				// with query "a=1" yields extra_link "a=1", and other URIs add no extras.
				if (StringsKt.equals(string, parse.getScheme(), true)) {
					String string2 = context.getString(R.string.app_host);
					if (StringsKt.equals(string2, parse.getHost(), true)) {
						String str = null;
						try {
							str = Uri.parse(getIntent().getDataString()).getQuery();
						} catch (Exception e) {
						}
						intent.putExtra("extra_is_deep_link", true);
						intent.putExtra("extra_link", str);
					}
				}
			}
		}
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back never returns to it.
		finish();
	}
}
