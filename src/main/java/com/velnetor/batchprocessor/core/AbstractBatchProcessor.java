/*
 * Groups items into batches and hands each full or flushed batch to an asynchronous processor.
 * Each accepted item holds one concurrency permit until its batch's processing completes, which
 * bounds how many items are buffered or in flight. Batch hand-offs are paced by a rate limiter,
 * one permit per item. start must run before any flush, and stop flushes the remainder before
 * shutting down.
 */
package com.velnetor.batchprocessor.core;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.RateLimiter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class AbstractBatchProcessor<T> implements BatchProcessor<T>, AsyncProcessorManager<T>, Limiter {
	private final int batchSize;
	private final Semaphore concurrency;
	private final RateLimiter rateLimiter;
	private List<T> batch = new ArrayList<>();
	private AsyncProcessor<T> asyncProcessor;

	protected AbstractBatchProcessor(int batchSize, int concurrency, double permitsPerSecond) {
		this.batchSize = batchSize;
		this.concurrency = new Semaphore(concurrency);
		this.rateLimiter = RateLimiter.create(permitsPerSecond);
	}

	public void acquireConcurrency() throws InterruptedException {
		concurrency.acquire();
	}

	public boolean tryAcquireConcurrency(int permits, int timeout) throws InterruptedException {
		return concurrency.tryAcquire(permits, timeout, TimeUnit.MILLISECONDS);
	}

	public void releaseConcurrency() {
		concurrency.release();
	}

	public void releaseConcurrency(int permits) {
		concurrency.release(permits);
	}

	public void acquireRate(int permits) {
		rateLimiter.acquire(permits);
	}

	public void put(T data) {
		try {
			acquireConcurrency();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		add(data);
	}

	public boolean tryPut(T data) {
		return tryPut(Collections.singletonList(data));
	}

	public boolean tryPut(Collection<T> datas) {
		try {
			// A zero timeout makes this non-blocking and all-or-nothing: a three-item collection
			// needs three free permits at once, or nothing is added.
			if (!tryAcquireConcurrency(datas.size(), 0)) {
				return false;
			}
		} catch (InterruptedException e) {
			return false;
		}
		datas.forEach(this::add);
		return true;
	}

	public void put(Collection<T> datas) {
		datas.forEach(this::put);
	}

	private synchronized void add(T data) {
		batch.add(data);
		// A batchSize of 10 means the tenth add flushes under the same lock.
		if (batch.size() >= batchSize) {
			flush();
		}
	}

	public void start() {
		asyncProcessor = create();
	}

	public synchronized void flush() {
		if (batch.isEmpty()) {
			return;
		}
		List<T> datas = batch;
		// Swapping in a new list lets later adds fill a fresh batch.
		batch = new ArrayList<>();
		int permits = datas.size();
		// Blocks while holding the lock.
		acquireRate(permits);
		try {
			// Permits are freed only when the returned future completes, or at once if the
			// hand-off throws.
			asyncProcessor.asyncProcess(datas).addListener(() -> releaseConcurrency(permits), MoreExecutors.directExecutor());
		} catch (Exception e) {
			releaseConcurrency(permits);
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		flush();
		shutdown(asyncProcessor);
	}

}
