/*
 * Checks Metronome through its builder: with setup(5, 4), sampling one day in five-minute steps
 * finds four beats six hours apart, each lasting its whole tick; build throws
 * IllegalStateException for setup(7, 4); and build before setup, or beat before build, also throws
 * it.
 */
package cn.ixrevex.lib4j.core.algorithm;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MetronomeTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    void valueBeatsGivenTimesEveryDayOnePeriodApart() {
        final Metronome metronome = Metronome.builder().setup(5, 4).build();
        final List<Long> beats = new ArrayList<>();
        for (long millis = 0; millis < 24 * 60 * MINUTE; millis += 5 * MINUTE) {
            if (metronome.beat("alpha", millis)) beats.add(millis);
        }
        assertEquals(4, beats.size());
        for (int i = 1; i < beats.size(); i++) {
            // A day of 1440 minutes split over 4 beats gives 360 minutes, six hours, between
            // consecutive beats.
            assertEquals(6 * 60 * MINUTE, beats.get(i) - beats.get(i - 1));
        }
        // a beat lasts the whole tick
        assertTrue(metronome.beat("alpha", beats.get(0) + 5 * MINUTE - 1));
    }

    @Test
    void buildRefusesCombinationThatDoesNotSplitADay() {
        // setup returns a Metronome that is not yet built, so the failure is left to build.
        final Metronome metronome = Metronome.builder().setup(7, 4);
        assertThrows(IllegalStateException.class, metronome::build);
    }

    @Test
    void outOfOrderUseThrows() {
        assertThrows(IllegalStateException.class, () -> Metronome.builder().build());
        assertThrows(IllegalStateException.class, () -> Metronome.builder().setup(5, 4).beat("alpha", 0L));
    }
}
