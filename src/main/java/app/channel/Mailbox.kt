package app.channel

/**
 * The owner a [CancelHandler] puts a value back into: a [Sink].
 */
internal typealias Mailbox = Sink
