package consent

/**
 * What the consent request says of the user by default: not tagged as under the age of consent.
 */
internal object ConsentDefaults {
    /**
     * A const val, so its value is inlined where it is read.
     */
    const val tagForUnderAgeOfConsent = false
}
