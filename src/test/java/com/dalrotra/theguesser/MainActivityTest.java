/*
 * Robolectric tests drive a number-guessing activity through its input field and button, reading
 * the hidden number from the log and checking the dialog messages and the countdown text. Each
 * test gets a fresh activity from start(). guess() types text and clicks. assertTimer() advances
 * the paused main looper and checks the seconds left. message() reads dialog messages counted back
 * from the latest. The tests expect five wrong guesses to be allowed, a sixth click to lose, and a
 * win or loss to start a new game at 59 seconds.
 */
package com.dalrotra.theguesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TextView timer;
    private TextView field;
    private TextView button;
    private int hidden;

    @Before
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        timer = activity.findViewById(R.id.timer);
        field = activity.findViewById(R.id.numberfield);
        button = activity.findViewById(R.id.guessbtn);
        // The first log entry under this tag holds the number, so setup fails if the activity logs
        // nothing there.
        hidden = Integer.parseInt(ShadowLog.getLogsForTag("hidden number").get(0).msg);
    }

    private void guess(Object text) {
        field.setText(text.toString());
        button.performClick();
    }

    private void assertTimer(int seconds, int left) {
        // Zero seconds runs only what is already due; after setup that gives 59, and three more
        // seconds give 56.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals("Il vous reste: " + left, timer.getText().toString());
    }

    /** The message of the dialog shown last (1), or before it (2). */
    private static CharSequence message(int fromLast) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // With fromLast 1 this reads index size-1 and with 2 index size-2, so it throws if too few
        // dialogs were shown.
        return shadowOf((AlertDialog) shown.get(shown.size() - fromLast)).getMessage();
    }

    private void assertLostAndNewGame() {
        // The loss dialog is shown after the new-game dialog, so it is the latest.
        assertEquals("Jouer de nouveau", message(2));
        assertEquals("vous avez perdu :(", message(1));
        assertEquals("", field.getText().toString());
        assertTimer(0, 59);
    }

    @Test
    public void startShowsViewsAndCountdown() {
        assertFalse(button.getText().toString().isEmpty());
        assertTrue(hidden >= 0 && hidden <= 999);
        assertTimer(0, 59);
        assertTimer(3, 56);
    }

    @Test
    public void wrongGuessSaysHigherOrLowerAndOkCloses() {
        guess(hidden + 1);
        assertEquals("le nombre introduit et plus grand", message(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("ok", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        guess(hidden - 1);
        assertEquals("le nombre introduit et plus petit", message(1));
    }

    @Test
    public void rightGuessWinsAndStartsNewGame() {
        // The countdown keeps running during play, and a win resets it to 59.
        assertTimer(10, 49);
        guess(hidden);
        assertEquals("Félicitation, vous avez gagnés :)", message(1));
        assertEquals("", field.getText().toString());
        assertTimer(0, 59);
        // Five winning guesses in a row never end in a loss, so a win restarts the attempt count.
        for (int i = 0; i < 5; i++) {
            guess(hidden);
        }
        assertFalse("vous avez perdu :(".equals(message(1).toString()));
    }

    @Test
    public void emptyOrInvalidInputIsNoAttempt() {
        guess("");
        guess("abc");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // The two invalid clicks showed no dialog and did not count as attempts, so the fifth
        // wrong guess still gives a hint.
        for (int i = 0; i < 5; i++) {
            guess(hidden + 1);
        }
        assertEquals("le nombre introduit et plus grand", message(1));
    }

    @Test
    public void sixthClickLosesAndStartsNewGame() {
        for (int i = 0; i < 5; i++) {
            guess(hidden + 1);
        }
        assertTimer(10, 49);
        // After five wrong guesses, the sixth click loses even with an empty field.
        guess("");
        assertLostAndNewGame();
        assertTimer(1, 58);
        // One countdown message is pending, not one per started countdown.
        assertEquals(1, ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize());
    }

    @Test
    public void timeOutLosesAndStartsNewGame() {
        // A second activity is built and destroyed. The first one must still time out, with
        // exactly two dialogs and no guess from the unclicked text.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        field.setText("5");
        assertTimer(60, 59);
        assertLostAndNewGame();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
