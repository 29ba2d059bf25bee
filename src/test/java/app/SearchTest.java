/*
 * Types on the on-screen keyboard in search mode and checks how the channel grid narrows, widens
 * and returns to the default results. It also checks that leaving search restores the groups and
 * the empty field.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.bitspark.android.keyboard.custom.MyKeyBoardView;
import org.junit.Test;

public class SearchTest extends PortalTest {

    private void type(char key) {
        // A key missing from KEYS gives index -1, no child view and so a NullPointerException.
        vod.keyboardView.getChildAt(MyKeyBoardView.KEYS.indexOf(key)).performClick();
    }

    private void openSearch() throws Exception {
        start(DATA);
        waitFor(() -> grid().size() == 3);
        vod.searchButtonV.performClick();
        // The four default results replace the three channels of the Action group.
        waitFor(() -> grid().size() == 4);
        assertEquals(View.VISIBLE, vod.keyboardLayout.getVisibility());
        assertEquals(View.GONE, vod.groupRecyclerV.getVisibility());
        // getShowSoftInputOnFocus being false means focusing the field does not raise the system
        // keyboard.
        assertFalse(vod.searchEditText.getShowSoftInputOnFocus());
    }

    @Test
    public void keysFilterTheGridAndBackspaceWidensIt() throws Exception {
        openSearch();
        type('N');
        type('E');
        // N then E leaves two names. Backspace cuts the text back to N, and a third name matches
        // again.
        waitFor(() -> grid().toString().equals("[Action One, News Now]"));
        vod.backspaceButton.performClick();
        waitFor(() -> grid().toString().equals("[Action One, Comedy Central, News Now]"));

        // toggling back restores the groups and clears the text
        vod.searchButtonV.performClick();
        waitFor(() -> grid().size() == 3);
        assertEquals(View.VISIBLE, vod.groupRecyclerV.getVisibility());
        assertEquals("", vod.searchEditText.getText().toString());
    }

    @Test
    public void anEmptiedFieldBringsTheDefaultResultsBack() throws Exception {
        openSearch();
        type('G');
        waitFor(() -> grid().toString().equals("[Goal TV]"));
        // Emptying the field shows the four default results again rather than an empty grid.
        vod.deleteButton.performClick();
        waitFor(() -> grid().size() == 4);
    }
}
