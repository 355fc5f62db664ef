/*
 * Declares one asynchronous step: a list of T items goes in, and a Guava ListenableFuture of
 * unspecified result type comes back.
 */
package com.velnetor.batchprocessor.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * @param <T> data's type
 */
public interface AsyncProcessor<T> {

	ListenableFuture<?> asyncProcess(List<T> datas) throws Exception;

}
