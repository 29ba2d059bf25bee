package app.list;

// Sentinel node of a circular list: both links point back to itself while the list is empty.
public class BackwardSentinel extends ListNode
{
    public LinkedEntry first;
    public LinkedEntry last;

    public BackwardSentinel()
    {
        this.first = this;
        this.last = this;
    }

    @Override
    public void setHead(LinkedEntry newFirst)
    {
        this.first = newFirst;
    }

    @Override
    public void setTail(LinkedEntry newLast)
    {
        this.last = newLast;
    }

    @Override
    public LinkedEntry getHead()
    {
        return this.first;
    }

    @Override
    public LinkedEntry getTail()
    {
        return this.last;
    }

    @Override
    public void setExpiry(final long deadline)
    {
    }

    // The sentinel never expires.
    @Override
    public long getExpiry()
    {
        return Long.MAX_VALUE;
    }
}
