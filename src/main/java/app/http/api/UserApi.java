/*
 * Retrofit declarations for user endpoints: verification code, mobile binding and login, wxLogin
 * and wxBind by code, message subscription and several home-screen queries. Every call is a
 * form-encoded POST returning an Observable of ResponseBaseBean, and no request leaves until
 * something subscribes.
 */
package app.http.api;

import com.fentario.pgg.http.bean.FloatLockBean;
import com.fentario.pgg.http.bean.FloatVideoBean;
import com.fentario.pgg.http.bean.HomeCoinsBean;
import com.fentario.pgg.http.bean.LockGiftBean;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.WxBindBean;
import com.fentario.pgg.http.bean.WxLoginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
  @FormUrlEncoded
  @POST("api/user/sendCode")
  Observable<ResponseBaseBean<Object>> getVerifyCode(@Field("mobile") String mobile);

  @FormUrlEncoded
  @POST("api/user/bindMobile")
  Observable<ResponseBaseBean<Object>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

  /**
   * Mobile and code travel as plain form fields, the same pair that bindMobile sends.
   */
  @FormUrlEncoded
  @POST("api/user/mobileLogin")
  Observable<ResponseBaseBean<LoginBean>> loginByMobile(@Field("mobile") String mobile, @Field("code") String code);

  @FormUrlEncoded
  @POST("api/user/wxLogin")
  Observable<ResponseBaseBean<WxLoginBean>> wxLogin(@Field("code") String code);

  @FormUrlEncoded
  @POST("api/user/wxBind")
  Observable<ResponseBaseBean<WxBindBean>> wxBind(@Field("code") String code);

  /**
   * The subscription fields come entirely from the caller's map.
   */
  @FormUrlEncoded
  @POST("api/user/subscribeMessage")
  Observable<ResponseBaseBean<Object>> subscribeMessage(@FieldMap Map<String, String> fields);

  /**
   * The four queries from here on each send only the single p field.
   */
  @FormUrlEncoded
  @POST("api/user/homeCoins")
  Observable<ResponseBaseBean<HomeCoinsBean>> getHomeCoins(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/user/floatVideo")
  Observable<ResponseBaseBean<FloatVideoBean>> getFloatVideo(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/user/floatLock")
  Observable<ResponseBaseBean<FloatLockBean>> getFloatLock(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/user/lockGift")
  Observable<ResponseBaseBean<LockGiftBean>> getLockGift(@Field("p") String p);
}
