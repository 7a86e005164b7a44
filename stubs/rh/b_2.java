// Stand-in for Hilt's dagger.hilt.internal.GeneratedComponentManager: J() = generatedComponent().
package rh;

public interface b_2 {
    Object J();
}
