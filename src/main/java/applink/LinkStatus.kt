package applink

/**
 * Classification of a link.
 */
internal class LinkStatus(
    /**
     * Link label, if any.
     */
    val label: String?,
    /**
     * Whether the link is classified as an applink.
     */
    val applink: Boolean
) {

    /**
     * Produces "Applink" or "Unclassified", with the label appended in parentheses when present,
     * e.g. "Applink(home)".
     */
    override fun toString(): String {
        var ret = if (applink) "Applink" else "Unclassified"
        if (label != null) {
            ret += "(" + label + ")"
        }
        return ret
    }
}
