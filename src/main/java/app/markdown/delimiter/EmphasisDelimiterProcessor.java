/*
 * Turns matched runs of one delimiter character into emphasis nodes. getDelimiterUse decides how
 * many characters a matching opener and closer consume. process then moves the inline nodes
 * between them under a new Emphasis or StrongEmphasis node placed right after the opener.
 */
package app.markdown.delimiter;

import app.markdown.node.Emphasis;
import app.markdown.node.Node;
import app.markdown.node.StrongEmphasis;
import app.markdown.node.Text;
import app.markdown.parser.DelimiterRun;
import app.markdown.processor.DelimiterProcessor;
import app.util.StringUtils;

public abstract class EmphasisDelimiterProcessor implements DelimiterProcessor {
    public final char delimiter;

    public EmphasisDelimiterProcessor(char delimiter) {
        this.delimiter = delimiter;
    }

    /*
     * Determine how many (if any) of the current delimiter run to use.
     * Implements the "multiple of 3" rule.
     */
    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Example: an opener that can also close has originalLength 1 and a closer has
        // originalLength 2. The closer length 2 is not a multiple of 3 but the sum 3 is, so this
        // returns 0 and the two runs do not pair.
        if ((opener.canClose || closer.canOpen) && (closer.originalLength % 3 != 0) && ((opener.originalLength + closer.originalLength) % 3 == 0)) {
            return 0;
        }
        // Remaining lengths of 3 and 3 give 2, which builds strong emphasis. If either run has
        // only 1 left, 1 is used.
        return (opener.length >= 2 && closer.length >= 2) ? 2 : 1;
    }

    @Override
    public char getOpeningCharacter() {
        return delimiter;
    }

    @Override
    public void process(Text openerInline, Text closeDelimiterInline, int useDelims) {
        String delimiterString = String.valueOf(delimiter);
        Node emphasis = useDelims == 1 ? new Emphasis(delimiterString) : new StrongEmphasis(StringUtils.concat(delimiterString, delimiterString));
        Node tmp = openerInline.next;
        // The walk stops before the closing delimiter. next is read before appendChild so the walk
        // follows the original sibling chain.
        while (tmp != null && tmp != closeDelimiterInline) {
            Node next = tmp.next;
            emphasis.appendChild(tmp);
            tmp = next;
        }
        emphasis.unlink();
        // Insert the emphasis node right after the opener.
        Node following = openerInline.next;
        emphasis.next = following;
        if (following != null) {
            following.prev = emphasis;
        }
        emphasis.prev = openerInline;
        openerInline.next = emphasis;
        Node parent = emphasis.parent = openerInline.parent;
        // When the emphasis node ends the sibling chain, the parent's lastChild must point to it.
        if (emphasis.next == null) {
            parent.lastChild = emphasis;
        }
    }

    @Override
    public char getClosingCharacter() {
        return delimiter;
    }

    @Override
    public int getMinLength() {
        return 1;
    }
}
