// Stand-in for Hilt's dagger.hilt.internal.GeneratedComponent (marker of a generated component).
package rh;

public interface a_2 {}
