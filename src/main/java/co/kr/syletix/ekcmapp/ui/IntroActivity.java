package co.kr.syletix.ekcmapp.ui;

import access.AppAccessor;

import repository.ScreenRepository;

import app.screens.ServiceFactory;

import serverswitch.ServerBaseActivity;

import stdlib.LazyValue;

public final class IntroActivity extends ServerBaseActivity {

	static public final int DEFAULT_TAB = 0;


	public IntroActivity() {
		super(AppAccessor.getApp());
		appRepository = new LazyValue(ServiceFactory.APP);
		userRepository = new LazyValue(ServiceFactory.USER);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		((ScreenRepository) appRepository.getValue()).close();
	}


	public final LazyValue appRepository;

	public final LazyValue userRepository;
}
