/*
 * Draws random integers from one Random shared by every caller.
 */
package com.galratix.u_world.baselibrary.utils;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
        //no instance
    }

    /**
     * [min, max] 之间的随机整数；max不大于min时返回min
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        // nextInt(max - min + 1) yields 0 to max - min, so randomInt(3, 5) returns 3, 4 or 5, with
        // both ends included.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
