package app.list;

// Sentinel node of a circular list: both links point back to itself while the list is empty.
public class ForwardSentinel extends ListNode
{
    public LinkedEntry last = this;
    public LinkedEntry first = this;

    @Override
    public void setFirst(LinkedEntry n)
    {
        this.first = n;
    }
    
    @Override
    public LinkedEntry getFirst()
    {
        return this.first;
    }
    
    @Override
    public void setLast(LinkedEntry n)
    {
        this.last = n;
    }

    @Override
    public LinkedEntry getLast()
    {
        return this.last;
    }

    @Override
    public void setDeadline(long dl) {
    }
    
    // The sentinel never expires.
    @Override
    public long getDeadline() {
        return Long.MAX_VALUE;
    }
}
