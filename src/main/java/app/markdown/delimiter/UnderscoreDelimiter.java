/*
 * Applies the shared emphasis rules to runs of the underscore character.
 */
package app.markdown.delimiter;

public class UnderscoreDelimiter extends EmphasisDelimiterProcessor {
    public UnderscoreDelimiter() {
        super('_');
    }
}
