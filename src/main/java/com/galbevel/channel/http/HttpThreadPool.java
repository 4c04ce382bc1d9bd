package com.galbevel.channel.http;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The worker threads that HttpManager runs its requests on.
 */
public class HttpThreadPool {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private HttpThreadPool() {
    }
}
