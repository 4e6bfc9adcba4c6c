/*
 * Runs the wrapped content with 0, unless the masked index bits equal 0b0010 while the sink is
 * skipping; in that case it skips the group.
 */
package compose.layout

import app.util.CommandSink

internal class ContentLambda(private val content: (CommandSink, Int) -> Unit) : (CommandSink, Int) -> Unit {
    override fun invoke(sink: CommandSink, index: Int) {
        return when {
            index.and(0b1011) != 0b0010 || !sink.skipping -> content(sink, 0)
            else -> sink.skipToGroupEnd()
        }
    }
}
