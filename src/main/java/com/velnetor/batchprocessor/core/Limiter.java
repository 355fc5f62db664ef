/*
 * Declares concurrency permits that are acquired and released, alongside a separate rate acquire
 * that has no matching release.
 */
package com.velnetor.batchprocessor.core;

public interface Limiter {

    void acquireConcurrency() throws InterruptedException;

    /**
     * The boolean result reports whether the requested permits were obtained.
     */
    boolean tryAcquireConcurrency(int permits, int timeout) throws InterruptedException;

    void releaseConcurrency();

    void releaseConcurrency(int permits);

    void acquireRate(int permits);
}
