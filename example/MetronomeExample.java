/*
 * Builds a metronome from the first two command-line numbers, prints it, then reports for each
 * further argument whether it beats now.
 */
import cn.ixrevex.lib4j.core.algorithm.Metronome;

public class MetronomeExample {

    public static void main(String[] args) {
        final Metronome metronome = Metronome.builder()
                .setup(Integer.parseInt(args[0]), Integer.parseInt(args[1]))
                .build();
        System.out.println(metronome);
        for (int i = 2; i < args.length; i++) {
            System.out.println(args[i] + " beats now: " + metronome.beat(args[i]));
        }
    }
}
