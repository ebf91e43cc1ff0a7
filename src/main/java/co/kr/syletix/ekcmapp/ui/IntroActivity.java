/*
 * Intro screen built on ScreenActivity with the shared App. It holds lazily created disposables
 * and a repository from ServiceFactory, and disposes the disposable container when the activity is
 * destroyed.
 */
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
		disposables = new LazyValue(ServiceFactory.sessionFactory);
		repository = new LazyValue(ServiceFactory.repositoryFactory);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		((CompositeDisposable) disposables.getValue()).dispose();
	}


	public final LazyValue disposables;

	public final LazyValue repository;
}
