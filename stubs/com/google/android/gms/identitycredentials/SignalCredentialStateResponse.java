package com.google.android.gms.identitycredentials;

/** Stand-in for Google Play services' identity credentials: the answer to a credential-state signal (it carries nothing). */
public final class SignalCredentialStateResponse {
}
