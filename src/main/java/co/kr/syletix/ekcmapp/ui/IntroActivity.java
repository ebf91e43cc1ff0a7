package co.kr.syletix.ekcmapp.ui;

import access.AppAccessor;

import io.reactivex.disposables.CompositeDisposable;

import app.screens.ServiceFactory;

import app.serverswitch.ScreenActivity;

import core.LazyValue;

public final class IntroActivity extends ScreenActivity {

	static public final int DEFAULT_TAB = 0;


	public IntroActivity() {
		super(AppAccessor.getApp());
		appRepository = new LazyValue(ServiceFactory.sessionFactory);
		userRepository = new LazyValue(ServiceFactory.repositoryFactory);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		((CompositeDisposable) appRepository.getValue()).dispose();
	}


	public final LazyValue appRepository;

	public final LazyValue userRepository;
}
