/*
 * Injection hook that DialogFragmentWithInjector casts its component to, taking an
 * AuthorsListDialog.
 */
package app.author;

public interface FragmentInjector {
    public void inject(AuthorsListDialog dialog);
}
