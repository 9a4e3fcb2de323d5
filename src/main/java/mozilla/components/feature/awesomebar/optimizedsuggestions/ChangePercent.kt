package mozilla.components.feature.awesomebar.optimizedsuggestions

/**
 * The change of a stock's price, as the signed text that its suggestion shows before "%".
 */
sealed class ChangePercent(val value: String) {
    /** A rise, given with its sign, such as "+1.5". */
    class Positive(value: String) : ChangePercent(value)

    /** A fall, given with its sign, such as "-0.8". */
    class Negative(value: String) : ChangePercent(value)

    /** No change. */
    data object Neutral : ChangePercent("0.00")
}
