/*
 * Declares two parallel sets of accessors, head, tail and expiry or first, last and deadline, so
 * one entry type can serve either kind of sentinel.
 */
package app.list;

// An entry of the circular lists: links both ways and an expiry, in the two forms the sentinels keep.
public interface LinkedEntry {
    void setHead(LinkedEntry head);

    void setTail(LinkedEntry tail);

    LinkedEntry getHead();

    LinkedEntry getTail();

    void setExpiry(long deadline);

    long getExpiry();

    void setFirst(LinkedEntry first);

    LinkedEntry getFirst();

    void setLast(LinkedEntry last);

    LinkedEntry getLast();

    void setDeadline(long deadline);

    long getDeadline();
}
