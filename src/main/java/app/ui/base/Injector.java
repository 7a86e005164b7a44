/*
 * Contract for filling an OverFlowingContentView's fields from a dependency component.
 */
package app.ui.base;

public interface Injector {

    void inject(OverFlowingContentView contentView);
}
