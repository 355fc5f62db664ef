/*
 * Package-private contract for creating AsyncProcessor instances and shutting down a given one.
 */
package com.velnetor.batchprocessor.core;

interface AsyncProcessorManager<T> {

	AsyncProcessor<T> create();

	void shutdown(AsyncProcessor<T> asyncProcessor);

}
