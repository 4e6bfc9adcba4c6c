/*
 * ObjectPool whose poll and offer both run under the same lock object, so concurrent callers take
 * turns on the underlying pool.
 */
package app.util2;

import pool.ObjectPool;

public class SynchronizedBuffer<T> extends ObjectPool<T> {
  public final Object syncRoot;

  public SynchronizedBuffer(final int maxSize) {
    super(maxSize, 2);
    syncRoot = new Object();
  }

  @Override
  public T poll() {
    synchronized(syncRoot) {
      return (T) super.poll();
    }
  }

  @Override
  public boolean offer(final T source) {
    synchronized(syncRoot) {
      return super.offer(source);
    }
  }
}
