package com.selsafen.sip.subscription;

/**
 * A presence subscription; SipEngine only holds a field of this type.
 */
public final class Subscription {
}
