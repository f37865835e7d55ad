/*
 * Replays a scripted list of touches as synthetic touch input, one entry at a time. Entries are
 * added with addTouch in 480 by 800 reference coordinates and scaled to width by height. Each
 * Update call advances only the first unfinished entry, moving the cursor X, Y straight to it or,
 * for a drag, gliding there over about 60 calls. After each Update, getEvent reports the cursor
 * and state, fire tells whether the entry just handled is new or is a drag, and end turns true
 * once the last entry is done.
 */
package com.norsario.isoiso;

import com.norsario.gameframework.Input;
import com.norsario.android.util.Vector2;

import java.util.ArrayList;

public class SavedTouchBox {
    int height;
    int lastIndex;
    public ArrayList<Touch> touchlist = new ArrayList<>();
    boolean fire;
    public boolean end;
    private boolean init;
    /**
     * Divisor for velocity, so a drag covers its whole offset in this many increments.
     */
    private int steps;
    touchType state;
    float X;
    float Y;
    int width;
    /**
     * Offset from the previous entry to the current drag target, computed once per drag while init
     * is true.
     */
    private Vector2 velocity;

    public enum touchType {
        DOWN,
        DRAG,
        UP,
        NONE,
        WAIT
    }

    class Touch {
        boolean done;
        int life;
        touchType type;
        int x;
        int y;

        public Touch(int x, int y, touchType t, int l) {
            // Scales from the 480 by 800 reference screen: with width 960, x = 240 becomes 480.
            this.x = (int) ((width * x) / 480.0f);
            this.y = (int) ((height * y) / 800.0f);
            this.type = t;
            this.life = l;
        }

        public void update() {
            this.life--;
            // Timed types finish once life drops below 0, so an entry added with l = 2 finishes on
            // its third update.
            if ((this.type == touchType.DOWN || this.type == touchType.UP || this.type == touchType.WAIT) && this.life < 0) {
                this.done = true;
            }
            // A drag finishes when the shared cursor has reached it; Update also marks it done
            // itself when both axes snap.
            if (this.type == touchType.DRAG && Math.abs(X - this.x) <= 0.1f && Math.abs(Y - this.y) <= 0.1f) {
                this.done = true;
            }
        }
    }

    public void addTouch(int x, int y, touchType t, int l) {
        this.touchlist.add(new Touch(x, y, t, l));
    }

    public SavedTouchBox(int w, int h) {
        this.steps = 0;
        this.width = w;
        this.height = h;
        this.state = touchType.NONE;
        this.velocity = new Vector2();
        this.init = true;
        this.fire = false;
        this.end = false;
        this.lastIndex = -1;
    }

    /**
     * States WAIT and NONE match no branch, leaving event.type as the TouchEvent constructor set
     * it.
     */
    Input.TouchEvent getEvent() {
        Input.TouchEvent event = new Input.TouchEvent();
        event.x = (int) this.X;
        event.y = (int) this.Y;
        if (this.state == touchType.UP) {
            event.type = Input.TouchEvent.TOUCH_UP;
        }
        if (this.state == touchType.DOWN) {
            event.type = Input.TouchEvent.TOUCH_DOWN;
        }
        if (this.state == touchType.DRAG) {
            event.type = Input.TouchEvent.TOUCH_DRAGGED;
        }
        return event;
    }

    public void Update() {
        // Handles only the first entry that is not done, then breaks. An empty list leaves
        // everything unchanged, and end is set only when the scan finds the last entry already
        // done.
        int i = 0;
        while (true) {
            if (i >= this.touchlist.size()) {
                break;
            } else if (this.touchlist.get(i).done) {
                if (i == this.touchlist.size() - 1) {
                    this.fire = false;
                    this.end = true;
                    break;
                }
                i++;
            } else {
                this.touchlist.get(i).update();
                switch (this.touchlist.get(i).type) {
                    // WAIT moves the cursor like DOWN; its fire = false is always overwritten by
                    // the fire logic after the switch.
                    case WAIT:
                        this.X = this.touchlist.get(i).x;
                        this.Y = this.touchlist.get(i).y;
                        this.fire = false;
                        // falls through
                    case DOWN:
                        this.X = this.touchlist.get(i).x;
                        this.Y = this.touchlist.get(i).y;
                        break;
                    case DRAG:
                        // First update of a drag: velocity is this entry minus the one before it,
                        // so a DRAG needs a preceding entry, and at index 0 the get(i - 1) call
                        // throws.
                        if (this.init) {
                            this.init = false;
                            this.velocity = new Vector2(this.touchlist.get(i).x - this.touchlist.get(i - 1).x, this.touchlist.get(i).y - this.touchlist.get(i - 1).y);
                            this.steps = 60;
                        }
                        // Steps by velocity / steps unless that step would land within 0.1 of the
                        // target, in which case it snaps. Example: from 100 to 160 with 60 steps
                        // it moves 1 per call and snaps on the 60th.
                        if (Math.abs((this.X - this.touchlist.get(i).x) + (this.velocity.x / this.steps)) >= 0.1f) {
                            this.X += this.velocity.x / this.steps;
                        } else {
                            this.X = this.touchlist.get(i).x;
                        }
                        if (Math.abs((this.Y - this.touchlist.get(i).y) + (this.velocity.y / this.steps)) >= 0.1f) {
                            this.Y += this.velocity.y / this.steps;
                        } else {
                            this.Y = this.touchlist.get(i).y;
                        }
                        // The drag is done only when both axes have reached the target; init is
                        // reset so the next drag recomputes its velocity.
                        if (this.X == this.touchlist.get(i).x && this.Y == this.touchlist.get(i).y) {
                            this.touchlist.get(i).done = true;
                            if (!this.init) {
                                this.init = true;
                                break;
                            }
                        }
                        break;
                    case UP:
                        this.X = this.touchlist.get(i).x;
                        this.Y = this.touchlist.get(i).y;
                        break;
                    default:
                        break;
                }
                this.state = this.touchlist.get(i).type;
                // Timed touches fire only on their first update, drags on every update. lastIndex
                // starts at -1, so the first touch always fires.
                if (this.lastIndex == i && this.state != touchType.DRAG) {
                    this.fire = false;
                } else {
                    this.fire = true;
                }
                this.lastIndex = i;
                break;
            }
        }
    }
}
