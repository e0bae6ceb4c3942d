/*
 * Retrofit declarations for app-level endpoints: update checks, ad and display config,
 * reading-task progress, statistics and raw downloads. Every POST is form-encoded and returns an
 * RxJava Observable of ResponseBaseBean wrapping the data type; nothing is sent until something
 * subscribes.
 */
package app.http.api;

import com.fentario.pgg.http.bean.AdIdConfigBean;
import com.fentario.pgg.http.bean.AutoUpdateBean;
import com.fentario.pgg.http.bean.ConfigShowBean;
import com.fentario.pgg.http.bean.NoAdConfig;
import com.fentario.pgg.http.bean.ReadProgressBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.UpdateBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApi {
  @FormUrlEncoded
  @POST("api/app/checkUpdate")
  Observable<ResponseBaseBean<AutoUpdateBean>> checkUpdate(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/app/checkVersion")
  Observable<ResponseBaseBean<UpdateBean>> checkVersion(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/app/adConfig")
  Observable<ResponseBaseBean<AdIdConfigBean>> getAdConfig(@Field("usertoken") String userToken);

  @FormUrlEncoded
  @POST("api/app/showConfig")
  Observable<ResponseBaseBean<ConfigShowBean>> getShowConfig(@Field("usertoken") String userToken, @Field("type") String type);

  @FormUrlEncoded
  @POST("api/app/noAdConfig")
  Observable<ResponseBaseBean<NoAdConfig>> getNoAdConfig(@Field("p") String p);

  /**
   * The saved progress fields, taskId, readnum and readtime, all travel as form text, and the save
   * endpoint returns no typed data.
   */
  @FormUrlEncoded
  @POST("api/app/readProgress")
  Observable<ResponseBaseBean<ReadProgressBean>> fetchTaskProgress(@Field("taskId") String taskId);

  @FormUrlEncoded
  @POST("api/app/readProgress/save")
  Observable<ResponseBaseBean<Object>> uploadTaskProgress(@Field("taskId") String taskId, @Field("readnum") String readnum, @Field("readtime") String readtime);

  /**
   * Field maps are sent as given, so the caller chooses every key.
   */
  @FormUrlEncoded
  @POST("api/app/adStatistics")
  Observable<ResponseBaseBean<Object>> adStatistics(@FieldMap Map<String, String> fields);

  @FormUrlEncoded
  @POST("api/app/statistics")
  Observable<ResponseBaseBean<Object>> appStatistics(@FieldMap Map<String, String> fields);

  @Streaming
  @GET
  Observable<ResponseBody> download(@Url String url);
}
