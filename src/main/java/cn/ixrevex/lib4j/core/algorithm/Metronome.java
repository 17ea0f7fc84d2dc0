/*
 * Decides whether a value "beats" at a given time: time is cut into tick slots, and a value beats
 * when the slot index modulo fetchTimesFactor equals its CRC32 checksum modulo the same factor.
 * Calls must go builder(), setup, build, then beat, enforced by the isSetup and isBuild flags.
 * Each value then beats beatTimesEveryDay times a day, each beat lasting one tick.
 */
package cn.ixrevex.lib4j.core.algorithm;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.UUID;
import java.util.zip.CRC32;

@SuppressWarnings("SpellCheckingInspection")
@ToString
@EqualsAndHashCode
public final class Metronome {

    private boolean isSetup = false;
    private boolean isBuild = false;

    private int tickTime;

    private int beatTimesEveryDay;

    private long fetchTimesFactor;


    public boolean beat(UUID uuid) {
        return beat(uuid.toString());
    }

    public boolean beat(String value) {
        return beat(value, System.currentTimeMillis());
    }

    public boolean beat(String value, long currentTimeMillis) {

        requiredTrue(isBuild);

        final CRC32 crc32 = new CRC32();
        // getBytes uses the platform default charset, so non-ASCII values may checksum differently
        // across platforms.
        final byte[] bytes = value.getBytes();
        crc32.update(bytes, 0, bytes.length);

        // the value beats when the current tick slot matches its checksum slot
        final long nowRemainder = currentTimeMillis / 1000 / tickTime % this.fetchTimesFactor;
        // The CRC32 value is never negative, so both remainders fall in 0 to fetchTimesFactor-1;
        // e.g. factor 72, time 86700 s with 300 s ticks gives slot 289, remainder 1.
        final long objRemainder = crc32.getValue() % this.fetchTimesFactor;

        return nowRemainder == objRemainder;
    }


    public Metronome setup(int tickTimeInMinutes, int beatTimesEveryDay) {
        this.isSetup = true;
        // Stored in seconds, e.g. 5 minutes becomes 300.
        this.tickTime = tickTimeInMinutes * 60;
        this.beatTimesEveryDay = beatTimesEveryDay;
        return this;
    }

    public Metronome build() {

        requiredTrue(isSetup);

        final int t = tickTime / 60;
        final int b = beatTimesEveryDay;
        // setup(5, 4) passes because 1200 divides 86400; setup(7, 4) throws because 1680 does not.
        if (24 * 60 * 60 % (b * t * 60) != 0) {
            throw new IllegalStateException("The combination of tickTimeInMinutes(" + t + ") and beatTimesEveryDay(" + b + ") is invalid: " + b + "*" + t + " should divide 24*60 (1 day).");
        }
        // For setup(5, 4): 86400 / 4 / 300 = 72 slots per cycle, four cycles a day.
        this.fetchTimesFactor = (24 * 60 * 60) / beatTimesEveryDay / tickTime;
        this.isBuild = true;
        return this;
    }

    private void requiredTrue(boolean value) {
        if (!value) throw new IllegalStateException("""
                Invalid use of Metronome, See usage: * boolean beat = Metronome.builder()
                *                      .setup(5, 4)
                *                      .build()
                *                      .beat(uuid);
                * Usage:
                *        Metronome metronome = Metronome.builder()
                *                                  .setup(5, 4)
                *                                  .build();
                *        boolean beat = metronome.beat(value);""");
    }

    private Metronome() {
    }

    public static Metronome builder() {
        return new Metronome();
    }

}
