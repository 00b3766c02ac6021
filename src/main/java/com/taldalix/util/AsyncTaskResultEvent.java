/*
 * Wraps one String result, set in the constructor and read through getResult.
 */
package com.taldalix.util;

public class AsyncTaskResultEvent {
	
	private String result;
	
	public AsyncTaskResultEvent(String result) {
		this.result = result;
	}
	
	public String getResult() {
		return result;
	}	
}
