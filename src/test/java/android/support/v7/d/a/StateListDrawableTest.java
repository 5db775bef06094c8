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

    private static int color(Drawable dr) {
        return ((ColorDrawable) dr.getCurrent()).getColor();
    }

    @Test
    public void firstMatchingItemIsShownAndMutateKeepsSiblingsApart() {
        d.a state = new d.a(null, null, null);
        state.a(PRESSED.clone(), new ColorDrawable(Color.RED));
        state.a(StateSet.WILD_CARD, new ColorDrawable(Color.BLUE));
        d one = (d) state.newDrawable();
        d two = (d) state.newDrawable();

        assertEquals(Color.BLUE, color(one));
        one.setState(PRESSED);
        assertEquals(Color.RED, color(one));
        one.setState(new int[] {android.R.attr.state_enabled});
        assertEquals(Color.BLUE, color(one));

        // after mutate(), neither the children nor the specs are shared with two any more
        one.mutate();
        one.setState(PRESSED);
        one.setAlpha(0);
        assertEquals(Color.RED & 0xffffff, color(one));
        ((d.a) one.getConstantState()).L[0][0] = android.R.attr.state_focused;
        two.setState(PRESSED);
        assertEquals(Color.RED, color(two));
    }
}
