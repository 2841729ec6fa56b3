/*
 * Callback contract with a single no-argument completion notification.
 */
package com.prinelia.ekzxbwy.interfaces;

public interface OnNoticeActivityListener
{
	public void onComplete();
}
