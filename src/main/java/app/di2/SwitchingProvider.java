package app.di2;

public final class SwitchingProvider implements javax.inject.Provider<Object> {
    public final int switchId;
    public Object delegate;

    @Override
    public final Object get() {
        // switchId never changes after construction, so each instance always takes the same
        // branch.
        switch (switchId) {
            case 0:
                return new ProviderHolder(this);
            case 1:
                // The delegate has to be set before the first call.
                javax.inject.Provider<?> provider = (javax.inject.Provider<?>) this.delegate;
                if (provider == null) {
                    throw new IllegalStateException();
                }
                return provider.get();
            default:
                // Any id other than 0 or 1 casts delegate to a Provider; a delegate of another type
                // throws ClassCastException.
                return ((javax.inject.Provider<?>) this.delegate).get();
        }
    }

    public SwitchingProvider() {
        this.switchId = 1;
    }

    public SwitchingProvider(final int switchId, Object delegate) {
        this.switchId = switchId;
        this.delegate = delegate;
    }
}
