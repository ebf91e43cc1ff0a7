package data;

import co.kr.syletix.ekcmapp.data.LoginData;
import co.kr.syletix.ekcmapp.data.request.AppInfoRequest;
import co.kr.syletix.ekcmapp.data.request.UpdateAppInfoRequest;
import co.kr.syletix.ekcmapp.data.response.AgreeInfoResponse;
import co.kr.syletix.ekcmapp.data.response.AppInfoResponse;
import co.kr.syletix.ekcmapp.data.response.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app API (relative to config.ServerConfig.apiUrl).
 */
public interface AppApi {

	/** Version check, hash check and splash of the intro. */
	@POST("app/info")
	Single<AppInfoResponse> getAppInfo(@Body AppInfoRequest request);

	/** Registers the device's push token (and the member, once logged in). */
	@POST("app/update")
	Single<BaseResponse> updateAppInfo(@Body UpdateAppInfoRequest request);

	/** The logged-in member's push agreement (mbrno of the login). */
	@POST("app/agree")
	Single<AgreeInfoResponse> getAgreeInfo(@Body LoginData login);
}
