package se.valreria.business.repository.model

import androidx.compose.ui.platform.u_2

import org.threeten.bp.format.DateTimeParseException

import pg.c_2

import rg.a_2
import rg.b_2

import yc.k_2
import yc.n
import yc.s_2

object InstantAdapter: k_2<c_2>() {
  @Throws
  override fun fromJson(reader: n): c_2? {
    // A null token yields null without reading any text.
    return if (reader.m() == n.b_2.NULL) {
      null
    } else {
      val formatter = b_2.j
      val text = reader.l()
      u_2.v(text, "text")
      // Parse the text and resolve it with the formatter's resolver settings
      val builder: a_2
      try {
        builder = formatter.e(text, null)
        // DateTimeParseException is itself a RuntimeException, so its catch must stay first or it
        // would be wrapped again.
        builder.C0(formatter.d, formatter.e)
      } catch (e: DateTimeParseException) {
        throw e
      } catch (e: RuntimeException) {
        // Other runtime failures are wrapped through the formatter with the offending text
        // attached.
        throw formatter.a(text, e)
      }
      c_2.y0(builder)
    }
  }

  override fun toJson(writer: s_2, value: c_2?) {
    if (value != null) {
      // The same formatter b_2.j is used for both directions so written values parse back.
      writer.p(b_2.j.b(value))
    } else {
      writer.h()
    }
  }
}
