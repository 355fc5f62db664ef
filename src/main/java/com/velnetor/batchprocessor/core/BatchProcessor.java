package com.velnetor.batchprocessor.core;

import java.util.Collection;

public interface BatchProcessor<T> {
	void put(T data);

	boolean tryPut(T data);

	/**
	 * Returns a boolean where put returns nothing, so callers can tell a refused collection.
	 */
	boolean tryPut(Collection<T> datas);

	void put(Collection<T> datas);

	void start();

	/**
	 * Force all the data that has been delivered to the processor to be executed.
	 */
	void flush();

	void stop();

}
