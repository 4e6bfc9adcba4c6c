/*
 * Applies the shared emphasis rules to runs of the asterisk character.
 */
package app.markdown.delimiter;

public class AsteriskDelimiter extends EmphasisDelimiterProcessor {
    public AsteriskDelimiter() {
        super('*');
    }
}
