/*
 * Builds a drawable that shows one child drawable chosen by the current view state, inflated from
 * XML <item> elements. inflate first copies the root attributes into the StateListState, then
 * inflateChildElements walks each direct <item>, resolves its drawable from the drawable attribute
 * or a nested element, and stores its state spec next to the child through addStateSet.
 * StateListState keeps an int[][] of specs indexed like the container's children, so growArray and
 * addStateSet must keep both in step. On each state change onStateChange selects the first child
 * whose spec matches.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.TypedArrayUtils;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class StateListDrawable extends DrawableContainer
{
    /**
     * Typed alias of the constant state handed to the superclass, kept in sync by
     * setConstantState.
     */
    private StateListState stateListState;
    /**
     * Ensures mutate copies the spec arrays at most once.
     */
    private boolean mutated;

    /**
     * Creates a fresh StateListState with no Resources, through the two-argument constructor.
     */
    StateListDrawable()
    {
        this((StateListState) null, (Resources) null);
    }

    /**
     * Installs the given state object itself rather than a copy, so this drawable shares it; a
     * null argument leaves stateListState null.
     */
    StateListDrawable(StateListState _state)
    {
        if (_state != null)
        {
            setConstantState(_state);
        }
    }

    StateListDrawable(StateListState _state, Resources res)
    {
        // Wraps _state, which may be null, in a new state owned by this drawable, then applies the
        // current state so a child is selected right away.
        setConstantState(new StateListState(_state, this, res));
        onStateChange(getState());
    }

    private void inflateChildElements(Context context, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException
    {
        StateListState state = this.stateListState;

        // Only elements exactly one level below the current element count as items; the loop ends
        // at the end tag that closes that element or at the end of the document.
        int innerDepth = parser.getDepth() + 1;
        int depth;
        int type;
        while ((type=parser.next()) != XmlPullParser.END_DOCUMENT && ((depth=parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG))
        {
            if (type != XmlPullParser.START_TAG)
            {
                continue;
            }

            // Elements nested deeper and siblings not named item are skipped.
            if (depth > innerDepth || !parser.getName().equals("item"))
            {
                continue;
            }

            final TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs, android.support.v7.appcompat.R.styleable.StateListDrawableItem);

            Drawable dr = null;

            // A missing attribute yields -1, so only a positive id triggers a load.
            final int drawableRes = a.getResourceId(android.support.v7.appcompat.R.styleable.StateListDrawableItem_android_drawable, -1);
            if (drawableRes > 0)
            {
                dr = android.support.v7.content.res.AppCompatResources.getDrawable(context, drawableRes);
            }

            a.recycle();

            // The state spec comes from the same <item> attributes, read before the parser moves
            // on to any nested element.
            final int[] states = extractStateSet(attrs);


            if (dr == null)
            {
                // Skips whitespace text; the next event must open the child drawable element,
                // otherwise the item has no drawable and parsing fails.
                while ((type=parser.next()) == XmlPullParser.TEXT)
                {
                }
                if (type != XmlPullParser.START_TAG)
                {
                    throw new XmlPullParserException(parser.getPositionDescription()
                            + ": <item> tag requires a 'drawable' attribute or "
                            + "child tag defining a drawable");
                }

                // Only the API 21 overload accepts a theme.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    dr = Drawable.createFromXmlInner(r, parser, attrs, theme);
                }
                else
                {
                    dr = Drawable.createFromXmlInner(r, parser, attrs);
                }
            }

            // Items are appended in document order, so an earlier item wins when several specs
            // match.
            state.addStateSet(states, dr);
        }
    }

    private void updateStateFromTypedArray(TypedArray a)
    {
        final StateListState state = this.stateListState;

        if (Build.VERSION.SDK_INT >= 21) {
            // Ored in rather than replaced; TypedArray.getChangingConfigurations exists only from
            // API 21.
            state.changingConfigurations |= a.getChangingConfigurations();
        }

        // Each attribute falls back to the value already in the state, so absent attributes keep
        // earlier settings.
        state.variablePadding = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_variablePadding, state.variablePadding);
        state.constantSize = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_constantSize, state.constantSize);
        state.enterFadeDuration = a.getInt(android.support.v7.appcompat.R.styleable.StateListDrawable_android_enterFadeDuration, state.enterFadeDuration);
        state.exitFadeDuration = a.getInt(android.support.v7.appcompat.R.styleable.StateListDrawable_android_exitFadeDuration, state.exitFadeDuration);
        state.dither = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_dither, state.dither);
    }

    @Override
    protected void setConstantState(DrawableContainer.DrawableContainerState state)
    {
        super.setConstantState(state);
        // A state of another type leaves stateListState unchanged.
        if (state instanceof StateListState)
        {
            this.stateListState = (StateListState) state;
        }
    }

    /**
     * Example: an item with android:drawable, state_pressed="true" and state_enabled="false" gives
     * count 3; drawable is skipped, so states becomes {pressed, -enabled, 0}, trimmed to length 2.
     */
    int[] extractStateSet(AttributeSet attrs)
    {
        int j = 0;
        final int count = attrs.getAttributeCount();
        int[] states = new int[count];
        for (int i = 0; i < count; i++)
        {
            final int attrResId = attrs.getAttributeNameResource(i);
            if (attrResId != 0 && attrResId != android.R.attr.id && attrResId != android.R.attr.drawable)
            {
                // a negative id marks a state that must be false
                states[j++] = attrs.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
            }
        }
        states = StateSet.trimStateSet(states, j);
        return states;
    }

    @Override
    public void applyTheme(Resources.Theme t)
    {
        super.applyTheme(t);
        // Themed attributes can alter the children, so the child for the current state is selected
        // again.
        onStateChange(getState());
    }

    StateListState cloneStateListState()
    {
        return new StateListState(this.stateListState, this, null);
    }

    /**
     * Visibility and container attributes are applied before the children are parsed, and the
     * state is applied last so the first child shown matches the view state.
     */
    public void inflate(Context context, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException
    {
        final TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs, android.support.v7.appcompat.R.styleable.StateListDrawable);
        setVisible(a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_visible, true), true);
        updateStateFromTypedArray(a);
        updateDensity(r);
        a.recycle();

        inflateChildElements(context, r, parser, attrs, theme);

        onStateChange(getState());
    }

    @Override
    DrawableContainer.DrawableContainerState cloneConstantState()
    {
        return cloneStateListState();
    }

    @Override
    public boolean isStateful()
    {
        // Reports stateful even with no items, so state changes keep reaching onStateChange.
        return true;
    }

    @Override
    public Drawable mutate()
    {
        // Copies only when the superclass mutate returned this drawable; later calls return at
        // once because of the flag.
        if (!mutated && super.mutate() == this)
        {
            stateListState.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(int[] stateSet)
    {
        boolean result;
        boolean changed = super.onStateChange(stateSet);

        // If no spec matches, the lookup is retried against StateSet.WILD_CARD, as if no state
        // were set; if that also fails, -1 is passed to selectDrawable.
        int idx = stateListState.indexOfStateSet(stateSet);
        if (idx < 0)
        {
            idx = stateListState.indexOfStateSet(StateSet.WILD_CARD);
        }
        result = selectDrawable(idx);
        return result || changed;
    }

    static class StateListState extends DrawableContainer.DrawableContainerState
    {
        /**
         * stateSets[i] is the spec of child i; the array length follows the capacity, not the
         * child count.
         */
        int[][] stateSets;

        StateListState(StateListState orig, StateListDrawable owner, Resources res)
        {
            super(orig, owner, res);
            if (orig != null)
            {
                // The spec arrays stay shared with orig until mutate() copies them.
                this.stateSets = orig.stateSets;
            }
            else
            {
                // A new state starts with an empty spec array sized to the current capacity.
                this.stateSets = new int[getCapacity()][];
            }
        }

        int addStateSet(int[] stateSet, Drawable drawable)
        {
            // The spec is stored at the slot addChild returns, so stateSets must already be large
            // enough for that position.
            final int pos = addChild(drawable);
            this.stateSets[pos] = stateSet;
            return pos;
        }

        @Override
        void mutate()
        {
            final int N = stateSets.length;
            // Copies every spec array so later edits do not reach drawables still sharing the old
            // ones; null slots stay null.
            int[][] stateSets = new int[N][];
            for (int i = N - 1; i >= 0; i--)
            {
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }
            this.stateSets = stateSets;
        }

        /**
         * Example: specs {pressed} then {} with state {pressed, enabled} return 0; with state
         * {enabled} the first fails and the empty spec matches, returning 1.
         */
        int indexOfStateSet(int[] stateSet)
        {
            // Only the first getChildCount() slots are searched, and later slots may be null.
            final int N = getChildCount();
            final int[][] stateSets = this.stateSets;
            for (int i = 0; i < N; i++)
            {
                if (StateSet.stateSetMatches(stateSets[i], stateSet))
                {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void growArray(int position, int newCapacity)
        {
            // Only the first position entries carry over; slots from position up start null.
            super.growArray(position, newCapacity);
            final int[][] nsets = new int[newCapacity][];
            System.arraycopy(stateSets, 0, nsets, 0, position);
            stateSets = nsets;
        }

        @Override
        public Drawable newDrawable()
        {
            // Goes through the three-argument constructor, so each new drawable gets its own state
            // object while sharing the spec arrays.
            return new StateListDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res)
        {
            return new StateListDrawable(this, res);
        }
    }
}
