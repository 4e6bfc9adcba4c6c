/*
 * Stores map entries in two parallel arrays: hashes sorted ascending and keyValues holding each
 * key and value side by side at slots 2i and 2i+1. A lookup binary-searches the hash, then scans
 * neighbours with the same hash for an equal key. A miss returns the inverted slot after that run,
 * which put decodes to shift later entries right and insert. Null keys use hash 0. Capacity grows
 * 4, 8, then by half again, and a size change seen mid-insert throws
 * ConcurrentModificationException.
 */
package collections

import java.util.ConcurrentModificationException

public class ArrayMap<K, V>(
  capacity: Int = 0,
) {
  /**
   * With capacity 0 the shared empty arrays are used, so the first put always grows and
   * reallocates before writing.
   */
  @JvmField public var hashes: IntArray = if (capacity == 0) ArrayHelpers.EMPTY_INTS else IntArray(capacity)
  /** Even indices are keys, odd indices are values. */
  @JvmField public var keyValues: Array<Any?> = if (capacity == 0) ArrayHelpers.EMPTY_OBJECTS else arrayOfNulls(capacity shl 1)
  @JvmField public var size: Int = 0

  public operator fun get(key: K?): V? {
    // Null keys take the separate path because hashCode cannot be called on them.
    val index = if (key == null) indexOfNull() else indexOf(key, key.hashCode())
    // An absent key and a key mapped to null both yield null.
    return if (index >= 0) valueAt(index) else null
  }

  public fun indexOf(key: Any?, hash: Int): Int {
    val n = size
    if (n == 0) return -1

    val index = ArrayHelpers.binarySearch(hashes, n, hash)

    if (index < 0) return index

    // The search can land on any entry in a run of equal hashes, so that entry is checked first,
    // then the run forward, then backward.
    if (key == keyValues.get(index shl 1)) return index

    var end = index + 1
    while (end < n && hashes.get(end) == hash) {
      if (key == keyValues.get(end shl 1)) return end
      end++
    }

    for (i in index - 1 downTo 0) {
      when {
        hashes.get(i) != hash -> break
        key == keyValues.get(i shl 1) -> return i
      }
    }

    // Example: with hashes [3,7,7,9] and an absent key hashing to 7, the search hits 1, the
    // forward scan stops at end=3, and -4 is returned so put inserts at 3.
    return end.inv()
  }

  public fun indexOfNull(): Int {
    val n = size
    if (n == 0) return -1

    // Non-null keys whose hashCode is 0 share this run with the null key, so each slot is tested
    // for an actual null key.
    val index = ArrayHelpers.binarySearch(hashes, n, 0)

    if (index < 0) return index

    if (keyValues.get(index shl 1) == null) return index

    var end = index + 1
    while (end < n && hashes.get(end) == 0) {
      if (keyValues.get(end shl 1) == null) return end
      end++
    }

    for (i in index - 1 downTo 0) {
      when {
        hashes.get(i) != 0 -> break
        keyValues.get(i shl 1) == null -> return i
      }
    }

    return end.inv()
  }

  @Suppress("UNCHECKED_CAST")
  public fun keyAt(index: Int): K {
    return keyValues.get(index shl 1) as K
  }

  @Suppress("UNCHECKED_CAST")
  public fun valueAt(index: Int): V {
    return keyValues.get((index shl 1) + 1) as V
  }

  @Suppress("UNCHECKED_CAST")
  public fun put(key: K, value: V): V? {
    val oldSize = this.size
    val hash: Int
    val index: Int

    if (key == null) {
      hash = 0
      index = indexOfNull()
    } else {
      hash = key.hashCode()
      index = indexOf(key, hash)
    }

    if (index >= 0) {
      val valueIndex = (index shl 1) + 1
      val old = keyValues.get(valueIndex)
      keyValues.set(valueIndex, value)
      return old as V?
    }

    val insert = index.inv()

    // Growth example: full sizes 0, 4, 8 and 12 grow to capacities 4, 8, 12 and 18.
    if (oldSize >= hashes.size) {
      val n = when {
        oldSize >= 8 -> oldSize + (oldSize shr 1)
        oldSize >= 4 -> 8
        else         -> 4
      }

      hashes = hashes.copyOf(n)
      keyValues = keyValues.copyOf(n shl 1)

      if (oldSize != this.size) throw ConcurrentModificationException()
    }

    // Shifting entries from insert right by one keeps hashes sorted and keys aligned with their
    // hashes.
    if (insert < oldSize) {
      hashes.copyInto(
        destination = hashes,
        destinationOffset = insert + 1,
        startIndex = insert,
        endIndex = oldSize
      )

      keyValues.copyInto(
        destination = keyValues,
        destinationOffset = (insert + 1) shl 1,
        startIndex = insert shl 1,
        endIndex = this.size shl 1
      )
    }

    // The insert is committed only when the size is unchanged since the call began and the slot
    // fits; otherwise an exception is thrown.
    if (oldSize == this.size && insert < hashes.size) {
      hashes.set(insert, hash)
      keyValues.set(insert shl 1, key)
      keyValues.set((insert shl 1) + 1, value)
      this.size++
      return null
    }

    throw ConcurrentModificationException()
  }

  /**
   * Compares equal to another ArrayMap or any java.util.Map of the same size with the same
   * entries; exceptions from the other map's lookups yield false.
   */
  override public fun equals(other: Any?): Boolean {
    if (this === other) return true
    try {
      when (other) {
        is ArrayMap<*, *> -> {
          @Suppress("UNCHECKED_CAST")
          val otherMap = other as ArrayMap<Any?, Any?>
          if (this.size != otherMap.size) return false
          for (i in 0 until this.size) {
            val key = keyAt(i)
            val mine = valueAt(i)
            val theirs = otherMap.get(key)
            if (mine == null) {
              // Since get returns null both for a missing key and for a null value, a null value
              // matches only when the key is actually present.
              if (theirs != null || (key?.let { otherMap.indexOf(key, key.hashCode()) } ?: otherMap.indexOfNull()) < 0) {
                return false
              }
            } else {
              if (mine != theirs) return false;
            }
          }
          return true
        }
        is Map<*, *> -> {
          if (this.size != other.size) return false;

          for (i in 0 until this.size) {
            val key = keyAt(i)
            val mine = valueAt(i)
            val theirs = other.get(key)
            if (mine == null) {
              if (theirs != null || !other.containsKey(key)) {
                return false;
              }
            } else {
              if (mine != theirs) return false;
            }
          }
          return true
        }
        else -> return false
      }
    } catch (ignored: NullPointerException) {
    } catch (ignored: ClassCastException) {
    }

    return false;
  }

  override public fun hashCode(): Int {
    var result = 0
    for (i in 0 until this.size) {
      val valueAt = valueAt(i)
      // Each term is the key hash xor the value hash, as in Map.Entry, so the sum equals
      // java.util.Map's hashCode for the same entries.
      result += (valueAt?.hashCode() ?: 0) xor hashes.get(i);
    }
    return result;
  }

  override fun toString(): String {
    if (size <= 0) return "{}"

    val buffer = StringBuilder(this.size * 28)
    buffer.append('{')
    for (i in 0 until this.size) {
      if (i > 0) buffer.append(", ")
      val key = keyAt(i)
      // A map that contains itself prints as "(this Map)" instead of recursing forever.
      if (key !== this) {
        buffer.append(key)
      } else {
        buffer.append("(this Map)")
      }
      buffer.append('=')
      val value = valueAt(i)
      if (value !== this) {
        buffer.append(value)
      } else {
        buffer.append("(this Map)")
      }
    }
    buffer.append('}')
    return buffer.toString()
  }
}
