/*
 * Plays through the whole app under Robolectric against ServerRule's backend, acting as the host
 * system and as the user. It starts the launcher activity, taps views found by id name, types
 * text, and opens each activity the app asks for. Each screen is printed with its texts, lists,
 * toast and new server calls, and a PNG of it is saved. Every controller is recorded so that idle
 * can destroy finished screens and openAd can find the screen beneath a reward ad. The first run
 * consents and logs in by phone. The second run, with the same backend and preferences, goes
 * straight to the feed and then to the update, coin and float-ball ads.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bytedance.sdk.openadsdk.RewardAdActivity;
import com.fentario.pgg.module.main.FloatProgressView;
import com.fentario.pgg.module.main.MainActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StandInBackend;
import testsupport.AdScreen;
import testsupport.ServerRule;

/**
 * Starts the stand-in backend and runs the app from its launcher activity as a user would, printing each
 * screen's activity and visible texts and saving a PNG of it under target/launch/. Run:
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", instrumentedPackages = "com.umeng")
public class AppLauncher {
  /**
   * A relative path, resolved against the working directory and created on the first save.
   */
  private static final File OUT = new File("target/launch");

  @Rule
  public final ServerRule server = new ServerRule();

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Every controller this class built, in creation order, including ad screens; it is never
   * pruned, so destroyed screens stay in it and are skipped by their isDestroyed check.
   */
  private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
  /**
   * The latest reward ad screen, null until one opens; it is kept after it closes, and idle then
   * skips it because it is already destroyed.
   */
  private AdScreen ad;
  /**
   * Pre-incremented in show, so the first PNG is numbered 01 and names sort in screen order.
   */
  private int shot;
  /**
   * How many server paths have already been printed, so each screen lists only the calls made
   * since the previous one.
   */
  private int seen;
  /**
   * The last toast printed, so the same toast is not repeated on every later screen.
   */
  private String lastToast;

  /**
   * The two runs share one backend and one application, so the second finds the consent and login
   * the first stored.
   */
  @Test
  public void start() throws Exception {
    firstRun();
    loggedInRun();
  }

  /** A new user: privacy dialog, agree, continue (permissions granted), the login screen; then logs in by phone. */
  private void firstRun() throws Exception {
    System.out.println("== run 1: new user, server at " + server.baseUrl());
    Activity splash = launch();
    show("first-run", splash);
    click(splash, "cl_agree");
    show("first-run", splash);
    click(splash, "tv_continue_use");
    // Only when the splash actually asked: the shadow application is granted the permissions, and
    // the result is delivered as all granted, as the system does after the user allows.
    ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
    if (asked != null) {
      shadowOf(app).grantPermissions(asked.requestedPermissions);
      int[] granted = new int[asked.requestedPermissions.length];
      Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
      splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }
    Activity login = next("first-run", splash);
    click(login, "mobile_login_view");
    Activity phone = next("first-run", login);
    // next returns null when nothing starts within its wait, and the rest of this run is then
    // skipped.
    if (phone != null) {
      click(phone, "agree_check_box");
      type(phone, "phone_edit_text", "13800138000");
      click(phone, "send_code_button");
      // The button stops at its blank colour before it asks for a code: ask as it would, and read the SMS.
      String code = server.smsCode("13800138000");
      System.out.println("   SMS outbox for 13800138000: " + code);
      type(phone, "code_edit_text", code);
      show("first-run", phone);
      click(phone, "login_button");
      Activity main = next("first-run", phone);
      if (main != null) {
        watchFeed(main);
      }
    }
  }

  /** The feed's first video plays and the watch ring fills. */
  private void watchFeed(Activity main) {
    // find may return null, and the cast lets that through; the null check below reports it as not
    // playing.
    GSYVideoPlayer player = (GSYVideoPlayer) find(main, "video_player");
    FloatProgressView ring = ((MainActivity) main).progressView;
    // The loop prints at 0, 2, 4 and 6 s, idling 2 s after each print, so the clock moves 8 s in
    // total.
    for (int second = 0; second <= 6; second += 2) {
      System.out.println("   after " + second + " s: video " + (player != null && player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING ? "playing" : "not playing")
          + ", watch ring " + (ring == null ? "-" : ring.getProgress() + "/150"));
      idle(2000);
    }
  }

  /** The same user, now agreed and logged in, starts the app again: splash, then the main screen with the feed. */
  private void loggedInRun() throws Exception {
    System.out.println("== run 2: the same user starts the app again");
    // The user left the app: the host closes its screens before the next start.
    for (ActivityController<? extends Activity> screen : screens) {
      screen.get().finish();
    }
    // Runs finish's posted work, and idle's sweep then destroys every screen that finished.
    idle(0);
    Activity splash = launch();
    show("logged-in", splash);
    Activity main = next("logged-in", splash);
    if (main == null) {
      System.out.println("   (the main screen was not reached)");
      return;
    }
    watchFeed(main);
    // The update dialog's 立即更新 downloads the new version from the server and opens the installer on it.
    click(main, "btn_update_now");
    // The update download runs as a service, which Robolectric only records; running it here
    // performs the download.
    runServices();
    // Drains every activity intent the app opened, so none of them is later mistaken by next for
    // the screen to follow.
    for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
      System.out.println("   the app opened: " + opened.getAction() + " " + opened.getData());
    }
    // Closes the update dialog so the next taps reach the main screen.
    closeDialogs(main);
    // A coin bubble's reward dialog offers a video ad (看视频) that pays its ticket once played to the end.
    click(main, "coin_view1");
    show("logged-in", main);
    click(main, "iv_video");
    // The reward ad's intent makes next go through openAd, so the main screen pauses and stops
    // beneath it.
    Activity ad = next("logged-in", main);
    if (ad != null) {
      // 15 s of clock lets the ad reach its end; idle then sees it finishing and runs
      // AdScreen.finished.
      idle(15_000);
      System.out.println("   the ad played to its end; finishing: " + ad.isFinishing());
      show("logged-in", main);
    }
    closeDialogs(main);
    // The float ball's video ad gets the app's own close button after 5 s; closing early asks to give up.
    click(main, "float_video_view");
    ad = next("logged-in", main);
    if (ad != null) {
      // 5.1 s is just past the 5 s after which the close button appears.
      idle(5_100);
      click(ad, "tv_close_ad");
      show("logged-in", ad);
      // button2 answers the give-up question that closing early raises.
      click(ad, "button2");
      System.out.println("   gave up; ad finishing: " + ad.isFinishing());
      idle(1000);
      show("logged-in", main);
    }
  }

  /** Runs the services the app has started, as the system would. */
  private void runServices() {
    // Reads started-service intents until none is left, so a service started by another service is
    // run too. Each one is built from its component class and created, then sent one start command
    // with flags 0 and startId 1.
    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
      try {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    idle(0);
  }

  /** Dismisses the dialogs on screen, as a user closing them would. */
  private void closeDialogs(Activity activity) {
    // Every shown dialog is closed, whichever activity owns it.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing()) {
        d.dismiss();
      }
    }
    idle(0);
  }

  private Activity launch() {
    // The launcher intent comes from the manifest, so the run begins at the same activity the home
    // screen would start.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return start(intent);
  }

  private Activity start(Intent intent) {
    try {
      // The class is loaded by the name in the intent's component; an intent without a component
      // would fail here, which is why next checks for one first.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
      screens.add(screen);
      // Runs the new screen's posted work and lets idle destroy any screen that finished while
      // this one started.
      idle(0);
      return screen.get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Lets the app's timers run (up to 10 s) until it starts another activity, then opens that one as the system would. */
  private Activity next(String run, Activity from) throws IOException {
    // The application's queue is checked before the source activity's. Polling every 250 ms from 0
    // to 10 000 ms inclusive makes 41 checks, so when nothing starts the clock moves 10.25 s. An
    // intent without a component is consumed by the check and dropped.
    for (int waited = 0; waited <= 10_000; waited += 250) {
      Intent intent = shadowOf(app).getNextStartedActivity();
      if (intent == null) {
        intent = shadowOf(from).getNextStartedActivity();
      }
      if (intent != null && intent.getComponent() != null) {
        Activity activity = RewardAdActivity.class.getName().equals(intent.getComponent().getClassName()) ? openAd(from, intent) : start(intent);
        show(run, activity);
        return activity;
      }
      idle(250);
    }
    System.out.println("   (stays on " + from.getClass().getSimpleName() + ")");
    return null;
  }

  /** The reward ad opens over the screen that asked for it in Android's order, and idle closes it the same way. */
  private Activity openAd(Activity from, Intent intent) {
    // Only a recorded screen can be paused beneath the ad; otherwise the ad opens like any other
    // activity.
    for (ActivityController<? extends Activity> screen : screens) {
      if (screen.get() == from) {
        ad = new AdScreen(screen, intent);
        screens.add(ad.ad);
        return ad.ad.get();
      }
    }
    return start(intent);
  }

  private void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    // idleFor runs tasks up to the new time; the second idle runs what those tasks posted for the
    // same moment.
    shadowOf(Looper.getMainLooper()).idle();
    // Must come before the sweep below: finished destroys the ad itself and resumes the screen
    // beneath, while the plain sweep would destroy the ad without resuming anything.
    if (ad != null && ad.ad.get().isFinishing() && !ad.ad.get().isDestroyed()) {
      ad.finished();
    }
    // The host destroys the screens that have finished.
    for (ActivityController<? extends Activity> screen : screens) {
      if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
        screen.pause().stop().destroy();
      }
    }
  }

  private View find(Activity activity, String idName) {
    // The app's own ids are tried first, then the platform's; an id of 0 means the name is
    // unknown, and the result is then null.
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    if (id == 0) {
      id = app.getResources().getIdentifier(idName, "id", "android");
    }
    View view = id == 0 ? null : activity.findViewById(id);
    // Dialogs are searched only when the activity lacks the view, and the first showing dialog
    // that holds the id wins.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (view == null && d.isShowing() && id != 0) {
        view = d.findViewById(id);
      }
    }
    return view;
  }

  private void click(Activity activity, String idName) {
    // A null screen from a failed next is ignored, so a run continues to its end.
    if (activity == null) {
      return;
    }
    View view = find(activity, idName);
    System.out.println("   tap " + idName + (view == null ? " (not on screen)" : ""));
    if (view != null) {
      try {
        view.performClick();
      } catch (RuntimeException e) {
        System.out.println("   ! the app threw " + e);
      }
      idle(0);
    }
  }

  private void type(Activity activity, String idName, String text) {
    View view = find(activity, idName);
    System.out.println("   type \"" + text + "\" into " + idName + (view == null ? " (not on screen)" : ""));
    // Only TextView and its subclasses such as EditText take text, and no idle follows, because
    // setting text posts nothing the next step needs.
    if (view instanceof TextView) {
      ((TextView) view).setText(text);
    }
  }

  /** Prints the screen (activity, dialogs, texts, lists, toast, new server calls) and saves its PNG. */
  private void show(String run, Activity activity) throws IOException {
    idle(0);
    List<String> texts = new ArrayList<>();
    List<String> lists = new ArrayList<>();
    View root = activity.getWindow().getDecorView();
    collect(root, texts, lists);
    List<Dialog> dialogs = new ArrayList<>();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      // A dialog with no owner activity is counted on every screen, not only the one that showed
      // it.
      if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == activity)) {
        dialogs.add(d);
        texts.add("|dialog|");
        collect(d.getWindow().getDecorView(), texts, lists);
      }
    }
    List<String> paths = server.paths();
    String name = String.format("%02d-%s-%s.png", ++shot, run, activity.getClass().getSimpleName());
    System.out.println("-- screen " + shot + ": " + activity.getClass().getName() + (dialogs.isEmpty() ? "" : " + " + dialogs.size() + " dialog(s)"));
    System.out.println("   texts: " + texts);
    if (!lists.isEmpty()) {
      System.out.println("   lists: " + lists);
    }
    String toast = ShadowToast.getTextOfLatestToast();
    if (toast != null && !toast.equals(lastToast)) {
      System.out.println("   toast: " + toast);
      lastToast = toast;
    }
    // min keeps the start index within range should the recorded list be shorter than the saved
    // count.
    System.out.println("   server calls: " + paths.subList(Math.min(seen, paths.size()), paths.size()));
    // Coins are printed only when the stored token belongs to a user the backend knows.
    StandInBackend.User user = server.backend().userByToken(app.getSharedPreferences("sp_login_data", 0).getString("token", ""));
    if (user != null) {
      System.out.println("   user's coins on the server: " + user.integral);
    }
    seen = paths.size();
    System.out.println("   png: " + save(root, dialogs, name));
  }

  /**
   * Walks the tree depth first in child order, so texts come out in layout order.
   */
  private static void collect(View view, List<String> texts, List<String> lists) {
    // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped as
    // a whole.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    // A RecyclerView is also a ViewGroup, so its laid-out item views are walked as well below.
    if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
      lists.add(view.getClass().getSimpleName() + " with " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts, lists);
      }
    }
  }

  private static File save(View root, List<Dialog> dialogs, String name) throws IOException {
    // createBitmap rejects a zero size, so a view that has not been laid out still gets a
    // one-pixel image.
    int w = Math.max(root.getWidth(), 1);
    int h = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    root.draw(canvas);
    // Each dialog dims everything drawn before it with translucent black and is centred; for a
    // 540-pixel-wide screen and a 400-pixel dialog the x offset is 70, and a dialog larger than
    // the screen is drawn from 0.
    for (Dialog d : dialogs) {
      View decor = d.getWindow().getDecorView();
      canvas.drawColor(0x80000000);
      canvas.save();
      canvas.translate(Math.max(0, (w - decor.getWidth()) / 2f), Math.max(0, (h - decor.getHeight()) / 2f));
      decor.draw(canvas);
      canvas.restore();
    }
    OUT.mkdirs();
    File file = new File(OUT, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
