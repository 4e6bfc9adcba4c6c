package queue;

/**
 * A queue that producer and consumer threads use without locks; {@link #poll()} returns null when
 * it is empty.
 */
public interface ConcurrentQueue<E> {
    boolean offer(E e);

    E poll();

    boolean isEmpty();

    void clear();
}
