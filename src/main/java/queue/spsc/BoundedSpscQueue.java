/*
 * Fixed-size ring buffer built around one thread calling offer and another calling poll, where a
 * null slot means free. offer writes at the producer index and poll reads at the consumer index,
 * each masked into the array. Both indexes only grow, and lazySet publishes slots and indexes
 * without a full barrier.
 */
package queue.spsc;

import io.reactivex.internal.util.Pow2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import queue.ConcurrentQueue;

public final class BoundedSpscQueue<E> extends AtomicReferenceArray<E> implements ConcurrentQueue<E> {
    public final int mask;
    public final int lookAheadStep;
    public final AtomicLong producerIndex = new AtomicLong();
    public final AtomicLong consumerIndex = new AtomicLong();
    public long lookAheadLimit;

    public static final Integer maxLookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public BoundedSpscQueue(int capacity) {
        super(Pow2.roundToPowerOfTwo(capacity));
        int actualCapacity = length();
        // The step uses the requested capacity, not the rounded one: 100 rounds up to 128 slots
        // with mask 127 and a step of 25, while any capacity below 4 gives a step of 0.
        this.lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
        this.mask = actualCapacity - 1;
    }

    @Override
    public void clear() { while (poll() != null || !isEmpty()); }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        final int mask = this.mask;
        final long currProducerIndex = producerIndex.get();
        int offset = (int) currProducerIndex & mask;
        // Only re-check the slot ahead once the known free range is used up
        if (currProducerIndex >= lookAheadLimit) {
            // If the slot lookAheadStep ahead is empty, offers up to that index skip the check.
            // Otherwise only the current slot is tested, and a free one is still written without
            // moving the limit.
            long lookAheadIndex = currProducerIndex + lookAheadStep;
            if (get((int) (lookAheadIndex & mask)) == null)
                lookAheadLimit = lookAheadIndex;
            else if (get(offset) != null)
                return false;
        }
        lazySet(offset, e);
        producerIndex.lazySet(currProducerIndex + 1L);
        return true;
    }

    @Override
    public E poll() {
        long currConsumerIndex = consumerIndex.get();
        int offset = (int) currConsumerIndex & mask;
        E e = get(offset);
        if (e == null) {
            return null;
        }
        consumerIndex.lazySet(currConsumerIndex + 1L);
        lazySet(offset, null);
        return e;
    }

    @Override
    public boolean isEmpty() { return producerIndex.get() == consumerIndex.get(); }
}
