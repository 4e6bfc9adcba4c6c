package xml

import org.xmlpull.v1.XmlPullParser

object XmlTextReader {
    /**
     * Reads the text of the element tag the parser stands on, leaving the parser on its end tag.
     * Throws when the parser is not on that start tag or the element holds child elements.
     */
    fun readTagAsText(parser: XmlPullParser, tag: String): String {
        parser.require(XmlPullParser.START_TAG, null, tag)
        val text = parser.nextText().trim()
        parser.require(XmlPullParser.END_TAG, null, tag)
        return text
    }
}
