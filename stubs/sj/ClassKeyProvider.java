// Stand-in for Dagger's generated-factory marker under another name (same as sj.a_2).
package sj;

public interface ClassKeyProvider extends a_2 {}
