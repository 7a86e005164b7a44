package app.theme

// The id is both the stored preference value and the item position in the theme picker.
sealed class ThemeMode(val id: Int) {
    object Light : ThemeMode(0)
    object Dark : ThemeMode(1)
    object System : ThemeMode(2)
}
