/*
 * Adapts three handlers to Function1, with type selecting which one receives the captured target
 * and the call argument.
 */
package com.login.prime;

import com.login.fragment.LoginUserDataFragment;
import com.login.model.LoginUserDataSelectModel;
import com.notification.ConfigNotificationManager;

import kotlin.jvm.functions.Function1;

/**
 * The {@code type} field selects which handler {@code invoke} delegates to.
 */
public final class PrimeSwitchCallback implements Function1 {

    public final int type;
    public final Object target;

    public PrimeSwitchCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        // Types 0 and 1 unbox the argument as a Boolean, so a null argument throws; any other type
        // casts it to LoginUserDataSelectModel to apply a board preset.
        switch (type) {
            case 0:
                return LibPrimeBaseUtil.handleNotificationResult((kotlin.jvm.functions.Function1) target, ((Boolean) p).booleanValue());
            case 1:
                return ConfigNotificationManager.invokeCallNotificationPermission((kotlin.jvm.functions.Function1) target, ((Boolean) p).booleanValue());
            default:
                return LoginUserDataFragment.setBoardFromPreSet((LoginUserDataFragment) target, (LoginUserDataSelectModel) p);
        }
    }
}
