/*
 * Stores distinct non-null objects in a power-of-two array. Each object sits at its mixed hash
 * masked to the table, and on collision it probes forward to the next free slot. add rejects a
 * duplicate found along the probe run and doubles the table once size reaches three quarters of
 * its length. removeAt clears a slot and shifts later entries of the same run back so no probe
 * chain is broken. Callers pass removeAt the current keys and mask and the index of an occupied
 * slot.
 */
package rx.util;

import io.reactivex.internal.util.Pow2;

/**
 * An open addressing hash-table based set implementation that uses linear probing
 * with the backward shift algorithm for collision resolution.
 *
 */
public final class ObjectHashSet<T> {

    public T[] keys;

    public int mask;

    public int size;

    public int fillLimit;

    public ObjectHashSet() {
        // Starts at 16 slots, so mask is 15 and fillLimit is 12. The twelfth add then triggers a
        // resize to 32 slots with fillLimit 24.
        int c = Pow2.roundToPowerOfTwo(16);
        this.mask = c - 1;
        this.fillLimit = (int) (c * 0.75f);
        this.keys = (T[]) new Object[c];
    }

    public boolean add(T key) {
        T[] keys = this.keys;
        // A null key throws NullPointerException here through hashCode.
        int j = hash(key.hashCode()) & mask;
        T k = keys[j];
        if (k != null) {
            if (k.equals(key)) {
                return false;
            }
            while (true) {
                j = (j + 1) & mask;
                k = keys[j];
                if (k == null) {
                    break;
                }
                if (k.equals(key)) {
                    return false;
                }
            }
        }
        keys[j] = key;
        int size = ++this.size;
        if (size >= fillLimit) {
            keys = this.keys;
            int l = keys.length;
            int c = l << 1;
            int m = c - 1;
            T[] k2 = (T[]) new Object[c];
            // Walks l down from the old end, skipping empty slots, and stops after size live keys
            // are reinserted into the new array.
            for (int i = size; i-- != 0; ) {
                while (true) {
                    --l;
                    if (keys[l] != null) {
                        break;
                    }
                }
                int i5 = hash(keys[l].hashCode()) & m;
                if (k2[i5] != null) {
                    do {
                        i5 = (i5 + 1) & m;
                    } while (k2[i5] != null);
                }

                k2[i5] = keys[l];
            }
            mask = m;
            fillLimit = (int) (c * 0.75f);
            this.keys = k2;
        }

        return true;
    }

    public boolean removeAt(int at, T[] keys, int mask) {
        // size drops before the shift, and every path ends by returning true.
        --size;

        int i = at;
        T k = null;
        for (; ; ) {
            int j = i;
            while (true) {
                i = (++i) & mask;
                k = keys[i];
                if (k == null) {
                    keys[at] = null;
                    return true;
                }
                int h5 = hash(k.hashCode()) & mask;

                // Decides whether the entry at i may fill the gap at j. The entry stays when its
                // home slot h5 lies cyclically in (j, i], since moving it would put it before its
                // home. Otherwise the loop breaks and the entry moves.
                if (j <= i ? j >= h5 || h5 > i : j >= h5 && h5 > i) {
                    break;
                }
            }
            keys[j] = k;
            at = i;
        }
    }

    public static int hash(int x) {
        // Multiplies by a fixed odd constant, then XORs the high 16 bits into the low ones,
        // because the mask keeps only low bits.
        final int h = x * -1640531527;
        return h ^ h >>> 16;
    }
}
