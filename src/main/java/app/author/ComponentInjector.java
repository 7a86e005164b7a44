/*
 * Injection hook that DialogFragmentWithComponent casts its component to, taking an
 * AuthorBioDialog.
 */
package app.author;

public interface ComponentInjector {
    public void inject(AuthorBioDialog dialog);
}
