/*
 * Parses the attribution list from a compiled XML resource and shows it, with the default
 * attribution first, as a padded lazy column; a second lambda previews a single default card. One
 * loop walks the parser events: the <attributions> start tag opens an inner loop over
 * <attribution> children, each read field by field into an Attribution, and the next top-level end
 * tag or the end of the document triggers the rendering. Unknown tags inside the list, unknown
 * license identifiers, missing fields, a second <attributions> element or any unexpected event
 * type throw IllegalArgumentException.
 */
package app.about

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import licenses.Attribution
import licenses.License
import se.valreria.business.R
import app.theme.Dimens
import xml.XmlTextReader
import java.util.Collections

object AttributionsPreviews {

    /**
     * Parsing runs inside the composable body, and nothing is remembered between runs, so every
     * composition of this lambda reads the resource again.
     */
    val listContent: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        val parser = context.resources.getXml(R.xml.attributions)
        parser.use {
        // Stays null until an <attributions> element has been read; it serves both as the result
        // and as the guard against a second such element.
        var attributions: List<Attribution>? = null
        // Parser events: 0 = start of document, 1 = end of document, 2 = start tag, 3 = end tag
        while (true) {
            when (parser.next()) {
                0 -> continue

                // A start tag with any other name is ignored here, so the loop goes on into its
                // children and can find <attributions> nested inside a wrapper.
                2 -> if (parser.name == "attributions") {
                    require(attributions == null) { "The file contained multiple <attributions> tags @ " + parser.lineNumber }
                    val readLicenses = ArrayList<Attribution>()
                    // Stops at the first end tag at this level, which for well-formed input is
                    // </attributions>; text between the children is skipped.
                    while (parser.next() != 3) {
                        if (parser.eventType != 2) {
                            continue
                        }
                        require(parser.name == "attribution") { "Unknown tag " + parser.name + " at line " + parser.lineNumber }
                        parser.require(2, null as String?, "attribution")
                        var licensePublisher: String? = null
                        var licenseSourceUrl: Uri? = null
                        var licenseCopyRight: String? = null
                        var licenseDefinition: License? = null
                        // The position of the <attribution> start tag is saved so that the
                        // missing-field errors below point at the entry and not at its last child.
                        val lineNumber = parser.lineNumber
                        val columnNumber = parser.columnNumber

                        // Reads the children of one <attribution> until its end tag, in any order;
                        // a repeated child overwrites the earlier value, so with two <name> tags
                        // the second name wins.
                        while (true) {
                            if (parser.next() != 3) {
                                if (parser.eventType != 2) {
                                    continue
                                }

                                when (parser.name) {
                                    "name" -> {
                                        licensePublisher = XmlTextReader.readTagAsText(parser, "name")
                                        continue
                                    }

                                    "url" -> {
                                        val xmlText = XmlTextReader.readTagAsText(parser, "url")
                                        licenseSourceUrl = Uri.parse(xmlText)
                                        continue
                                    }

                                    "copyright" -> {
                                        licenseCopyRight = XmlTextReader.readTagAsText(parser, "copyright")
                                        continue
                                    }

                                    "license" -> {
                                        val identifier = XmlTextReader.readTagAsText(parser, "license")
                                        // Known identifiers map to predefined License values; with
                                        // both <license> and <license-text> present, the one that
                                        // comes later decides the license.
                                        licenseDefinition = when (identifier) {
                                            "ofl-1.1" -> License.Ofl11
                                            "bsd-2" -> License.Bsd2
                                            "bsd-3" -> License.Bsd3
                                            "apache-2" -> License.Apache2
                                            "mit" -> License.Mit
                                            "bonapputils" -> License.AppUtils
                                            else -> throw IllegalArgumentException("Unknown license $identifier. Did you forget to register it?")
                                        }
                                        continue
                                    }

                                    "license-text" -> {
                                        val text = XmlTextReader.readTagAsText(parser, "license-text")
                                        // A custom license is built straight from its full text,
                                        // not from an identifier.
                                        licenseDefinition = License(text)
                                        continue
                                    }

                                    else -> throw IllegalArgumentException("Unknown tag ${parser.name}")
                                }
                            } else {
                                break
                            }
                        }

                        requireNotNull(licensePublisher) { "License at $lineNumber,$columnNumber had no name" }
                        requireNotNull(licenseSourceUrl) { "License at $lineNumber,$columnNumber had no url" }
                        requireNotNull(licenseCopyRight) { "License at $lineNumber,$columnNumber had no copyright" }
                        requireNotNull(licenseDefinition) { "License at $lineNumber,$columnNumber had no license" }
                        readLicenses += Attribution(licensePublisher, licenseSourceUrl, licenseCopyRight, licenseDefinition)
                    }
                    // An unmodifiable view over the parsed entries, so the list cannot be changed
                    // after parsing.
                    attributions = Collections.unmodifiableList(readLicenses)
                }

                // Reached on the end of the document, or on an end tag outside the attribution
                // list, such as a wrapper's closing tag; if no <attributions> was seen by then,
                // the requireNotNull throws.
                1, 3 -> {
                    requireNotNull(attributions) { "No attributions found in the given file" }
                    LazyColumn(
                        contentPadding = PaddingValues(
                            Dimens.horizontalPadding,
                            Dimens.spacing,
                            Dimens.horizontalPadding,
                            Dimens.spacing
                        ),
                        verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
                        content = AttributionListContent(listOf(Attribution.Default) + attributions)
                    )
                    // Leaves the event loop after the one rendering, so parsing ends here even if
                    // the parser has more events left.
                    break
                }

                else -> throw IllegalArgumentException("Malformed document @ ${parser.lineNumber}")
            }
        }
        }
    }

    /**
     * Renders only the default attribution, without reading any resource.
     */
    val itemPreview: @Composable () -> Unit = {
        AttributionItem(attribution = Attribution.Default)
    }
}
