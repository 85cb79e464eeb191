/*
 * Runs submitted tasks asynchronously on one shared, class-wide thread pool.
 */
package top.taltelio.framework.redis.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void execute(Runnable command) {
        executorService.execute(command);
    }
}
