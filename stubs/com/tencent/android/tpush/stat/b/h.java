/*
 * Stand-in for the push SDK's base of a place that keeps the device's MID. The subclass says
 * whether it can be used (b()), reads the MID (c()) and writes it (a(String)); read() and write()
 * go through them. The MID is kept in the file e() inside the directory d() (paths below external
 * storage), on a line "key,mid" with the key f(), which names the store by its index. The MID is
 * stored as it is.
 */
package com.tencent.android.tpush.stat.b;

import android.content.Context;

public abstract class h {
	protected Context b;
	private final int index;

	public h(Context context, int index) {
		b = context;
		this.index = index;
	}

	/** The kind of store. */
	public abstract int a();

	protected abstract void a(String mid);

	protected abstract boolean b();

	protected abstract String c();

	protected String d() {
		return "/.tpush";
	}

	protected String e() {
		return d() + "/mid";
	}

	protected String f() {
		return "mid" + index;
	}

	/** The stored MID, or null when there is none or the store cannot be used. */
	public String read() {
		return b() ? c() : null;
	}

	public void write(String mid) {
		if (b()) {
			a(mid);
		}
	}
}
