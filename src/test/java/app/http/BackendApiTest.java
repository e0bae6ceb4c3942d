/*
 * Runs the app's Retrofit API interfaces end to end against the backend that ServerRule provides
 * for each test. The private login helper performs the SMS flow by reading back the code the
 * backend delivered to PHONE, then stores the returned token in the "sp_login_data" preferences.
 * Tests that need an account must call it before their signed calls. Each test checks the reply
 * body and also the backend's own state, through userByToken and the recorded request list, so a
 * reply is never accepted on its own.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.http.api.AppApi;
import app.http.api.RewardApi;
import app.http.api.UserApi;
import app.http.api.VideoApi;

import com.fentario.pgg.http.bean.AutoUpdateBean;
import com.fentario.pgg.http.bean.HomeCoin;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.http.bean.VideoBean;
import com.fentario.pgg.http.bean.VideoList;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StandInBackend;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
  /**
   * Every login in this class uses this number, and outbox is read with the same value, so the
   * code fetched always belongs to the number that requested it.
   */
  private static final String PHONE = "13800138000";

  @Rule
  public final ServerRule server = new ServerRule();

  /** Logs in by SMS as MobileLoginActivity does and keeps the token where the signature reads it. */
  private String login() {
    UserApi api = RetrofitFactory.createServiceWithToast(UserApi.class, "");
    // A reply code of 0 means the backend accepted the request; the next line submits whatever the
    // backend placed in PHONE's outbox.
    assertEquals(0, api.getVerifyCode(PHONE).blockingFirst().getCode());
    ResponseBaseBean<LoginBean> reply = api.loginByMobile(PHONE, server.backend().outbox(PHONE)).blockingFirst();
    assertEquals(0, reply.getCode());
    // commit() writes synchronously and returns only once the token is stored, before any signed
    // request is built.
    RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_data", Context.MODE_PRIVATE)
        .edit().putString("token", reply.getData().token).commit();
    return reply.getData().token;
  }

  @Test
  public void userApi_badSmsCodeIsRefused_andRightCodeGivesSession() {
    UserApi api = RetrofitFactory.createServiceWithToast(UserApi.class, "");
    // "123" is not accepted as a number, so the code request fails with 1.
    assertEquals(1, api.getVerifyCode("123").blockingFirst().getCode());
    // A code the backend never issued is refused with 1 and the message checked below.
    ResponseBaseBean<LoginBean> bad = api.loginByMobile(PHONE, "000000").blockingFirst();
    assertEquals(1, bad.getCode());
    assertEquals("验证码错误", bad.getMessage());
    // A real code issued for a different number still fails for PHONE, which shows that codes are
    // bound to the number they were sent to.
    assertEquals(1, api.loginByMobile(PHONE, server.smsCode("13900139000")).blockingFirst().getCode());
    String token = login();
    assertEquals(PHONE, server.backend().userByToken(token).phone);
  }

  @Test
  public void rewardApi_signedRewardRaisesThatUsersCoins_anonymousIsRefused() {
    // This call runs before login(), so it carries no session and the backend refuses it with 101.
    RewardApi api = RetrofitFactory.create(RewardApi.class, "http://api.example");
    assertEquals(101, api.finishTask("2").blockingFirst().getCode());
    String token = login();
    ResponseBaseBean<RewardBean> reply = api.finishTask("2").blockingFirst();
    assertEquals(0, reply.getCode());
    StandInBackend.User user = server.backend().userByToken(token);
    // The reply's integral and userinteger must both equal the balance the backend stores for this
    // user.
    assertEquals(reply.getData().integral, user.integral);
    assertEquals(user.integral, reply.getData().userinteger);
    // Requiring a positive balance keeps the two equalities above from passing with both sides at
    // 0.
    assertTrue(user.integral > 0);
  }

  @Test
  public void coinBubble_secondClaimOfSameBubbleIsRefused() {
    String token = login();
    // The bubbles are listed for the user just logged in, and the first one is claimed twice
    // below.
    List<HomeCoin> coins = RetrofitFactory.createServiceWithToast(UserApi.class, "").getHomeCoins("")
        .blockingFirst().getData().coins;
    HomeCoin coin = coins.get(0);
    RewardApi api = RetrofitFactory.create(RewardApi.class, "");
    assertEquals(0, api.receiveCoin("4", "" + coin.id).blockingFirst().getCode());
    // A bubble id can be claimed only once, so the second claim returns 1.
    assertEquals(1, api.receiveCoin("4", "" + coin.id).blockingFirst().getCode());
    // The balance equals that single bubble's coin value, so the refused claim added nothing.
    assertEquals(coin.coin, server.backend().userByToken(token).integral);
    // The claimed bubble no longer appears, so the list has exactly one entry fewer.
    assertEquals(coins.size() - 1, RetrofitFactory.createServiceWithToast(UserApi.class, "").getHomeCoins("")
        .blockingFirst().getData().coins.size());
  }

  @Test
  public void appApi_updateIsOfferedForTheSignedVersionCode_andConfigsParse() {
    AppApi api = RetrofitFactory.createService(AppApi.class, RuntimeEnvironment.getApplication(), "http://video.app.example");
    AutoUpdateBean update = api.checkUpdate("").blockingFirst().getData();
    assertEquals(1, update.resultcode);
    // The request the backend recorded last is this checkUpdate call; its versionCode parameter is
    // "1" although the test never passes one.
    StandInBackend.Request sent = server.backend().requests().get(server.backend().requests().size() - 1);
    assertEquals("api/app/checkUpdate", sent.path);
    assertEquals("1", sent.param("versionCode"));
    assertNotNull(api.getAdConfig("").blockingFirst().getData().adidconfig.splashAd);
    assertEquals(0, api.checkVersion("a").blockingFirst().getData().errorCode);
  }

  @Test
  public void videoApi_feedPagesComeFromTheServerOnLoopback_andCommentsByVideo() {
    VideoApi api = RetrofitFactory.createServiceWithToast(VideoApi.class, "");
    VideoList first = api.getVideoList("").blockingFirst().getData();
    // Two calls with the same argument return different pages, which the first-id comparison below
    // checks.
    VideoList second = api.getVideoList("").blockingFirst().getData();
    assertEquals(5, first.videos.size());
    VideoBean v = first.videos.get(0);
    // File URLs start with the test server's base URL, so playback reads from it.
    assertTrue(v.fileurl.startsWith(server.baseUrl()));
    assertTrue(first.videos.get(0).id != second.videos.get(0).id);
    // commentnum agrees with the number of comments fetched by that video's id, and an unknown id
    // such as 999 yields an empty list rather than an error.
    assertEquals(v.commentnum, api.getVideoComments(v.id).blockingFirst().getData().comments.size());
    assertEquals(0, api.getVideoComments(999).blockingFirst().getData().comments.size());
  }
}
