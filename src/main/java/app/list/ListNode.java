/*
 * Gives every LinkedEntry accessor a default that throws UnsupportedOperationException. A subclass
 * overrides only the links and the expiry or deadline it really keeps. A call to any other
 * accessor then fails at once instead of quietly returning null or zero. Getters and setters of
 * both naming forms behave the same way.
 */
package app.list;

// Base of the sentinels: a link that a sentinel does not keep is not supported.
public abstract class ListNode implements LinkedEntry {
    public void setHead(LinkedEntry head) { throw new UnsupportedOperationException(); }

    public void setTail(LinkedEntry tail) { throw new UnsupportedOperationException(); }

    public LinkedEntry getHead() { throw new UnsupportedOperationException(); }

    public LinkedEntry getTail() { throw new UnsupportedOperationException(); }

    public void setExpiry(long deadline) { throw new UnsupportedOperationException(); }

    public long getExpiry() { throw new UnsupportedOperationException(); }

    public void setFirst(LinkedEntry first) { throw new UnsupportedOperationException(); }

    public LinkedEntry getFirst() { throw new UnsupportedOperationException(); }

    public void setLast(LinkedEntry last) { throw new UnsupportedOperationException(); }

    public LinkedEntry getLast() { throw new UnsupportedOperationException(); }

    public void setDeadline(long deadline) { throw new UnsupportedOperationException(); }

    public long getDeadline() { throw new UnsupportedOperationException(); }
}
