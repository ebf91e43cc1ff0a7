package actions;

import android.os.Build;

import app.repository.ResponseMapper;
import app.screens.BaseResponseCheck;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.data.LoginData;
import co.kr.syletix.ekcmapp.data.request.UpdateAppInfoRequest;
import co.kr.syletix.ekcmapp.ui.MainActivity;

import data.AppRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.LogHolder;

/**
 * Receives this install's push token on the main screen (kind 5) and registers it, with the logged-in member, at
 * the app API.
 */
public final class ActivityAction implements Function1<Object, Object> {

	public final int kind;

	public final Object target;

	public ActivityAction(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object invoke(Object token) {
		if (token == null) {
			return Unit.INSTANCE;
		}
		LogHolder.logger.debug("push token received");
		final AppRepository repository = (AppRepository) ((MainActivity) target).webState.getValue();
		final LoginData login = App.instance.session.login;
		// the Kotlin defaults of UpdateAppInfoRequest, which Java has to pass itself
		final UpdateAppInfoRequest request = new UpdateAppInfoRequest(token.toString(), Build.VERSION.RELEASE, "20", "10",
				Build.MODEL, login != null ? login.getMbrNo() : null);
		repository.api.updateAppInfo(request).map(ResponseMapper.INSTANCE).onErrorReturn(ResponseMapper.INSTANCE)
				.subscribe(BaseResponseCheck.INSTANCE);
		return Unit.INSTANCE;
	}
}
