package app.ads.dialog;

import java.util.Random;

/**
 * One shared source of random numbers for the dialogs' layout choices.
 */
public class RandomUtils {

    private static final Random random = new Random();

    /** 0 to n-1. */
    public static int nextInt(int n) {
        // n must be positive; zero or less throws IllegalArgumentException.
        return random.nextInt(n);
    }
}
