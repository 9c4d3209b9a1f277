package com.qiyukf.unicorn.api;

/**
 * Stand-in for Qiyu customer service's consult source: where in the app the player asks from.
 */
public class ConsultSource {
	public final String uri;
	public final String title;
	public final String custom;

	public ConsultSource(String uri, String title, String custom) {
		this.uri = uri;
		this.title = title;
		this.custom = custom;
	}
}
