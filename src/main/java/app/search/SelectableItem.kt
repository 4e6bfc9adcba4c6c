/*
 * Row data shown by selectable lists, with an optional subtitle format.
 */
package app.search

import app.dataresult.AccountKind

interface SelectableItem: SearchItem {

  fun getTitle(): String

  fun getSubtitle(): String

  fun getSubtitleFormat(): AccountKind?

}
