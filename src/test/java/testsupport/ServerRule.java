/*
 * A JUnit rule that gives each test a fresh backend and the global setup the app needs to reach
 * it, and undoes that setup afterwards. before clears static state left by earlier tests, starts
 * the server, publishes its base URL, registers media durations and makes RxJava run on the
 * calling thread. after resets the schedulers, removes the property and stops the server, and
 * ExternalResource calls it even when the test fails. The helpers read the backend's recorded
 * requests and SMS outbox, or wait on the main looper for a condition.
 */
package testsupport;

import app.http.RetrofitFactory;
import app.http.api.UserApi;

import android.support.v4.content.FileProvider;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.backend.StandInBackend;

/**
 * Starts the stand-in backend on a free loopback port, points every Retrofit client at it, gives the
 * host's MediaPlayer the length of each of its videos and runs RxJava's io and main schedulers
 * inline, so a request's observer has run when the call returns.
 * Use as {@code @Rule public final ServerRule server = new ServerRule();}.
 */
public class ServerRule extends ExternalResource {
  /**
   * Null until before runs, so the accessors may only be used inside a test.
   */
  private StandInBackend backend;

  public StandInBackend backend() {
    return backend;
  }

  public String baseUrl() {
    return backend.baseUrl();
  }

  /** Asks for an SMS code as the login screen's send button does, and reads it from the server's outbox. */
  public String smsCode(String phone) {
    // blockingFirst returns only once the request has been answered, so the outbox already holds
    // the code when it is read.
    RetrofitFactory.create(UserApi.class, "").getVerifyCode(phone).blockingFirst();
    return backend.outbox(phone);
  }

  /** The paths the server has answered so far, in order (e.g. "api/video/list"). */
  public List<String> paths() {
    // A new snapshot on each call; requests made later do not show up in a list already returned.
    List<String> paths = new ArrayList<>();
    for (StandInBackend.Request r : backend.requests()) {
      paths.add(r.path);
    }
    return paths;
  }

  /** Idles the main looper until the condition holds; fails after 5 s. */
  public void await(BooleanSupplier condition) {
    // Measured in wall-clock time, not the looper's clock. Each pass runs only main-looper work
    // already due and then sleeps 10 ms so other threads can progress.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("not met; server saw " + paths());
      }
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  @Override
  protected void before() throws Throwable {
    // Statics outlive a test in Robolectric's shared sandbox: drop screens left subscribed to the
    // default EventBus, and FileProvider's roots, which point into the last test's files folders.
    Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    // With the static cleared, the next EventBus.getDefault call builds a new bus with no
    // subscribers.
    bus.set(null, null);
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // Port 0 lets the system pick a free port, so tests never collide over a fixed one.
    backend = StandInBackend.start(0);
    System.setProperty("app.api.baseUrl", backend.baseUrl());
    // Registers each media URL with its length in milliseconds, so the shadow player reports that
    // duration when a video is prepared.
    backend.mediaLengths().forEach((url, ms) -> ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0)));
    // Trampoline runs the work on the calling thread, which is why an observer has already run
    // when a request call returns.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    RxAndroidPlugins.setInitMainThreadSchedulerHandler(c -> Schedulers.trampoline());
    RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
  }

  @Override
  protected void after() {
    // Clears all three handlers, so later tests get the default schedulers back.
    RxJavaPlugins.reset();
    RxAndroidPlugins.reset();
    // Also removes any base URL a test set through serverUnreachable.
    System.clearProperty("app.api.baseUrl");
    backend.stop();
  }
}
