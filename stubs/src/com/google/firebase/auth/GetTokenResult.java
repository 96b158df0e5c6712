/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): an ID token made
 * up by the local stand-in (an opaque string, no JWT) with its claims "sub", "iat" and "exp"
 * (seconds since the epoch, as Integer).
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class GetTokenResult {
    private final String token;
    private final Map<String, Object> claims;

    GetTokenResult(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @NonNull
    public Map<String, Object> getClaims() {
        return claims;
    }
}
