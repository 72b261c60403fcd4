/*
 * Implements the four callbacks of interface i with empty bodies, so every call made on this
 * listener is ignored.
 */
package com.selsafen.sip.listener;

import org.zoolu.b.f.e;
import org.zoolu.b.h.h;
import org.zoolu.b.h.i;

public final class NullListener implements i {

	@Override
	public final void a(h session) {
	}

	@Override
	public final void c(h session, e message) {
	}

	@Override
	public final void b(h session, e message) {
	}

	@Override
	public final void a(h session, e message) {
	}

}
