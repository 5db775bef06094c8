/*
 * Checks under Robolectric that a state list built from one StateListState shows its first
 * matching item, and that mutate() stops one drawable's changes from reaching a sibling made from
 * the same state.
 */
package android.support.v7.d.a;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateListDrawableTest {

    private static final int[] PRESSED = {android.R.attr.state_pressed};

    /**
     * Every child here is a ColorDrawable, so the colour of the current child shows which item the
     * state selected.
     */
    private static int color(Drawable dr) {
        return ((ColorDrawable) dr.getCurrent()).getColor();
    }

    @Test
    public void firstMatchingItemIsShownAndMutateKeepsSiblingsApart() {
        StateListDrawable.StateListState state = new StateListDrawable.StateListState(null, null, null);
        state.addStateSet(PRESSED.clone(), new ColorDrawable(Color.RED));
        // The wildcard entry comes last, so it matches any state that lacks pressed, such as
        // enabled alone, and blue is the fallback.
        state.addStateSet(StateSet.WILD_CARD, new ColorDrawable(Color.BLUE));
        StateListDrawable one = (StateListDrawable) state.newDrawable();
        StateListDrawable two = (StateListDrawable) state.newDrawable();

        assertEquals(Color.BLUE, color(one));
        one.setState(PRESSED);
        assertEquals(Color.RED, color(one));
        one.setState(new int[] {android.R.attr.state_enabled});
        assertEquals(Color.BLUE, color(one));

        // after mutate(), neither the children nor the specs are shared with two any more
        one.mutate();
        one.setState(PRESSED);
        one.setAlpha(0);
        // Alpha 0 clears only the colour's top byte: 0xffff0000 & 0xffffff gives 0x00ff0000.
        assertEquals(Color.RED & 0xffffff, color(one));
        ((StateListDrawable.StateListState) one.getConstantState()).stateSets[0][0] = android.R.attr.state_focused;
        // Two still turns red when pressed, so neither the alpha nor the rewritten state set of
        // one reached it.
        two.setState(PRESSED);
        assertEquals(Color.RED, color(two));
    }
}
