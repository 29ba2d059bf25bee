/*
 * Checks the two sentinel types. Each starts linked to itself in both directions and takes links
 * set later. Each ignores a deadline or expiry and keeps reporting Long.MAX_VALUE. Each throws
 * UnsupportedOperationException for the other type's accessors.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SentinelTest {

    @Test
    public void sentinelsLinkToThemselvesTakeLinksAndNeverExpire() {
        ForwardSentinel forward = new ForwardSentinel();
        BackwardSentinel backward = new BackwardSentinel();
        assertSame(forward, forward.getFirst());
        assertSame(forward, forward.getLast());
        assertSame(backward, backward.getHead());
        assertSame(backward, backward.getTail());

        forward.setFirst(backward);
        forward.setLast(backward);
        backward.setHead(forward);
        backward.setTail(forward);
        forward.setDeadline(5);
        backward.setExpiry(5);
        assertSame(backward, forward.getFirst());
        assertSame(backward, forward.getLast());
        assertSame(forward, backward.getHead());
        assertSame(forward, backward.getTail());
        // setDeadline(5) and setExpiry(5) left no trace: both still give Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, forward.getDeadline());
        assertEquals(Long.MAX_VALUE, backward.getExpiry());

        // ForwardSentinel rejects getHead, and BackwardSentinel rejects setDeadline.
        assertThrows(UnsupportedOperationException.class, forward::getHead);
        assertThrows(UnsupportedOperationException.class, () -> backward.setDeadline(1));
    }
}
