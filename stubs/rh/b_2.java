// Stand-in for Hilt's dagger.hilt.internal.GeneratedComponentManager: J() = generatedComponent(). It
// extends the real interface so that Hilt's fragment component manager accepts the host activity.
package rh;

public interface b_2 extends dagger.hilt.internal.GeneratedComponentManager<Object> {
    Object J();

    @Override
    default Object generatedComponent() {
        return J();
    }
}
