/*
 * Receives the outcome of a request: success data, a cancellation, or an error.
 */
package com.rn.sdk.execute.net;

public interface R2Callback<T> {

	public void onSuccess(T successData);

	public void onCancel();

	public void onError(com.rn.sdk.entity.Error error);
}
