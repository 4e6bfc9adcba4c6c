package app.channel

/**
 * Puts the value back into the owning mailbox when invoked.
 */
internal class CancelHandler(val owner: Mailbox, val value: Any?) : (Throwable?) -> Unit {
    /**
     * The cause is ignored; the value is put back even when it is null.
     */
    override fun invoke(e: Throwable?) {
        owner.put(value)
    }
}
