/*
 * A text colour resource paired with a background resource, as RuleAdapter tones its action tag.
 */
package common

class FilterTab(@JvmField val textColor: Int, @JvmField val backgroundRes: Int)
