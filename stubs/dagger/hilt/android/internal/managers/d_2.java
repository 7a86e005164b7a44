// Stand-in for Hilt's dagger.hilt.android.internal.managers.ApplicationComponentManager.
package dagger.hilt.android.internal.managers;

public final class d_2 implements rh.b_2 {
    private volatile Object component;
    private final Object componentLock = new Object();
    private final e componentCreator;

    public d_2(e componentCreator) {
        this.componentCreator = componentCreator;
    }

    @Override
    public Object J() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = componentCreator.get();
                }
            }
        }
        return component;
    }
}
