/*
 * Builds an array that turns an EnvironmentType ordinal into a small case number for switch
 * statements.
 */
package app.di2;

import com.brasario.models.user.testscreen.model.HammerCustomEP;

public abstract class DebugEnvironmentSwitchMap {
    /**
     * Indexed by ordinal: DEV gives 1, TEST gives 2, and any other constant stays 0, which matches
     * no case label.
     */
    public static final int[] $SwitchMap$com$brasario$models$user$testscreen$model$HammerCustomEP$EnvironmentType;

    static {
        // Maps enum ordinals to switch case labels; missing constants are skipped.
        int[] ordinals = new int[HammerCustomEP.EnvironmentType.values().length];
        try {
            ordinals[HammerCustomEP.EnvironmentType.DEV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HammerCustomEP.EnvironmentType.TEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brasario$models$user$testscreen$model$HammerCustomEP$EnvironmentType = ordinals;
    }
}
