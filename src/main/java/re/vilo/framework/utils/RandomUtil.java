package re.vilo.framework.utils;

import java.util.Random;

/**
 * One shared random source.
 */
public class RandomUtil
{
    private static final Random RANDOM = new Random();

    /**
     * A random number from 0 (included) to bound (excluded).
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
