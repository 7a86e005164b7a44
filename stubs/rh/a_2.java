// Stand-in for Hilt's dagger.hilt.internal.GeneratedComponent (marker of a generated component), under
// its short name; it extends the real marker so that Hilt's EntryPoints accept the component.
package rh;

public interface a_2 extends dagger.hilt.internal.GeneratedComponent {}
