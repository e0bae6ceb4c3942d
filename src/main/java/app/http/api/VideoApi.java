/*
 * Retrofit declarations for the video list and a video's comments, both form-encoded POSTs; the
 * comment query sends videoId as an int, which Retrofit writes as decimal text.
 */
package app.http.api;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.VideoCommentList;
import com.fentario.pgg.http.bean.VideoList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApi {
  @FormUrlEncoded
  @POST("api/video/list")
  Observable<ResponseBaseBean<VideoList>> getVideoList(@Field("p") String p);

  @FormUrlEncoded
  @POST("api/video/comments")
  Observable<ResponseBaseBean<VideoCommentList>> getVideoComments(@Field("videoId") int videoId);
}
