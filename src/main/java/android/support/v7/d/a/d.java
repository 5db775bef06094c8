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

/**
 * Compat state-list drawable. Each item holds one drawable and a state spec, and the first spec
 * that matches the current state picks the drawable to show.
 */
class d extends b
{
    private a a_4;
    private boolean b;

    d()
    {
        this((a) null, (Resources) null);
    }

    d(a _state)
    {
        if (_state != null)
        {
            a(_state);
        }
    }

    d(a _state, Resources res)
    {
        a(new a(_state, this, res));
        // Selects the child for the current state at once, so a drawable built from a constant
        // state does not start with nothing selected.
        onStateChange(getState());
    }

    private void a(Context context, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException
    {
        a state = this.a_4;

        // Items are direct children of the root. The loop ends at the root's own end tag or at the
        // end of the document.
        int innerDepth = parser.getDepth() + 1;
        int depth;
        int type;
        while ((type=parser.next()) != XmlPullParser.END_DOCUMENT && ((depth=parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG))
        {
            if (type != XmlPullParser.START_TAG)
            {
                continue;
            }

            // Only <item> tags one level below the root are read; anything nested deeper is
            // skipped here.
            if (depth > innerDepth || !parser.getName().equals("item"))
            {
                continue;
            }

            final TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs, android.support.v7.appcompat.R.styleable.StateListDrawableItem);

            Drawable dr = null;

            final int drawableRes = a.getResourceId(android.support.v7.appcompat.R.styleable.StateListDrawableItem_android_drawable, -1);
            // -1 marks an absent attribute, and only a positive resource id is loaded.
            if (drawableRes > 0)
            {
                dr = android.support.v7.content.res.AppCompatResources.getDrawable(context, drawableRes);
            }

            a.recycle();

            final int[] states = a(attrs);


            // Without a drawable attribute, the next non-text event must open a child drawable
            // element, otherwise the item is rejected.
            if (dr == null)
            {
                while ((type=parser.next()) == XmlPullParser.TEXT)
                {
                }
                if (type != XmlPullParser.START_TAG)
                {
                    throw new XmlPullParserException(parser.getPositionDescription()
                            + ": <item> tag requires a 'drawable' attribute or "
                            + "child tag defining a drawable");
                }

                // The overload that takes a theme exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    dr = Drawable.createFromXmlInner(r, parser, attrs, theme);
                }
                else
                {
                    dr = Drawable.createFromXmlInner(r, parser, attrs);
                }
            }

            state.a(states, dr);
        }
    }

    private void a(TypedArray a)
    {
        final a state = this.a_4;

        if (Build.VERSION.SDK_INT >= 21) {
            state.f |= a.getChangingConfigurations();
        }

        // When an attribute is absent, each one falls back to the value already held in the state.
        state.k = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_variablePadding, state.k);
        state.n = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_constantSize, state.n);
        state.C = a.getInt(android.support.v7.appcompat.R.styleable.StateListDrawable_android_enterFadeDuration, state.C);
        state.D = a.getInt(android.support.v7.appcompat.R.styleable.StateListDrawable_android_exitFadeDuration, state.D);
        state.z = a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_dither, state.z);
    }

    @Override
    protected void a(b.b_2 state)
    {
        super.a(state);
        if (state instanceof a)
        {
            this.a_4 = (a) state;
        }
    }

    /**
     * Builds an item's state spec from its attributes, skipping unnamed attributes, android:id and
     * android:drawable. For example, state_pressed="true" state_enabled="false" gives
     * {state_pressed, -state_enabled}.
     */
    int[] a(AttributeSet attrs)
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
        // Drops the unused tail that skipped attributes leave behind.
        states = StateSet.trimStateSet(states, j);
        return states;
    }

    @Override
    public void applyTheme(Resources.Theme t)
    {
        super.applyTheme(t);
        onStateChange(getState());
    }

    a b()
    {
        return new a(this.a_4, this, null);
    }

    public void b(Context context, Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException
    {
        final TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs, android.support.v7.appcompat.R.styleable.StateListDrawable);
        setVisible(a.getBoolean(android.support.v7.appcompat.R.styleable.StateListDrawable_android_visible, true), true);
        a(a);
        a(r);
        a.recycle();

        a(context, r, parser, attrs, theme);

        onStateChange(getState());
    }

    @Override
    b.b_2 c()
    {
        return b();
    }

    @Override
    public boolean isStateful()
    {
        return true;
    }

    @Override
    public Drawable mutate()
    {
        // Runs at most once. It copies the spec arrays so that later changes do not reach other
        // drawables still sharing the original arrays.
        if (!b && super.mutate() == this)
        {
            a_4.a();
            b = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(int[] stateSet)
    {
        boolean result;
        boolean changed = super.onStateChange(stateSet);

        // The first match in item order wins, so reordering items changes which drawable is shown.
        int idx = a_4.b(stateSet);
        if (idx < 0)
        {
            idx = a_4.b(StateSet.WILD_CARD);
        }
        result = a(idx);
        // Reports a change when either the superclass or the child selection changed.
        return result || changed;
    }

    static class a extends b.b_2
    {
        int[][] L;

        a(a orig, d owner, Resources res)
        {
            super(orig, owner, res);
            if (orig != null)
            {
                // The spec arrays stay shared with orig until a() copies them.
                this.L = orig.L;
            }
            else
            {
                this.L = new int[c()][];
            }
        }

        int a(int[] stateSet, Drawable drawable)
        {
            final int pos = a(drawable);
            // A spec is stored at the same index as its drawable.
            this.L[pos] = stateSet;
            return pos;
        }

        @Override
        void a()
        {
            final int N = L.length;
            int[][] stateSets = new int[N][];
            for (int i = N - 1; i >= 0; i--)
            {
                stateSets[i] = this.L[i] != null ? this.L[i].clone() : null;
            }
            this.L = stateSets;
        }

        int b(int[] stateSet)
        {
            // Only the first d() slots are searched, and later slots may be null.
            final int N = d();
            final int[][] stateSets = this.L;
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
        public void e(int position, int newCapacity)
        {
            super.e(position, newCapacity);
            final int[][] nsets = new int[newCapacity][];
            // Slots from position onward are left null in the resized array.
            System.arraycopy(L, 0, nsets, 0, position);
            L = nsets;
        }

        @Override
        public Drawable newDrawable()
        {
            return new d(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res)
        {
            return new d(this, res);
        }
    }
}
