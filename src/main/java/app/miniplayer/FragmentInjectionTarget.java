/*
 * Contract the generated component is cast to so that BaseHiltFragment can inject a
 * MiniPlayerFragment.
 */
package app.miniplayer;

public interface FragmentInjectionTarget {
    void injectFragment(MiniPlayerFragment fragment);
}
