/*
 * Wraps one SwitchingProvider so it can be passed around as a value.
 */
package app.di2;

public final class ProviderHolder {
    public final SwitchingProvider provider;

    public ProviderHolder(SwitchingProvider provider) {
        this.provider = provider;
    }
}
