/*
 * Drives the comment sheet through MainActivity's home feed against the local server. It opens the
 * sheet from a page's comment count or from the adapter's click listener, then checks the server's
 * comments, the empty and retry states, and posting. Each test starts from a cleared VideoCache so
 * the feed is fetched from the server, and every step idles the main looper so posted work runs
 * before the assertions.
 */
package app.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentario.pgg.R;
import com.fentario.pgg.http.bean.LoginBean;
import com.fentario.pgg.module.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.cache.VideoCache;
import app.video.comment.CommentDialog;
import testsupport.ServerRule;

/** The comment sheet opened from a feed page: server list, empty and error states, posting. */
@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {
    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        VideoCache.videos = null;
    }

    private void openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.homeFragment;
        // Returns once the first feed page is laid out, since the tests click views inside it.
        server.await(() -> home.layoutManager != null && home.layoutManager.findViewByPosition(0) != null);
    }

    private CommentDialog sheet() {
        // Gives the sheet's fragment transaction time to commit before it is searched for among
        // the activity's fragments.
        HomeFeedTest.idle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentDialog) {
                return (CommentDialog) f;
            }
        }
        throw new AssertionError("no comment sheet");
    }

    private static void send(CommentDialog sheet, String text) {
        sheet.commentInput.setText(text);
        sheet.sendView.performClick();
        // Runs the work the send click posted, including handling the reply, before the caller
        // checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentCountOpensServerListAndOwnCommentGoesOnTop() {
        // Logs in first so the posted comment carries this user's nickname.
        LoginBean user = HomeFeedTest.login(server, "13800000011");
        openFeed();
        home.layoutManager.findViewByPosition(0).findViewById(R.id.commentCount).performClick();
        CommentDialog sheet = sheet();
        assertEquals(home.items.get(0).video.id, sheet.videoId);
        assertNotNull(sheet.adapter.comments);
        assertEquals(2, sheet.adapter.getItemCount());
        assertEquals(View.VISIBLE, sheet.commentList.getVisibility());

        // Whitespace alone counts as empty: a toast is shown and nothing is added.
        send(sheet, "  ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sheet.adapter.getItemCount());

        send(sheet, "好看");
        assertEquals(3, sheet.adapter.getItemCount());
        // The new comment goes to index 0, above the two from the server, and the input is
        // cleared.
        assertEquals("好看", sheet.adapter.comments.get(0).commentinfo);
        assertEquals(user.nickname, sheet.adapter.comments.get(0).nickname);
        assertEquals("", sheet.commentInput.getText().toString());
    }

    @Test
    public void videoWithoutCommentsShowsEmptyTextUntilOneIsPosted() {
        openFeed();
        // Opens the sheet for the video at index 3, where the empty state is expected.
        home.adapter.listener.onVideoClick(3);
        CommentDialog sheet = sheet();
        assertEquals(View.VISIBLE, sheet.emptyView.getVisibility());
        assertEquals(View.GONE, sheet.commentList.getVisibility());

        send(sheet, "第一条");
        assertEquals(View.GONE, sheet.emptyView.getVisibility());
        assertEquals(View.VISIBLE, sheet.commentList.getVisibility());
        assertEquals(1, sheet.adapter.getItemCount());
    }

    @Test
    public void failedLoadShowsRetryWhichReloads() throws Exception {
        openFeed();
        int port;
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so only the comment request fails while the feed already loaded stays as it is.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("app.api.baseUrl", "http://127.0.0.1:" + port + "/");
        home.adapter.listener.onVideoClick(1);
        CommentDialog sheet = sheet();
        assertEquals(View.VISIBLE, sheet.retryView.getVisibility());
        assertEquals(View.GONE, sheet.commentList.getVisibility());

        // The base URL points back at the server before the retry click, so a successful reload
        // shows that a new request was made.
        System.setProperty("app.api.baseUrl", server.baseUrl());
        sheet.retryView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sheet.retryView.getVisibility());
        assertEquals(View.VISIBLE, sheet.commentList.getVisibility());
        assertEquals(2, sheet.adapter.getItemCount());
    }
}
