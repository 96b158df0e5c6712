/*
 * Single click listener whose kind picks the target: kind 0 calls the adapter view holder's
 * item-click method with target and extra cast to the holder and its adapter, and any other kind
 * calls LibPrimeUtil.openGoogleDropIn with them cast to its types.
 */
package com.login.adapter;

/** Shared click handler across views that forwards to host functions. */
public final class ClickDispatcher implements android.view.View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    public ClickDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(android.view.View v) {
        // A target or extra of the wrong type for its kind fails with ClassCastException at click
        // time, not at construction.
        switch (kind) {
            case 0:
                com.login.adapter.LoginUserDataSelectAdapter.ViewHolder.onUserDataItemClick(
                        (com.login.adapter.LoginUserDataSelectAdapter.ViewHolder) target,
                        (com.login.adapter.LoginUserDataSelectAdapter) extra,
                        v);
                break;
            default:
                com.login.prime.LibPrimeUtil.openGoogleDropIn(
                        (com.login.prime.LibPrimeUtil) target,
                        (com.login.prime.LibPrimeUtil$handleEmailAuth$callbackEmail$1) extra,
                        v);
                break;
        }
    }
}
