/*
 * Shows a dialog listing the author names taken from its arguments. A tap opens the bio dialog of
 * the author at that index, in the parent fragment manager.
 */
package app.author

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jaltevio.domain.model.Author

/** The authors of an article, by name; picking one shows that author's bio. */
class AuthorsListDialog : DialogFragment() {

    private val authors: List<Author>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the typed getter is used; older releases use the deprecated untyped
            // one. Missing arguments give an empty list.
            requireArguments().getParcelableArrayList(ARGS_AUTHORS, Author::class.java).orEmpty()
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelableArrayList<Author>(ARGS_AUTHORS).orEmpty()
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read once, so the names shown and the tapped index refer to the same list.
        val authors = authors
        return AlertDialog.Builder(requireContext())
            .setItems(authors.map { it.authorName }.toTypedArray()) { _, which ->
                AuthorUtil.showAuthorDialog(parentFragmentManager, authors[which], true)
            }
            .create()
    }

    companion object {
        private const val ARGS_AUTHORS = "args_authors"

        fun newInstance(authors: List<Author>): AuthorsListDialog = AuthorsListDialog().apply {
            // Copied into an ArrayList because the Bundle accepts only that type. newInstance is
            // what sets the arguments that requireArguments needs.
            arguments = Bundle().apply { putParcelableArrayList(ARGS_AUTHORS, ArrayList(authors)) }
        }
    }
}
