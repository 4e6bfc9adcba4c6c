package se.valreria.business.repository.model

import pg.c_2

import yc.k_2
import yc.n
import yc.s_2

object InstantTimestampAdapter : k_2<c_2>() {
  @Throws
  override fun fromJson(reader: n): c_2 {
    // Unlike InstantAdapter, no null-token check here, and the result is non-null.
    return c_2.C0(reader.j())
  }

  override fun toJson(writer: s_2, value: c_2?) {
    // A null value passes null through instead of throwing.
    writer.n(value?.u)
  }
}
