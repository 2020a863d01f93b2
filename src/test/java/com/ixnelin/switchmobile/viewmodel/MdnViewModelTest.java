/*
 * Drives MdnViewModel's countdown on Robolectric's main looper. A 3000 ms reservation is started,
 * the looper is moved four seconds of fake time ahead, and the models the LiveData delivered are
 * checked in order.
 */
package com.ixnelin.switchmobile.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixnelin.switchmobile.model.CountDownTimerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The number-reservation countdown: the screen observes MdnViewModel.countdown, which gets the
 * time left about once a second and 0 when the time is up, each value a new model.
 */
@RunWith(RobolectricTestRunner.class)
public class MdnViewModelTest {

    @Test
    public void countdownReportsTheTimeLeftEachSecondAndEndsAtZero() {
        MdnViewModel viewModel = new MdnViewModel();
        List<CountDownTimerModel> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every model the view model posts lands in
        // seen in delivery order.
        viewModel.countdown.observeForever(seen::add);

        CountDownTimerModel reservation = new CountDownTimerModel();
        reservation.setTimeInMillies(3000L);
        viewModel.startCountdown(reservation, RuntimeEnvironment.getApplication());
        // Four seconds covers the three-second reservation plus a margin, so the closing 0 has
        // been posted by the time the checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue("ticks then the end: " + seen.size(), seen.size() >= 3);
        long previous = Long.MAX_VALUE;
        // All values but the last must lie in (0, 3000] and fall strictly from one tick to the
        // next; the last is checked on its own as the 0.
        for (int i = 0; i < seen.size() - 1; i++) {
            long left = seen.get(i).getTimeInMillies();
            assertTrue("time left goes down and stays above 0: " + left, left > 0 && left <= 3000L && left < previous);
            previous = left;
        }
        assertEquals(0L, seen.get(seen.size() - 1).getTimeInMillies());
        // Two different objects show that the view model builds a new model for each tick rather
        // than editing the one it was given, and the next assertion confirms the given one is
        // untouched.
        assertNotSame(seen.get(0), seen.get(1));
        assertEquals("the reservation model itself is left as it was", 3000L, reservation.getTimeInMillies());
    }
}
