package com.valnomex.wl.global.async;

/**
 * The objects an ObjectAsyncTask's background step hands to its post-execute step.
 */
public class ObjectAsyncReturn {
	private final Object[] objectArray;

	public ObjectAsyncReturn(Object[] objectArray) {
		this.objectArray = objectArray;
	}

	public Object[] getObjectArray() {
		return objectArray;
	}
}
