/*
 * A single-method interface, so tests can pass a method reference such as answers::add.
 */
package com.teltetia;

/**
 * 游戏接收SDK结果的回调，result为JSON字符串
 */
public interface ISdkListener {
	void callback(String result);
}
