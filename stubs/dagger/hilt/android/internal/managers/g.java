// Stand-in for Hilt's dagger.hilt.android.internal.managers.ServiceComponentManager; the service's
// component is the application's component.
package dagger.hilt.android.internal.managers;

import android.app.Service;

public final class g implements rh.b_2 {
    /** ServiceComponentBuilderEntryPoint. */
    public interface a_2 {}

    private final Service service;

    public g(Service service) {
        this.service = service;
    }

    @Override
    public Object J() {
        // Gives the application's component; Hilt builds a separate service component.
        return ((rh.b_2) service.getApplication()).J();
    }
}
