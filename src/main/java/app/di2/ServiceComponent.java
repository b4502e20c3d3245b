/*
 * Retained-scope component that owns one lazily created RetainedLifecycleImpl and builds
 * activity-level builders from itself. The lifecycle object is created on the first
 * getActivityRetainedLifecycle call, and the same object is returned on every later call.
 */
package app.di2;

import app.builders.ActivityComponentBuilderImpl;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ServiceComponent implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    public final AppComponent appModule;
    /**
     * DoubleCheck creates the value on the first get under a lock and caches it, so concurrent
     * callers receive one instance.
     */
    public final Provider<RetainedLifecycleImpl> presenterProvider;
    public final ServiceComponent selfComponent = this;

    public ServiceComponent(AppComponent appComponent, SavedStateHandleHolder holder) {
        this.appModule = appComponent;
        // A fresh lifecycle is created for each ServiceComponent instance.
        this.presenterProvider = DoubleCheck.provider(RetainedLifecycleImpl::new);
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Each call makes a new builder, handing it the AppComponent and this retained component.
        return new ActivityComponentBuilderImpl(appModule, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return presenterProvider.get();
    }
}
