/*
 * Generic callback that receives any number of untyped arguments.
 */
package com.renrerix.marriagescoring.manager.interfaces;

public interface ICallBack {
	public abstract void onCallBack(Object... params);
}
