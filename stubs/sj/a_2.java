// Stand-in for Dagger's generated-factory marker (the key/factory providers implement it; it declares nothing called).
package sj;

public interface a_2 {}
