/*
 * Unit tests that check StringExtensions.countOf counts each match of a substring, that a started
 * Stopwatch thread ends well before its duration once stopNow is called, and that
 * AppResource.pictureIconFor yields a fully loaded icon.
 */
package mq.psy.jwatch.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.MediaTracker;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The counting, timing and picture lookups the panels rest on.
 */
class UtilTest {

    @Test
    @Timeout(5)
    void countOfCountsEachOccurrenceIncludingOneAtTheStart() {
        assertEquals(0, StringExtensions.countOf("one line", "\n"));
        assertEquals(2, StringExtensions.countOf("a\nb\nc", "\n"));
        // Newlines at index 0, in the middle and at the end give three, so matches at either edge
        // are counted.
        assertEquals(3, StringExtensions.countOf("\na\nb\n", "\n"));
    }

    @Test
    void stopNowEndsTheWatchBeforeItsDuration() throws Exception {
        Stopwatch watch = new Stopwatch(w -> { }, 20, 60_000);
        watch.start();
        watch.getStart();
        watch.stopNow();
        // With a 60,000 duration, only stopNow can end the thread within this 2,000 ms join.
        watch.join(2000);
        assertFalse(watch.isAlive());
    }

    @Test
    void pictureFoundOnlyOnTheClassPathLoads() {
        // COMPLETE means the image finished loading without error.
        assertEquals(MediaTracker.COMPLETE,
                     AppResource.pictureIconFor(new mq.psy.jwatch.ui.NumericTextField(),
                                                "images/16_folder.gif").getImageLoadStatus());
    }
}
