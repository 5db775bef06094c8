// Drawable container, the superclass of StateListDrawable (own code, written from its calls):
// the children live in a shared constant state (DrawableContainerState); one selected child is
// drawn and gets the container's bounds, state, alpha, color filter, visibility and level. The fade
// durations and variablePadding are only kept in the state; constantSize and dither are honoured.
package android.support.v7.d.a;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

abstract class DrawableContainer extends Drawable implements Drawable.Callback {

    private DrawableContainerState state;
    private Drawable current;
    private int currentIndex = -1;
    private int alpha = 255;
    private boolean hasAlpha, hasColorFilter, mutated;
    private ColorFilter colorFilter;

    /** Sets the constant state; the selected index, if any, is selected again from the new children. */
    protected void setConstantState(DrawableContainerState s) {
        state = s;
        int i = currentIndex;
        currentIndex = -1;
        if (i >= 0) selectDrawable(i);
        else current = null;
    }

    /** A copy of the state for this drawable, used by mutate(). */
    abstract DrawableContainerState cloneConstantState();

    /** Selects child idx (out of range selects none); false when it already was the selection. */
    boolean selectDrawable(int idx) {
        if (idx == currentIndex) return false;
        if (current != null) current.setVisible(false, false);
        if (idx >= 0 && idx < state.count) {
            Drawable dr = state.children[idx];
            current = dr;
            currentIndex = idx;
            if (hasAlpha) dr.setAlpha(alpha);
            if (hasColorFilter) dr.setColorFilter(colorFilter);
            dr.setDither(state.dither);
            dr.setVisible(isVisible(), true);
            dr.setState(getState());
            dr.setLevel(getLevel());
            dr.setBounds(getBounds());
        } else {
            current = null;
            currentIndex = -1;
        }
        invalidateSelf();
        return true;
    }

    /** Takes the resources' density into the state. */
    void updateDensity(Resources res) {
        state.updateDensity(res);
    }

    @Override public Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            DrawableContainerState s = cloneConstantState();
            s.mutateChildren();
            setConstantState(s);
            mutated = true;
        }
        return this;
    }

    @Override public Drawable getCurrent() { return current; }
    @Override public ConstantState getConstantState() { return state; }
    @Override public int getChangingConfigurations() { return super.getChangingConfigurations() | state.getChangingConfigurations(); }

    @Override public void draw(Canvas canvas) { if (current != null) current.draw(canvas); }
    @Override protected void onBoundsChange(Rect bounds) { if (current != null) current.setBounds(bounds); }
    @Override protected boolean onStateChange(int[] s) { return current != null && current.setState(s); }
    @Override protected boolean onLevelChange(int level) { return current != null && current.setLevel(level); }

    @Override public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (current != null) current.setVisible(visible, restart);
        return changed;
    }

    @Override public void setAlpha(int a) {
        if (hasAlpha && alpha == a) return;
        hasAlpha = true;
        alpha = a;
        if (current != null) current.setAlpha(a);
    }

    @Override public int getAlpha() { return alpha; }

    @Override public void setColorFilter(ColorFilter cf) {
        hasColorFilter = true;
        colorFilter = cf;
        if (current != null) current.setColorFilter(cf);
    }

    @Override public int getOpacity() {
        return current == null || !current.isVisible() ? PixelFormat.TRANSPARENT : current.getOpacity();
    }

    @Override public int getIntrinsicWidth() {
        if (!state.constantSize) return current != null ? current.getIntrinsicWidth() : -1;
        int w = -1;
        for (int i = 0; i < state.count; i++) w = Math.max(w, state.children[i].getIntrinsicWidth());
        return w;
    }

    @Override public int getIntrinsicHeight() {
        if (!state.constantSize) return current != null ? current.getIntrinsicHeight() : -1;
        int h = -1;
        for (int i = 0; i < state.count; i++) h = Math.max(h, state.children[i].getIntrinsicHeight());
        return h;
    }

    @Override public boolean canApplyTheme() {
        for (int i = 0; i < state.count; i++) if (state.children[i].canApplyTheme()) return true;
        return false;
    }

    @Override public void applyTheme(Resources.Theme t) {
        super.applyTheme(t);
        for (int i = 0; i < state.count; i++) {
            Drawable dr = state.children[i];
            if (dr.canApplyTheme()) dr.applyTheme(t);
            state.changingConfigurations |= dr.getChangingConfigurations();
        }
    }

    // Children forward their invalidation and scheduling through the container while selected.
    @Override public void invalidateDrawable(Drawable who) { if (who == current) invalidateSelf(); }
    @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { if (who == current) scheduleSelf(what, when); }
    @Override public void unscheduleDrawable(Drawable who, Runnable what) { if (who == current) unscheduleSelf(what); }

    /** The children and settings shared by every drawable made from it. */
    abstract static class DrawableContainerState extends ConstantState {
        final DrawableContainer owner;
        Resources res;
        int density;
        Drawable[] children;
        int count;
        int changingConfigurations;
        boolean variablePadding, constantSize, dither;
        int enterFadeDuration, exitFadeDuration;

        /** A copy of orig (or an empty state) for owner; each child is made again from its own constant state. */
        DrawableContainerState(DrawableContainerState orig, DrawableContainer owner, Resources res) {
            this.owner = owner;
            if (orig == null) {
                children = new Drawable[10];
                this.res = res;
                density = res != null ? res.getDisplayMetrics().densityDpi : 0;
                return;
            }
            this.res = res != null ? res : orig.res;
            density = res != null ? res.getDisplayMetrics().densityDpi : orig.density;
            changingConfigurations = orig.changingConfigurations; variablePadding = orig.variablePadding; constantSize = orig.constantSize;
            dither = orig.dither; enterFadeDuration = orig.enterFadeDuration; exitFadeDuration = orig.exitFadeDuration;
            children = new Drawable[orig.children.length];
            count = orig.count;
            for (int i = 0; i < count; i++) {
                Drawable dr = orig.children[i];
                ConstantState cs = dr.getConstantState();
                if (cs != null) dr = this.res != null ? cs.newDrawable(this.res) : cs.newDrawable();
                children[i] = own(dr);
            }
        }

        private Drawable own(Drawable dr) {
            dr.setVisible(false, true);
            dr.setCallback(owner);
            return dr;
        }

        /** Adds a child and returns its index. */
        final int addChild(Drawable dr) {
            int pos = count;
            if (pos >= children.length) growArray(pos, pos + 10);
            children[pos] = own(dr);
            count++;
            changingConfigurations |= dr.getChangingConfigurations();
            return pos;
        }

        /** Grows the child array to newSize, keeping the first oldSize children. */
        void growArray(int oldSize, int newSize) {
            Drawable[] grown = new Drawable[newSize];
            System.arraycopy(children, 0, grown, 0, oldSize);
            children = grown;
        }

        final int getCapacity() { return children.length; }
        final int getChildCount() { return count; }

        /** Mutates the children (subclasses mutate their own extras here). */
        void mutate() { mutateChildren(); }

        // DrawableContainer.mutate() calls this directly, since a subclass's mutate() need not call up to it.
        final void mutateChildren() {
            for (int i = 0; i < count; i++) children[i].mutate();
        }

        final void updateDensity(Resources r) {
            if (r == null) return;
            res = r;
            density = r.getDisplayMetrics().densityDpi;
        }

        @Override public int getChangingConfigurations() {
            int c = changingConfigurations;
            for (int i = 0; i < count; i++) c |= children[i].getChangingConfigurations();
            return c;
        }
    }
}
