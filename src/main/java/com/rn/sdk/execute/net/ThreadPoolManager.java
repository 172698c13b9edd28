/*
 * Lazily creates one shared ThreadPoolExecutor for HTTP work. It uses double-checked locking on a
 * volatile field, so concurrent first calls build only one executor.
 */
package com.rn.sdk.execute.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

	private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors();

	private static volatile ThreadPoolExecutor executor;

	private static ThreadPoolExecutor getInstance() {
		if (executor == null) {
			synchronized (ThreadPoolManager.class) {
				if (executor == null) {
					// On a 4-core device the pool keeps 5 core threads and grows to at most 9.
					// Extra idle threads end after 30 s, and at most 128 tasks can wait. Threads
					// beyond the core count are created only once the queue is full.
					executor = new ThreadPoolExecutor(POOL_SIZE + 1,
							POOL_SIZE * 2 + 1,
							30L,
							TimeUnit.SECONDS,
							new LinkedBlockingQueue<Runnable>(128),
							new ThreadFactory() {
								private final AtomicInteger mCount = new AtomicInteger(1);

								@Override
								public Thread newThread(Runnable r) {
									// Threads are named r2-http-pool-1, r2-http-pool-2 and so on.
									return new Thread(r, "r2-http-pool-" + mCount.getAndIncrement());
								}
							});
				}
			}
		}
		return executor;
	}


	public static ThreadPoolExecutor getThreadPool() {
		return ThreadPoolManager.getInstance();
	}
}
