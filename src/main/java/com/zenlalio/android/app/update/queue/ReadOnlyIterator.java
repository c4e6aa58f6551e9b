package com.zenlalio.android.app.update.queue;

import java.util.Iterator;
import java.util.LinkedList;

// Iterates over a snapshot copy, so the source collection may change meanwhile.
public class ReadOnlyIterator implements Iterator {

  private Iterator delegate = null;

  public ReadOnlyIterator(Iterator originalIterator) {
    Iterator it = originalIterator;
    LinkedList l2 = new LinkedList();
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
  public Object next() {
    return delegate.next();
  }
}
