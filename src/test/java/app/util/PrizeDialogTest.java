/*
 * Shows PrizeDialog in a bare FragmentActivity with money and url arguments, then checks the shown
 * amount, the statistics reports it sends, and that tapping the open button starts TaskActivity
 * with the same url and closes the dialog.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.task.TaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.video.reward.PrizeDialog;
import stub.backend.StandInBackend;
import testsupport.ServerRule;

/** The prize dialog (a BaseDialog): filled from its arguments, reported, and its open button opens the task page. */
@RunWith(RobolectricTestRunner.class)
public class PrizeDialogTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Collects the "type" parameter of every recorded api/app/statistics request in recorded
     * order, duplicates kept, so a test can wait for one report type.
     */
    private List<String> statTypes() {
        List<String> types = new ArrayList<>();
        for (StandInBackend.Request r : server.backend().requests()) {
            if (r.path.equals("api/app/statistics")) {
                types.add(r.param("type"));
            }
        }
        return types;
    }

    @Test
    public void openButtonOpensTaskPageAndReports() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrizeDialog dialog = new PrizeDialog();
        Bundle args = new Bundle();
        args.putString("money", "0.30");
        args.putString("url", "https://video.tasks.example/appweb/cash.html");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "prize");
        // Idling the main looper runs the pending show transaction, so getView() below is
        // non-null.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0.30", ((TextView) dialog.getView().findViewById(R.id.tv_zero)).getText().toString());
        // await retries the condition, so the report need not have reached the backend by the time
        // the text is checked.
        server.await(() -> statTypes().contains("7"));

        dialog.getView().findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://video.tasks.example/appweb/cash.html", next.getStringExtra("url"));
        // Either state passes, because after the click the dismissal may still be under way or
        // already finished.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        server.await(() -> statTypes().contains("8"));
    }
}
