/*
 * Builds the single shared SdkService held in sdk once, when SdkRuntime is first used. It gives
 * the service a one-thread executor with an unbounded queue and a priority reject handler. It also
 * copies the service and event path prefixes from EventNames into SdkService's static fields.
 */
package app.messaging;

import common.EventNames;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import executor.PriorityRejectHandler;
import executor.ThreadPoolConfig;
import executor.LargeTaskExecutor;
import executor.TaskExecutor;

import threading.ThreadConfig;

public abstract class SdkRuntime {
    public static final SdkService sdk;

    static {
        SdkService sdkService = new SdkService();
        PriorityRejectHandler priorityRejectHandler = new PriorityRejectHandler();
        ThreadPoolConfig threadPoolConfig = new ThreadPoolConfig();
        threadPoolConfig.rejectHandler = priorityRejectHandler;
        // Core and maximum pool size are both 1 and the queue is unbounded, so submitted tasks run
        // one at a time in submission order.
        sdkService.executor = new TaskExecutor("identifier", 1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadPoolConfig);
        // created but not kept
        new LargeTaskExecutor("identifier-large", 2, ThreadConfig.POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadPoolConfig);
        SdkService.PREFIX_SERVICE = EventNames.PREFIX_SERVICE;
        SdkService.PREFIX_EVENT = EventNames.PREFIX_EVENT;
        sdk = sdkService;
    }
}
