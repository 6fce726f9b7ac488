/*
 * Builds ids by adding a process-wide counter to a prefix: "img" gives img1, then img2. The atomic
 * increment gives concurrent calls distinct numbers.
 */
package base.sys.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueIdGenerator {
    private static AtomicInteger sequence = new AtomicInteger(0);
    private static AtomicInteger generateKey = new AtomicInteger(0);
    public static String nextUniqueId(String prefix){
        return prefix + sequence.incrementAndGet();
    }
}
