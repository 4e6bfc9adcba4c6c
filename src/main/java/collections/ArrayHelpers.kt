/*
 * Supplies the shared empty arrays and int binary search that ArrayMap relies on, and also acts as
 * a ValueProvider and a ResultMapper.
 */
package collections

import app.settings.Keys
import app.settings.LongKey
import app.settings.ValueProvider
import numbers.Dependency
import proto.ProtoSource
import results.AsyncValue
import results.AsyncValues
import results.ResultMapper

public class ArrayHelpers() : ValueProvider<Any?>, ResultMapper<Void?, Boolean?> {

  @Suppress("UNUSED_PARAMETER")
  public constructor(dependency: Dependency) : this()

  public companion object {
    @JvmField public val EMPTY_INTS: IntArray   = IntArray(size = 0)
    @JvmField public val EMPTY_OBJECTS: Array<Any?>  = arrayOfNulls(size = 0)
    @JvmField public val PROVIDER: ValueProvider<Any?> = ArrayHelpers()

    /**
     * Binary search over the first [size] entries of [array]; returns the inverted insertion
     * point when [value] is absent.
     */
    @JvmStatic
    public fun binarySearch(array: IntArray, size: Int, value: Int): Int {
      // Only indices 0 until size are searched, so spare capacity beyond size is ignored and must
      // not break the ascending order.
      var lo = 0
      var hi = size - 1
      while (lo <= hi) {
        // The unsigned shift keeps mid correct even when lo + hi exceeds Int.MAX_VALUE.
        val mid = (lo + hi).ushr(1)
        val midVal = array.get(mid)

        if (midVal < value) {
          lo = mid + 1
        } else if (midVal > value) {
          hi = mid - 1
        } else {
          return mid
        }
      }
      // Example: array [2,5,9], size 3, value 6 gives mid 1 (5 < 6, lo=2), then mid 2 (9 > 6,
      // hi=1), and returns inv(2) = -3; callers recover slot 2 with inv.
      return lo.inv()
    }

  }

  override fun get(): Any? {
    @Suppress("UNUSED_VARIABLE")
    val key: LongKey<Long> = Keys.LONG_VALUE
    // Returns the current value of ProtoSource.DEFAULT.
    return ProtoSource.DEFAULT.current().value()
  }

  override fun apply(it: Void?): AsyncValue<Boolean?> {
    // The input is ignored and the result is always an already completed true.
    return AsyncValues.completed(java.lang.Boolean.TRUE)
  }
}
