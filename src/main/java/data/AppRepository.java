package data;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import app.network.retry.HeaderInterceptor;
import config.ServerConfig;
import config.WebConfig;
import io.reactivex.schedulers.Schedulers;
import logging.LogHolder;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app API client: Retrofit over OkHttp with Gson and RxJava 2. Every request carries the given user agent
 * and the WebView's cookies of the web site, and cookies the API sets go back into the WebView's store.
 */
public final class AppRepository {

	public final String userAgent;
	public final String baseUrl;
	public final AppApi api;

	public AppRepository(String userAgent) {
		this.userAgent = userAgent;
		this.baseUrl = ServerConfig.apiUrl(WebConfig.currentServer());
		String cookieUrl = WebConfig.baseUrl;
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(new HeaderInterceptor(userAgent, 2))
				.addInterceptor(new HeaderInterceptor(cookieUrl, 0))
				.addInterceptor(new HeaderInterceptor(cookieUrl, 1))
				.build();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create(new Gson()))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
				.build();
		this.api = retrofit.create(AppApi.class);
		LogHolder.logger.debug("app API " + baseUrl);
	}
}
