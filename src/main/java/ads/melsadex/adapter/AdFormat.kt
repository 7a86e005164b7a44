/*
 * Names the two ad formats, each carrying a lowercase string value.
 */
package ads.melsadex.adapter

enum class AdFormat(val value: String) {
    INREAD("inread"),
    NATIVE("native");
}
