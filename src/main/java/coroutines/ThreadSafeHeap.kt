/*
 * Keeps nodes in an array-backed binary min-heap, where the parent of slot i is slot (i - 1) / 2
 * and no child is smaller than its parent. Adding, peeking and removing the first node take the
 * heap's own lock. removeAtImpl, siftUp and swap take no lock, so their callers must hold it. Each
 * node's index follows its slot through swap, and a removed node is left with no heap and index
 * -1.
 */
package coroutines

import hf.t0_2

/**
 * Priority queue (heap) which supports removal.
 */
internal open class ThreadSafeHeap<T> where T : HeapNode, T : Comparable<T> {
    var queue: Array<T?>? = null

    @Volatile
    private var _size = 0

    fun addLast(node: T) = synchronized(this) {
        val task = node as t0_2.c_2
        task.e(this)
        var heap: Array<T?>? = queue
        if (heap == null) {
            @Suppress("UNCHECKED_CAST")
            heap = arrayOfNulls<HeapNode>(4) as Array<T?>
            queue = heap

        } else if (_size >= heap.size) {
            // Doubles capacity when full: the first add makes 4 slots, and the fifth add grows the
            // array to 8.
            heap = heap.copyOf(2 * _size)
            queue = heap

        }
        val i = _size++
        heap!![i] = node
        task.v = i
        siftUp(i)
    }

    fun peek(): T? {
        return synchronized(this) { queue?.get(0) }
    }

    fun removeFirstOrNull(): T? {
        synchronized(this) {
            return if (_size > 0) removeAtImpl(0) else null
        }
    }

    fun isEmpty(): Boolean {
        // Reads the volatile size without taking the lock.
        return _size == 0
    }

    fun removeAtImpl(index: Int): T {
        val heap = queue!!
        // Shrinks first so that _size names the last used slot; swapping the target there leaves
        // the removed node in that slot to be returned.
        --_size

        // test if we've removed last element?
        if (index < _size) {
            // nope, re-shuffle
            swap(index, _size)
            val parentNodeIndex = (index - 1) / 2

            var siftedUp = false

            if (index > 0) {
                val current = heap[index]!!
                val parent = heap[parentNodeIndex]!!

                // The node moved in came from the end, so it may be smaller than its new parent;
                // then it sifts up, otherwise it sifts down.
                if (current < parent) {
                    swap(index, parentNodeIndex)
                    siftUp(parentNodeIndex)

                    siftedUp = true
                }
            }

            if (!siftedUp) {
                // sift down
                var current = index
                while (true) {
                    var child = 2 * current + 1 // left child index
                    if (child >= _size) break
                    val a = queue!!
                    val right = child + 1
                    if (right < _size && a[right]!! < a[child]!!) child = right
                    if (a[current]!! <= a[child]!!) break
                    swap(current, child)
                    current = child
                }
            }
        }

        val result = heap[_size]!!
        result.heap = null
        result.index = -1
        heap[_size] = null  // we don't want the node to be in the heap after removal

        return result
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val a = queue!!
            val p = (i - 1) / 2
            if (a[p]!! <= a[i]!!) break
            swap(i, p)
            i = p
        }
    }

    fun swap(i: Int, j: Int) {
        val a = queue!!
        val ni = a[j]!!
        val nj = a[i]!!
        a[i] = ni
        a[j] = nj
        ni.index = i
        nj.index = j
    }

}
