/*
 * Retrofit declarations for reward endpoints: new-user money, coin claims, video-ad and
 * reading-task rewards, and app-trial claims. All are form-encoded POSTs returning an Observable
 * of ResponseBaseBean. Every field, counts and coins included, is a String, so callers convert
 * numbers to text before calling.
 */
package app.http.api;

import com.fentario.pgg.http.bean.DrawTypeBean;
import com.fentario.pgg.http.bean.NewUserBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RewardApi {
  @FormUrlEncoded
  @POST("api/reward/newUserMoney")
  Observable<ResponseBaseBean<NewUserBean>> getNewUserMoney(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/reward/newUserReward")
  Observable<ResponseBaseBean<RewardBean>> getRewards(@Field("type") String type);

  /**
   * Takes type, coin and id as strings, the same types that AdCache's reward events carry.
   */
  @FormUrlEncoded
  @POST("api/reward/request")
  Observable<ResponseBaseBean<RewardBean>> requestReward(@Field("type") String type, @Field("coin") String coin, @Field("id") String id);

  @FormUrlEncoded
  @POST("api/reward/videoAd")
  Observable<ResponseBaseBean<RewardBean>> requestVideoAd(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/reward/receiveCoin")
  Observable<ResponseBaseBean<RewardBean>> receiveCoin(@Field("type") String type, @Field("id") String id);

  @FormUrlEncoded
  @POST("api/reward/drawType")
  Observable<ResponseBaseBean<DrawTypeBean>> getVideoInfo(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/reward/finishTask")
  Observable<ResponseBaseBean<RewardBean>> finishTask(@Field("taskId") String taskId);

  /**
   * Three fields, type, taskId and status, all sent as form text.
   */
  @FormUrlEncoded
  @POST("api/reward/readTask")
  Observable<ResponseBaseBean<RewardBean>> updateRewardStatus(@Field("type") String type, @Field("taskId") String taskId, @Field("status") String status);

  @FormUrlEncoded
  @POST("api/reward/appTrial")
  Observable<ResponseBaseBean<RewardBean>> claimReward(@Field("pkg") String pkg, @Field("kind") String kind);
}
