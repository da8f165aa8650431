/*
 * Exactly one method is called per execute, and only when a listener is set.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.exception.CYException;

/**
 * Result of one request, called on the main thread.
 */
public interface CYRequestListener<T> {

	void onCYRequestSucceeded(T result);

	void onCYRequestFailed(CYException exception);
}
