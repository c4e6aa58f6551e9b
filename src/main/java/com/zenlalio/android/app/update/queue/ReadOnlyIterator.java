package com.zenlalio.android.app.update.queue;

import java.util.Iterator;
import java.util.LinkedList;

// Iterates over a snapshot copy, so the source collection may change meanwhile.
public class ReadOnlyIterator<T> implements Iterator<T> {

  private Iterator<T> delegate = null;

  public ReadOnlyIterator(Iterator<T> originalIterator) {
    Iterator<T> it = originalIterator;
    LinkedList<T> l2 = new LinkedList<T>();
    while (it.hasNext()) {
      l2.add(it.next());
    }
    this.delegate = l2.iterator();
  }

  @Override
  public boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public void remove() {
    // Entries are removed through the owning queue's methods, never through this iterator.
    throw new UnsupportedOperationException("This is a read-only iterator. ");
  }

  @Override
  public T next() {
    return delegate.next();
  }
}
