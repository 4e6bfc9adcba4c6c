/*
 * Orders banks by name using compareValues, which gives plain case-sensitive string order.
 */
package app.calvenix

class OnboardedBankNameComparator : Comparator<OnboardedBank> {
    override fun compare(o1: OnboardedBank, o2: OnboardedBank): Int {
        return compareValues(o1.name, o2.name)
    }
}
