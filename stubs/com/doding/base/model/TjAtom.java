package com.doding.base.model;

import java.io.Serializable;

/**
 * Stand-in for the doding library's ad: the app's package and where to download it.
 */
public class TjAtom implements Serializable {

	private String packageName;
	private String url;

	public TjAtom(String packageName, String url) {
		this.packageName = packageName;
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}
}
