package app.di2;

public final class SwitchingProvider implements lb.c_2 {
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
                bc.a_2 provider = (lb.c_2) this.delegate;
                if (provider == null) {
                    throw new IllegalStateException();
                }
                return provider.get();
            default:
                // Any id other than 0 or 1 casts delegate to W8.d_2; a delegate of another type
                // throws ClassCastException.
                return ((W8.d_2) this.delegate).get();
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
