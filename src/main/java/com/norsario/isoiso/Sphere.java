/*
 * Simulates and draws a ball that rolls through a grid of coded cells. The constructor builds a
 * sphere as triangle strips (positions, texture coordinates, normals) and cuts them into Piece
 * fragments for the break animation. update() is called repeatedly with three Tierce cells. On
 * each call it reads the cell codes around the ball through GRenderer's space* queries and moves a
 * State machine through slopes, lifts, gates, falls and crashes. It then applies friction and
 * gravity, moves the ball, and records its rolling rotation as text in Rotations. Position is kept
 * as three snapshots; a snap sets skip, which rolls the snapshots back in the same call and leaves
 * the codes unsampled on the next one.
 */
package com.norsario.isoiso;

import java.util.ArrayList;
import java.util.List;

public class Sphere {



    /**
     * Re-copies HUNIT and UNIT from GRenderer and recomputes both slopes, since the field
     * initializers copy them only once, at construction. Example: HUNIT 0.5 and UNIT 1 give PENTE
     * 1 and HPENTE 0.5.
     */
    public void updateLengths(){
        HEUNIT=GRenderer.HUNIT;
        UNIT=GRenderer.UNIT;
        PENTE=HEUNIT*2/UNIT;
        HPENTE=PENTE/2;
    }

    /**
     * Static, so it is shared by every Sphere; update sets it when a ball in FALL has sunk below
     * tierce.o −100 on any screen but GAME3.
     */
    public static boolean gamewon = false;

    float accelX;
    float accelY;
    float accelZ;

    /**
     * Same values as the initial gravity and friction fields below, which are the ones the physics
     * reads.
     */
    final float baseFriction = 0.007F;
    final float baseGravity=0.001F;
    final float baseSpeed = 0.22600226F;

    /**
     * Velocity in world units per update call. update adds VX and VY to X and Y unless in CRASH,
     * and adds VZ to Z under the floor rule near the end of update.
     */
    public float VX;
    public float VY;
    public float VZ;



    /**
     * Fragments of the sphere built by collectPieces in the constructor; during CRASH, update
     * steps each one through updatePieces.
     */
    public ArrayList<Piece> pieces;

    /**
     * Strips at depth 1; the constructor makes 5 × 2^(depth − 1) strips, e.g. 40 at depth 4.
     */
    private static final int VERTEX_MAGIC_NUMBER = 5;
    /**
     * Upper bound for the constructor's depth, which is clamped into 1..5.
     */
    private static final int MAXIMUM_ALLOWED_DEPTH = 5;
    int spaceI;
    /**
     * Set at the end of an update when spaceI is 4, VZ is negative and Z is within one VZ step of
     * Zsurface; on the next update it ends DESCENDED.
     */
    private boolean descendFlag;
    private int spaceBackX;
    private int spaceBackY;
    int spaceE;
    /**
     * Cell changes counted while chute is on; the second one turns chute off.
     */
    private int changeCount;
    /**
     * Turned on when VX or VY changes sign between updates. While on, the cell-change checks, lift
     * and fall entry, and the 10–13 redirects are skipped, and slope sliding follows lastDir
     * instead of the sampled codes.
     */
    private boolean chute;
    int spaceUpI;
    int currentr;
    /**
     * Height changes seen in LIFTED or DESCENDED; every second one plays the elevator sound and
     * resets the count to 0.
     */
    private int dropCount;
    private int spaceDoubleDownBackX;
    private int spaceDoubleDownBackY;
    private int spaceDoubleDownFrontX;
    private int spaceDoubleDownFrontY;
    private int spaceDownBackX;
    private int spaceDownBackY;
    private int spaceDownFrontX;
    private int spaceDownFrontY;
    private int spaceDoubleUpBackX;
    private int spaceDoubleUpBackY;
    private int spaceDoubleUpFrontX;
    private int spaceDoubleUpFrontY;
    float deltaX;
    float deltaY;

    /**
     * Copy of the tierce from the latest update; slidX, slidY and the errorz methods read the
     * floor height from it.
     */
    private Tierce ballTierce;


    /**
     * Updates counted since errorestablish was set; update clears errorestablish once this passes
     * 3.
     */
    private int errorCount;



    /**
     * Set whenever update takes the skip branch; while it is true, the cell-change crash checks,
     * the NORMAL crash codes and the NORMAL edge bounces are not run.
     */
    private boolean errorestablish;


    /**
     * Vertical correction from correctz, correctz(boolean) or correctz2; the skip branch of update
     * spreads it over the three Z snapshots and resets it to 0.
     */
    private float errorZ;

    int spaceDownE;
    private int spaceDoubleDownE;

    private int spaceFrontX;
    private int spaceFrontY;
    int gateCode;
    /**
     * Far end of the gate found by isGate; the axis that end does not use is set to −1.
     */
    int gateX;
    int gateY;
    int gateZ;
    /**
     * Cell of currentTier at the latest update; a change from the previous one clears valve.
     */
    int holdX;
    int prevHoldX;
    int incType;
    /**
     * Set by isGate for each gate row it scans: true when the row's two side flags (columns 2 and
     * 5) differ. After a match it holds that row's value, and update uses it to choose between
     * swapping the velocity axis and reversing it.
     */
    boolean inverted;
    /**
     * Horizontal velocity put aside while LIFTED or DESCENDED holds the ball still, and restored
     * when that state ends.
     */
    private float savedVelocityX;
    private float savedVelocityY;

    /**
     * Slope code (20–23 or 30–33) recorded by isInclined1 or isInclined2 when not in chute; it
     * drives sliding during chute and is read by isRight.
     */
    private int lastDir;

    /**
     * When false, update only refreshes bx and by and runs the EXTREMA fade.
     */
    public boolean on;
    /**
     * Rotation axis of the previous update; a change of axis flushes the accumulated angle into
     * Rotations.
     */
    public char prot;
    /**
     * State at the end of the previous update.
     */
    public State pstate;
    /**
     * tierce.o seen by the previous update, compared in update to count dropCount.
     */
    private int prevHeight;
    int spaceUpE;
    private int spaceDoubleUpE;
    /**
     * Degrees turned about the current axis since the axis last changed, wrapped into [0, 360).
     */
    public float rotv;
    /**
     * True when |VX| or |VY| is below 0.001; in NORMAL, both true with valve clear end the ball
     * (EXTREMA, on = false).
     */
    private boolean slowVelocityX;
    private boolean slowVelocityY;


    /**
     * True when |VX| or |VY| is below 0.01; isNotFree depends on them.
     */
    private boolean minVelocityX;
    private boolean minVelocityY;


    /**
     * Set by centering and correctz* calls during an update. In that update the position snapshots
     * are rolled back instead of advanced, and at the start of the next update the cell codes are
     * not re-sampled before skip is cleared.
     */
    boolean skip;

    private int spaceUpBackX;

    private int spaceUpBackY;
    private int spaceUpFrontX;
    private int spaceUpFrontY;
    int spaceDownI;
    /**
     * Set on entering LIFTED or DESCENDED, and while set, codes 3 and 4 don't start another one
     * and a slow NORMAL ball is not ended; cleared when currentTier moves to another cell.
     */
    boolean valve;

    /**
     * Angular speed in degrees per update: X and Y follow the rolling distance, and Z is set by
     * lifts and descents.
     */
    float rotSpeedX;
    float rotSpeedY;
    float rotSpeedZ;
    int holdY;
    int prevHoldY;



    /**
     * Velocity at the end of the previous update; a negative product with the new velocity means a
     * sign flip, which starts chute.
     */
    private float prevVelocityX;
    private float prevVelocityY;
    /**
     * World height of one level, copied from GRenderer.HUNIT; updateLengths refreshes it.
     */
    public float HEUNIT= GRenderer.HUNIT;
    public final float EPS = 0.0001f;

    public float UNIT= GRenderer.UNIT;
    /**
     * Vertical velocity per unit of horizontal velocity on an INCLINED1 slope, a rise of two
     * HEUNIT over one UNIT; HPENTE, half of it, serves INCLINED2 slopes.
     */
    public float PENTE = 2 * HEUNIT / UNIT;
    public float HPENTE = PENTE / 2f;
    /**
     * Rotation history, newest first: each axis change prepends format(axis, degrees), e.g. X0045.
     */
    public String Rotations = "";
    /**
     * Added to the along-slope velocity each update by slidX and slidY; FREEFALL takes 10 times it
     * and FALL 50 times it off VZ.
     */
    float gravity = 0.001F;
    /**
     * Slope push used on INCLINED2 slopes.
     */
    float halfGravity = gravity * 0.5f;
    /**
     * Fraction of VX and VY removed each update: 0.2 becomes 0.1986 after one update.
     */
    float friction = 0.007F;
    /**
     * A new ball starts PAUSED.
     */
    public State state = State.PAUSED;
    /**
     * Direction memory: bx turns true when VX goes negative and by turns true when VY goes
     * positive; both keep their value while that speed is 0. They choose the sign of the small
     * nudge in centerx, centery and gatePos.
     */
    public boolean bx = false;
    public boolean by = true;
    public boolean bz = true;
    /**
     * Axis whose angle rotv accumulates: the first of X, Y, Z whose speed passes feqzero,
     * unchanged when all are near 0.
     */
    public char rot = 'X';

    /**
     * Armed while the ball may enter a gate; cleared after a gate moves it and re-armed as soon as
     * VX or VY is negative.
     */
    private boolean valveGate = true;
    /**
     * Cell (x, y) of tierce at the previous update; a difference marks entry into a new cell.
     * Starting at −1 makes the first update count as a change unless tierce starts at (−1, −1).
     */
    private int prevPosX = -1;
    private int prevPosY = -1;
    /**
     * One array per strip: x, y, z of each vertex in strip order; mTexture holds u, v per vertex
     * and mNormals the same values as mVertices.
     */
    public final List<float[]> mVertices = new ArrayList<>();
    public final List<float[]> mTexture = new ArrayList<>();
    public final List<float[]> mNormals = new ArrayList<>();
    /**
     * Ball position now; Xr/Yr/Zr hold it one update back and Xrr/Yrr/Zrr two updates back. The
     * skip branch of update restores the older snapshot, so code that snaps the ball writes
     * Xrr/Yrr/Zrr.
     */
    public float X;
    public float Y;
    public float Z;
    public float Xr;
    public float Yr;
    public float Zr;
    public float Xrr;
    public float Yrr;
    public float Zrr;
    /**
     * Starts at 1 and drops 0.05 per update in EXTREMA; GRenderer.initball is cleared once it goes
     * below 0, about 21 updates later.
     */
    public float opacity;


    /**
     * circumference turns rolling distance into degrees: radius 0.5 gives about 3.1416, so VY 0.1
     * gives rotSpeedX about −11.46.
     */
    float radius;
    float circumference;
    /**
     * Number of strips, fixed by the depth given to the constructor.
     */
    public final int mTotalNumStrips;

    public enum State {

        /**
         * Ball finished: entered when it slows to a stop in NORMAL or isNotFree holds; on turns
         * false and opacity fades out.
         */
        EXTREMA,
        /**
         * Initial state, and the state set when the win check sets gamewon.
         */
        PAUSED,
        /**
         * Rolling on a flat cell: the state that enters lifts, crashes on the codes checked in
         * update, bounces off edge walls and ends when slow.
         */
        NORMAL,
        /**
         * Moving up on code 4: VZ 0.05, horizontal velocity saved and zeroed, spinning about Z.
         */
        LIFTED,
        /**
         * Falling through empty cells: VZ drops by 0.01 per update and X/Y spin stops; crashes on
         * a solid cell, on reaching a base, or below height −50.
         */
        FREEFALL,
        /**
         * Sliding on a 20–23 slope with full gravity and PENTE.
         */
        INCLINED1,
        /**
         * Sliding on a 30–33 slope with halfGravity and HPENTE.
         */
        INCLINED2,
        /**
         * Moving down on code 3: VZ −0.05, the mirror of LIFTED.
         */
        DESCENDED,
        /**
         * Dropping through a code-6 cell while the gate is open: VZ drops by 0.05 per update, and
         * sinking below −100 wins outside GAME3.
         */
        FALL,
        /**
         * Broken: pieces animate, X and Y are no longer integrated, and GRenderer.initball clears
         * when no piece reports on.
         */
        CRASH,

    }


    /**
     * Builds where a gate puts the ball: −5/8·UNIT − UNIT/4 (−7/8 of a cell) on one axis, x·UNIT
     * on the other, and height Zsurface + (z + 1)·HEUNIT plus a small lift. inv puts x·UNIT first;
     * otherwise it goes second with a ±0.01 offset whose sign comes from by (xz true) or bx.
     * update swaps the components on the x = −1 side. Example: UNIT 1, HEUNIT 0.5, z 2, not
     * inverted → height Zsurface + 1.501.
     */
    public float[] gatePos(int x, int z, boolean inv, boolean xz) {
        if (inv) {
            return new float[]{x * UNIT, -5f / 8 * UNIT - UNIT / 4f, GRenderer.Zsurface+z * HEUNIT+HEUNIT+0.01f};
        } else {
            if (xz) {
                if (by) {
                    return new float[]{-5f / 8 * UNIT - UNIT / 4f,x * UNIT + 0.01f, GRenderer.Zsurface+z * HEUNIT+HEUNIT+0.001f};
                } else {
                    return new float[]{-5f / 8 * UNIT - UNIT / 4f, x * UNIT - 0.01f, GRenderer.Zsurface+z * HEUNIT+HEUNIT+0.001f};
                }
            } else {
                if (bx) {
                    return new float[]{-5f / 8 * UNIT - UNIT / 4f, x * UNIT - 0.01f, GRenderer.Zsurface+z * HEUNIT+HEUNIT+0.001f};
                } else {
                    return new float[]{-5f / 8 * UNIT - UNIT / 4f, x * UNIT + 0.01f,GRenderer.Zsurface+ z * HEUNIT+HEUNIT+0.001f};
                }
            }
        }
    }

    /**
     * Finds a gate end at the given cell. Each gates row holds end A in columns 0–2 and end B in
     * 3–5 as (coordinate, z, side flag): flag 0 matches x with y = −1, flag 1 matches y with x =
     * −1. The first match stores the other end in gateX or gateY plus gateZ, marks gatesbools[i]
     * and returns true. Example: row {2,3,0,4,1,0}, x 2, y −1, z 3 → gateY 4, gateZ 1, gateX −1.
     */
    public boolean isGate(int x, int y, int z) {
        for (int i = 0; i < GRenderer.gatecount; i++) {
            // Refreshed for every row scanned, so with no match it holds the last row's value.
            if (GRenderer.gates[i][2] == GRenderer.gates[i][5]) inverted = false;
            else inverted = true;
            if (GRenderer.gates[i][2] == 0 && GRenderer.gates[i][0] == x && z == GRenderer.gates[i][1] && y == -1) {
                gateY = GRenderer.gates[i][3];
                gateZ = GRenderer.gates[i][4];
                gateX = -1;
                GRenderer.gatesbools[i] = true;
                return true;
            } else if (GRenderer.gates[i][5] == 0 && GRenderer.gates[i][3] == x && z == GRenderer.gates[i][4] && y == -1) {
                gateY = GRenderer.gates[i][0];
                gateZ = GRenderer.gates[i][1];
                gateX = -1;
                GRenderer.gatesbools[i] = true;
                return true;
            } else if (1 == GRenderer.gates[i][5] && GRenderer.gates[i][3] == y && z == GRenderer.gates[i][4] && x == -1) {
                gateX = GRenderer.gates[i][0];
                gateZ = GRenderer.gates[i][1];
                gateY = -1;
                GRenderer.gatesbools[i] = true;
                return true;
            } else if (1 == GRenderer.gates[i][2] && GRenderer.gates[i][0] == y && z == GRenderer.gates[i][1] && x == -1) {
                gateX = GRenderer.gates[i][3];
                gateZ = GRenderer.gates[i][4];
                gateY = -1;
                GRenderer.gatesbools[i] = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Formats a rotation record: the letter, then the number padded to four digits, or a minus
     * sign and three digits when negative. Examples: ('X', 7) → X0007, ('Y', 123) → Y0123, ('Z',
     * −5) → Z-005; values from 1000 up or from −1000 down come out wider.
     */
    public static String format(char l, int i) {
        String n = i + "";
        if (i >= 0) {
            if (i < 10) {
                n = "000" + n;
            } else if (i < 100) {
                n = "00" + n;
            } else {
                n = "0" + n;
            }
        } else {
            // Pads the digits without the sign, then puts the sign back in front.
            n = n.substring(1, n.length());
            if (i > -10) {
                n = "00" + n;
            } else if (i > -100) {
                n = "0" + n;
            }
            n = "-" + n;
        }
        return l + n;
    }

    /**
     * Prepends, so Rotations reads newest first.
     */
    public void addRotation(char l, int i) {

        Rotations = format(l, i) + Rotations;
    }

    /**
     * Z, Zr and Zrr start one radius below the given Z. The sphere is built as strips from pole to
     * pole: each strip takes verticesPerStrip / 2 altitude steps, which add up to π. Example depth
     * 2: 10 strips of 12 vertices, 30° per altitude step, 36° between strips.
     */
    public Sphere(int depth, float radius, float X, float Y, float Z) {
        this.X = X;
        this.Y = Y;
        this.Z = Z
                -radius;
        this.Xr = X;
        this.Yr = Y;
        this.Zr = Z
                -radius;
        this.Xrr = X;
        this.Yrr = Y;
        this.Zrr = Z
                -radius;
        this.opacity=1;
        this.radius = radius;
        this.circumference = (float) (2 * Math.PI * radius);
        // Depth outside 1..5 is clamped rather than rejected.
        depth = Math.max(1, Math.min(MAXIMUM_ALLOWED_DEPTH, depth));
        mTotalNumStrips = VERTEX_MAGIC_NUMBER * Maths.power(2, depth - 1);
        int verticesPerStrip = 3 * Maths.power(2, depth);
        double altitudeStepAngle = (2 * Math.PI / 3) / Maths.power(2, depth);
        double azimuthStepAngle = (2 * Math.PI) / mTotalNumStrips;
        for (int stripNum = 0; stripNum < mTotalNumStrips; stripNum++) {
            float[] vertices = new float[verticesPerStrip * 3];
            float[] texturePoints = new float[verticesPerStrip * 2];
            float[] normalsPoints = new float[verticesPerStrip * 3];
            int vertexPos = 0;
            int texturePos = 0;
            // Each strip starts at the top pole (altitude π/2, y = radius) and walks down.
            double altitude = Math.PI * 0.5;
            double azimuth = stripNum * azimuthStepAngle;
            // Each pass emits two vertices, one at the current altitude and azimuth and one a step
            // lower and half an azimuth step back; azimuth then moves a full step forward, so the
            // strip zig-zags down.
            for (int vertexNum = 0; vertexNum < verticesPerStrip; vertexNum += 2) {
                double y = radius * Math.sin(altitude);
                double h = radius * Math.cos(altitude);
                double z = h * Math.sin(azimuth);
                double x = h * Math.cos(azimuth);
                // Normals get the position values, so they point outward with length radius.
                normalsPoints[vertexPos] = (float) x;
                vertices[vertexPos++] = (float) x;
                normalsPoints[vertexPos] = (float) y;
                vertices[vertexPos++] = (float) y;
                normalsPoints[vertexPos] = (float) z;
                vertices[vertexPos++] = (float) z;
                // u runs down from 1 as azimuth grows; v is 0 at the top pole and 1 at the bottom.
                texturePoints[texturePos++] = (float) (1.0 - ((azimuth) / (2 * Math.PI)));
                texturePoints[texturePos++] = (float) (1.0 - ((altitude + Math.PI * 0.5) / Math.PI));
                altitude -= altitudeStepAngle;
                azimuth -= azimuthStepAngle * 0.5;
                y = radius * Math.sin(altitude);
                h = radius * Math.cos(altitude);
                z = h * Math.sin(azimuth);
                x = h * Math.cos(azimuth);
                normalsPoints[vertexPos] = (float) x;
                vertices[vertexPos++] = (float) x;
                normalsPoints[vertexPos] = (float) y;
                vertices[vertexPos++] = (float) y;
                normalsPoints[vertexPos] = (float) z;
                vertices[vertexPos++] = (float) z;
                texturePoints[texturePos++] = (float) (1.0 - ((azimuth) / (2 * Math.PI)));
                texturePoints[texturePos++] = (float) (1.0 - ((altitude + Math.PI * 0.5) / Math.PI));
                azimuth += azimuthStepAngle;
            }
            mVertices.add(vertices);
            mTexture.add(texturePoints);
            mNormals.add(normalsPoints);
        }
        // Pieces are cut from the finished strips, so this call has to follow the strip loop.
        collectPieces();
    }

    /**
     * Advances the ball one step: currentTier drives lifts, falls, redirects and gates, tierce
     * drives slopes, crashes and heights, and nextTierce drives the edge walls. The order matters:
     * codes are sampled first, then crashes and state changes, then velocity changes, then the
     * snapshot shift or rollback, then movement and rotation bookkeeping, and last the
     * previous-value fields the next call compares with.
     */
    public void update(Tierce currentTier, Tierce tierce, Tierce nextTierce) {
        // Copied first so slidX, slidY and the errorz methods see this update's cell.
        ballTierce = tierce.copy();
        if (VX > 0) {
            bx = false;
        }
        if (VX < 0) {
            bx = true;
        }
        if (VY > 0) {
            by = true;
        }
        if (VY < 0) {
            by = false;
        }

        // Runs even when on is false, which lets the EXTREMA fade finish.
        if (state==State.EXTREMA){opacity-=0.05f; }
        if (state==State.EXTREMA&&opacity<0) GRenderer.initball=false;

        if (on) {


            if (Math.abs(VY) < 0.01f) {
                minVelocityY = true;
            } else {
                minVelocityY = false;
            }
            if (Math.abs(VX) < 0.01f) {
                minVelocityX = true;
            } else {
                minVelocityX = false;
            }
            if (Math.abs(VY) < 0.001f) {
                slowVelocityY = true;
            } else {
                slowVelocityY = false;
            }
            if (Math.abs(VX) < 0.001f) {
                slowVelocityX = true;
            } else {
                slowVelocityX = false;
            }

            // Win: a ball in FALL below tierce.o −100 on any screen but GAME3 inverts the three
            // gradient tables, sets gamewon and pauses.
            if (GRenderer.uibox.currentScreen != UIBox.GameScreen.GAME3 && state == State.FALL && tierce.o < -100) {
                GRenderer.gradtab.inverse();
                GRenderer.wallr.gradtab.inverse();
                GRenderer.walll.gradtab.inverse();
                gamewon=true;
                state = State.PAUSED;
            }


            // During CRASH the pieces step each update; initball clears once animpiecesdone
            // reports no piece still on.
            if (state == State.CRASH) updatePieces();
            if (state == State.CRASH && !animpiecesdone()) {
                GRenderer.initball = false;
            }



            // Skipped on the update after a snap, so the codes from before the snap stay in use.
            if (!skip) {
                spaceI = GRenderer.space(currentTier);
                spaceDownI = GRenderer.spacedown(currentTier);
                // While the current cell reads 3, spaceE keeps its previous value.
                if (spaceI != 3) spaceE = GRenderer.space(tierce);
                spaceUpE = GRenderer.spaceup(tierce);
                spaceDoubleUpE = GRenderer.spacedoubleup(tierce);
                spaceDownE = GRenderer.spacedown(tierce);
                spaceDoubleDownE = GRenderer.spacedoubledown(tierce);
                spaceUpI = GRenderer.spaceup(currentTier);
                spaceFrontX = GRenderer.spacefrontx(tierce);
                spaceBackX = GRenderer.spacebackx(tierce);
                spaceFrontY = GRenderer.spacefronty(tierce);
                spaceBackY = GRenderer.spacebacky(tierce);
                spaceUpFrontX = GRenderer.spaceupforwardx(tierce);
                spaceDoubleUpFrontX = GRenderer.spacedoubleupforwardx(tierce);
                spaceUpBackX = GRenderer.spaceupbackx(tierce);
                spaceDoubleUpBackX = GRenderer.spacedoubleupbackx(tierce);
                spaceDownFrontX = GRenderer.spacedownforwardx(tierce);
                spaceDownBackX = GRenderer.spacedownbackx(tierce);
                spaceDoubleDownBackX = GRenderer.spacedoubledownbackx(tierce);
                spaceDoubleDownFrontX = GRenderer.spacedoubledownforwardx(tierce);
                spaceUpFrontY = GRenderer.spaceupforwardy(tierce);
                spaceDoubleUpFrontY = GRenderer.spacedoubleupforwardy(tierce);
                spaceUpBackY = GRenderer.spaceupbacky(tierce);
                spaceDoubleUpBackY = GRenderer.spacedoubleupbacky(tierce);
                spaceDownFrontY = GRenderer.spacedownforwardy(tierce);
                spaceDoubleDownFrontY = GRenderer.spacedoubledownforwardy(tierce);
                spaceDownBackY = GRenderer.spacedownbacky(tierce);
                spaceDoubleDownBackY = GRenderer.spacedoubledownbacky(tierce);
                holdX = currentTier.x;
                holdY = currentTier.y;
                if (holdX != prevHoldX || holdY != prevHoldY) valve = false;
            }
            skip = false;

            // On GAME2, each new cell marks the blocks stacked below it as scored.
            if (GRenderer.uibox.currentScreen == UIBox.GameScreen.GAME2 && (prevPosX != tierce.x || prevPosY != tierce.y))
                testScoreBlocks(tierce.x, tierce.y, tierce.o);

            // On entering a cell outside chute: a slope code (20–29 or 30–39) below, at or above
            // the ball that the matching isInclined test rejects means a crash; these calls also
            // record lastDir.
            if ((prevPosX != tierce.x || prevPosY != tierce.y) && !chute && !errorestablish)

            {

                    if (!isInclined1() && (spaceDownE < 30 && spaceDownE > 19 || spaceE < 30 && spaceE > 19 || spaceUpE < 30 && spaceUpE > 19)) {


                        crush();
                    }
                    if (!isInclined2() && (spaceDownE < 40 && spaceDownE > 29 || spaceE < 40 && spaceE > 29 || spaceUpE < 40 && spaceUpE > 29)) {


                        crush();
                    }

            }
            if (!chute) {
                // A NORMAL ball crashes when spaceE is 1, 3, 5, 7, 8 or 40–49.
                if (state == State.NORMAL && !errorestablish && (spaceE == 1 || spaceE < 50 && spaceE > 39 || spaceE == 3 || spaceE == 5 || spaceE == 8 || spaceE == 7)) {

                            crush();

                }
                // An empty cell (0) over a cell coded 0, 6, 9 or 10–19, or a cell coded 9, starts
                // FREEFALL and stops all spin, unless the ball is already in FALL or CRASH.
                if ((spaceDownE==0||spaceDownE==9||spaceDownE==6||spaceDownE<20&&spaceDownE>9)&&spaceE==0&&state!=State.FALL&&state!=State.CRASH){ state = State.FREEFALL;
                    rotSpeedX =rotSpeedY=rotSpeedZ=0;}
                if (spaceE==9&&state!=State.FALL&&state!=State.CRASH){ state = State.FREEFALL;   rotSpeedX =rotSpeedY=rotSpeedZ=0;}

                // FREEFALL crashes when spaceE is anything but 0, 6, 9 or 99, or when hasBase
                // holds at (5 − tierce.y, tierce.x) and the next VZ step would reach Zsurface.
                // Example: Zsurface 0, VZ −0.02 → crash once Z ≤ 0.02.
                if (state == State.FREEFALL && (spaceE != 0 && spaceE != 99 && spaceE != 9 && spaceE != 6 || GRenderer.hasBase(5-tierce.y,tierce.x) && Z <= GRenderer.Zsurface-VZ)) {


                    crush();
                }
                // A FREEFALL below height −50 crashes too.
                if (state == State.FREEFALL && tierce.o < -50) {


                    crush();
                }
            }
            // On entering a cell outside chute, isNotFree ends a nearly stopped ball; otherwise a
            // matching slope moves the ball into INCLINED1 or INCLINED2.
            if ((prevPosX != tierce.x || prevPosY != tierce.y) && !chute) {


                if (isNotFree()) {
                    on = false;
                    state = State.EXTREMA;
                }
                // The INCLINED2 test runs second, so it can replace an INCLINED1 just set.
                if (state != State.EXTREMA && state != State.INCLINED1 && state != State.FREEFALL && state != State.CRASH && state != State.FALL && isInclined1()) state = State.INCLINED1;
                if (state != State.EXTREMA && state != State.INCLINED2 && state != State.FREEFALL && state != State.FALL && state != State.CRASH && isInclined2()) state = State.INCLINED2;
            }
            // Runs for LIFTED, DESCENDED, the two slope states and PAUSED; the branches below end
            // the first four.
            if (state != State.EXTREMA && state != State.NORMAL && state != State.FREEFALL && state != State.FALL && state != State.CRASH) {

                if ((prevPosX != tierce.x || prevPosY != tierce.y) && !chute) {

                    // A slope state ends on entering a cell with no code 20–39 below, at or above:
                    // Z is snapped to the floor height chosen with isRight and VZ zeroed.
                    if (state == State.INCLINED1 && (spaceDownE < 20 || spaceDownE > 39) && (spaceE < 20 || spaceE > 39) && (spaceUpE < 20 || spaceUpE > 39)) {

                        correctz(isRight());
                        state = State.NORMAL;
                        VZ = 0;
                    }
                    if (state == State.INCLINED2 && (spaceDownE < 20 || spaceDownE > 39) && (spaceE < 20 || spaceE > 39) && (spaceUpE < 20 || spaceUpE > 39)) {

                        correctz(isRight());
                        state = State.NORMAL;
                        VZ = 0;
                    }

                }
                // LIFTED ends once neither the current cell nor the one above reads 3 or 4: the
                // saved velocity returns and Z snaps to the floor height.
                if (state == State.LIFTED && !(spaceI == 4 || spaceI == 3 || spaceUpI == 4 || spaceUpI == 3)) {

                    rotSpeedZ = 0;
                    VX = savedVelocityX;
                    VY = savedVelocityY;
                    correctz();
                    state = State.NORMAL;
                    VZ = 0;
                }
                // DESCENDED ends the same way, or as soon as descendFlag says the ball reached
                // Zsurface on a code-4 cell.
                if (state == State.DESCENDED && (descendFlag || !(spaceI == 4 || spaceDownI == 4 || spaceI == 3 || spaceDownI == 3))) {

                    rotSpeedZ = 0;
                    VX = savedVelocityX;
                    VY = savedVelocityY;
                    correctz();
                    state = State.NORMAL;
                    VZ = 0;
                }
            }
            // With gravity 0.001 this is −0.01 per update in FREEFALL and −0.05 in FALL.
            if (state == State.FREEFALL) VZ -= gravity * 10;
            if (state == State.FALL) VZ -= gravity * 50;

            if (!chute) {
                // INCLINED1 applies one slope, trying 20, 21, 23, 22 in that order over spaceE,
                // spaceDownE and spaceUpE. The sign of gf is the downhill direction: moving with
                // it lowers Z, moving against it raises Z.
                if (state == State.INCLINED1) {

                    if (spaceE == 20 || spaceDownE == 20 || spaceUpE == 20) {
                        slidY(gravity, PENTE);

                    } else if (spaceE == 21 || spaceDownE == 21 || spaceUpE == 21) {

                        slidX(-gravity, PENTE);

                    } else if (spaceE == 23 || spaceDownE == 23 || spaceUpE == 23) {

                        slidX(gravity, PENTE);

                    } else if (spaceE == 22 || spaceDownE == 22 || spaceUpE == 22) {

                        slidY(-gravity, PENTE);
                    }
                }
                // INCLINED2 tests each code separately, so two matching codes both apply in one
                // update.
                if (state == State.INCLINED2) {
                    if (spaceE == 30 || spaceDownE == 30 || spaceUpE == 30) {
                        slidY(halfGravity, HPENTE);

                    }
                    if (spaceE == 31 || spaceDownE == 31 || spaceUpE == 31) {

                        slidX(-halfGravity, HPENTE);

                    }
                    if (spaceE == 33 || spaceDownE == 33 || spaceUpE == 33) {

                        slidX(halfGravity, HPENTE);

                    }
                    if (spaceE == 32 || spaceDownE == 32 || spaceUpE == 32) {

                        slidY(-halfGravity, HPENTE);

                    }


                }
            }

            // During chute the codes are ignored and lastDir, kept from before the bounce, keeps
            // the slide going.
            if (chute) {
                if (state == State.INCLINED1) {
                    if (lastDir == 20) {
                        slidY(gravity, PENTE);

                    } else if (lastDir == 21) {

                        slidX(-gravity, PENTE);

                    } else if (lastDir == 23) {

                        slidX(gravity, PENTE);

                    } else if (lastDir == 22) {

                        slidY(-gravity, PENTE);
                    }
                }
                if (state == State.INCLINED2) {

                    if (lastDir == 30) {

                        slidY(halfGravity, HPENTE);

                    }
                    if (lastDir == 31) {

                        slidX(-halfGravity, HPENTE);

                    }
                    if (lastDir == 33) {

                        slidX(halfGravity, HPENTE);

                    }
                    if (lastDir == 32) {

                        slidY(-halfGravity, HPENTE);

                    }


                }
            }



            // Codes 40–43 under the ball push VX or VY by gravity, whatever the state.
            if (spaceDownE == 40) VY -= gravity;
            if (spaceDownE == 42) VY += gravity;
            if (spaceDownE == 41) VX += gravity;
            if (spaceDownE == 43) VX -= gravity;
            if ((state == State.DESCENDED || state == State.LIFTED) && tierce.o != prevHeight)
                dropCount++;
            if (dropCount == 2) {
                GRenderer.elevatorsound.play(GRenderer.getSFXV());
                dropCount = 0;
            }
            // A NORMAL ball slower than 0.001 on both axes ends, unless valve is set.
            if (state == State.NORMAL && slowVelocityX && slowVelocityY && !valve) {


                state = State.EXTREMA;
                on = false;
            }
            if ((VX < 0 || VY < 0) && !valveGate) {
                valveGate = true;
            }
            // Gate entry: the ball is at x = −1 or y = 6, the gate is armed, it is not falling,
            // and isGate finds an end there. The row is passed as 5 − currentTier.y, so y = 6
            // reaches isGate as −1.
            if ((currentTier.x == -1 || currentTier.y == 6) && valveGate && isGate(currentTier.x, 5 - currentTier.y, currentTier.o) && state != State.FREEFALL && state != State.FALL) {

                GRenderer.gatesound.play(GRenderer.getSFXV());
                valveGate = false;
                float[] pos;
                // All three snapshots move to the far end, so the rollback set up by correctz2
                // lands there too. The x = −1 side also needs Y to have changed between the last
                // two snapshots; otherwise the X-side branch runs if X changed. With inverted ends
                // the speed moves to the other axis as a positive value; otherwise it reverses on
                // the same axis.
                if (currentTier.x == -1 && Yrr != Yr) {
                    pos = gatePos(gateX, gateZ - 1, inverted, false);
                    Xrr = pos[1];
                    Yrr = pos[0];
                    Zrr = pos[2];
                    Xr = pos[1];
                    Yr = pos[0];
                    Zr = pos[2];
                    X = pos[1];
                    Y = pos[0];
                    Z = pos[2];
                    if (inverted) {
                        VX = Math.abs(VY);
                        VY = 0;
                    } else VY = -VY;

                } else if (Xrr != Xr) {
                    pos = gatePos(gateY, gateZ - 1, inverted, true);
                    Xrr = pos[0];
                    Yrr = pos[1];
                    Zrr = pos[2];
                    Xr = pos[0];
                    Yr = pos[1];
                    Zr = pos[2];
                    X = pos[0];
                    Y = pos[1];
                    Z = pos[2];
                    if (inverted) {
                        VY = Math.abs(VX);
                        VX = 0;
                    } else VX = -VX;
                }
                // Snaps Z to the nearest level and sets skip.
                correctz2();
            }
            // Code 80 at or under the ball sets the level button once and plays its sound.
            if ((spaceDownI == 80 || spaceI == 80) && !GRenderer.level.button) {

                GRenderer.level.button = true;
                GRenderer.slidsound.play(GRenderer.getSFXV());
            }
            // Code 6 at the current cell with the gate open starts FALL: the ball is centred on
            // the cell along its axis of motion and stopped.
            if (GRenderer.initball && spaceI == 6 && state != State.FREEFALL && state != State.FALL && state != State.CRASH && !chute && GRenderer.GATEOPEN) {
                GRenderer.fallsound.play(GRenderer.getSFXV());
                state = State.FALL;

                if (VX != 0) {
                    centerx(currentTier.y);
                    skip = true;
                } else {


                    centery(currentTier.x);
                    skip = true;
                }
                VX = 0;
                VY = 0;


            }
            // Code 3 at or under the current cell turns a NORMAL ball into DESCENDED: the moving
            // component is saved, the ball is centred along it, velocity is zeroed and VZ set to
            // −0.05; valve is set so this happens once per cell.
            if ((spaceDownI == 3 || spaceI == 3) && !valve && !chute && state == State.NORMAL) {
                if (VX != 0) {

                    savedVelocityX = VX;
                    savedVelocityY = 0;
                    centerx(currentTier.y);
                    skip = true;
                } else {

                    savedVelocityY = VY;
                    savedVelocityX = 0;
                    centery(currentTier.x);
                    skip = true;
                }

                rotSpeedZ = -3;
                state = State.DESCENDED;
                VZ = -0.05f;

                VX = 0;
                VY = 0;
                valve = true;
                dropCount = 0;
            }
            // Code 4 at or above the current cell does the same for LIFTED, with VZ 0.05 and the
            // opposite spin.
            if ((spaceI == 4 || spaceUpI == 4) && !valve && !chute && state == State.NORMAL) {
                if (VX != 0) {

                    savedVelocityX = VX;
                    savedVelocityY = 0;
                    centerx(currentTier.y);
                    skip = true;
                } else {

                    savedVelocityY = VY;
                    savedVelocityX = 0;
                    centery(currentTier.x);
                    skip = true;
                }

                rotSpeedZ = 3;
                state = State.LIFTED;
                VZ = 0.05f;

                VX = 0;
                VY = 0;
                valve = true;
                dropCount = 0;
            }


            // Codes 10–13 turn or bounce a rolling ball: 10 turns Y motion into +X and reflects
            // −X, 12 turns Y motion into −X and reflects +X, 11 turns X motion into +Y and
            // reflects −Y, 13 turns X motion into −Y and reflects +Y. Example: code 10 with VY
            // −0.1 gives VX 0.1, VY 0; code 10 with VX 0.1 leaves it unchanged.
            if (state != State.FREEFALL && state != State.INCLINED1 && state != State.INCLINED2 && state != State.FALL && state != State.CRASH && !chute) {

                if (spaceI == 10 && VY != 0) {

                    VX = Math.abs(VY);
                    VY = 0;
                    centery(currentTier.x);
                    skip = true;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 10 && VX < 0) {

                    VX = -VX;
                    centerx(currentTier.y);
                    skip = true;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 12 && VY != 0) {

                    VX = -Math.abs(VY);
                    centery(currentTier.x);
                    skip = true;

                    VY = 0;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 12 && VX > 0) {

                    VX = -VX;
                    centerx(currentTier.y);
                    skip = true;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 11 && VX != 0) {

                    VY = Math.abs(VX);
                    centerx(currentTier.y);
                    skip = true;

                    VX = 0;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 11 && VY < 0) {

                    VY = -VY;
                    skip = true;
                    centery(currentTier.x);
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 13 && VX != 0) {

                    VY = -Math.abs(VX);
                    skip = true;
                    centerx(currentTier.y);

                    VX = 0;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                } else if (spaceI == 13 && VY > 0) {

                    VY = -VY;
                    centery(currentTier.x);
                    skip = true;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());

                }
            }
            // Edge walls for NORMAL: at nextTierce x = 6 (VY > 0) or y = −1 (VX > 0) the ball
            // bounces in every case; at x = −1 (VY < 0) or y = 6 (VX < 0), the sides the gate
            // check uses, it bounces only where GRenderer.free is false.
            if (state == State.NORMAL && !errorestablish) {

                if (nextTierce.x == -1 && VY < 0) {
                    if (!GRenderer.free(nextTierce.x, nextTierce.y, nextTierce.o)) {
                        VY = -VY;
                        GRenderer.bumpsound.play(GRenderer.getSFXV());

                    }
                } else if (nextTierce.y == 6 && VX < 0 && !GRenderer.free(nextTierce.x, nextTierce.y, nextTierce.o)) {
                    VX = -VX;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());
                }
                if (nextTierce.x == 6 && VY > 0) {
                    VY = -VY;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());
                } else if (nextTierce.y == -1 && VX > 0) {
                    VX = -VX;
                    GRenderer.bumpsound.play(GRenderer.getSFXV());
                }

            }

            // A normal step shifts the snapshots back by one. A skip step restores the two-back
            // snapshot, where centring or a gate wrote, and spreads errorZ in thirds. Example: Zrr
            // 1, errorZ 0.3 → Zrr 1.1, Zr 1.2, Z 1.3.
            if (!skip) {
                Xrr = Xr;
                Yrr = Yr;
                Zrr = Zr;
                Xr = X;
                Yr = Y;
                Zr = Z;

            } else {
                errorestablish = true;
                errorCount = 0;

                Xr = Xrr;
                Yr = Yrr;
                Zr = Zrr + errorZ * 2f / 3f;

                X = Xrr;
                Y = Yrr;
                Z = Zrr + errorZ;
                Zrr += errorZ / 3f;
                errorZ = 0;
            }

            // A reversal of either velocity sign starts chute and restarts its count.
            if (VX * prevVelocityX < 0) {
                chute = true;
                changeCount = 0;
            }

            if (VY * prevVelocityY < 0) {
                chute = true;
                changeCount = 0;
            }

            if ((prevPosX != tierce.x || prevPosY != tierce.y) && chute) {
                changeCount++;

            }

            if (changeCount == 2 && chute) {
                chute = false;
                changeCount = 0;
            }




            // CRASH freezes X and Y; friction takes 0.7% off each component per update.
            if (state != State.CRASH) {
                X += VX;
                Y += VY;
                VX -= VX * friction;
                VY -= VY * friction;
            }


            // errorestablish is set with count 0 and counted to 1 in the same update, so it clears
            // at the end of the third update after, and the checks it guards stay off for those
            // three updates.
            if (errorestablish)
                errorCount++;

            if (errorCount > 3) {
                errorCount = 0;
                errorestablish = false;
            }

            descendFlag=false;
            // Read by the DESCENDED exit on the next update.
            if (spaceI == 4 && VZ < 0&&Z <= GRenderer.Zsurface-VZ) descendFlag=true;

            // On a slope between hills the lowest allowed Z rises by the cell height: height 2
            // with HUNIT 0.5 lifts it by 1.
            float caveLevel = 0f;
            if (betweenHills()&&(state==State.INCLINED1||state==State.INCLINED2)){
                caveLevel=GRenderer.getHeight(tierce)*GRenderer.HUNIT;
            }
            // A downward step stops when it would take Z below Zsurface + caveLevel, except in
            // FALL and FREEFALL; upward steps always apply. Example: Zsurface 0, caveLevel 0, VZ
            // −0.05 → Z 0.04 stays put.
            if (VZ<0&&(Z > GRenderer.Zsurface-VZ+caveLevel||state==State.FALL||state==State.FREEFALL)) Z += VZ;
            else if (VZ>0) Z+=VZ;



            // Rolling: degrees = distance / circumference × 360; VY spins about X with a minus
            // sign, VX about Y.
            if (state == State.FALL || state == State.FREEFALL) {
                rotSpeedX =0;
                rotSpeedY = 0;

            } else {
                rotSpeedX = (-VY/circumference)*360;
                rotSpeedY = (VX/circumference)*360;
            }

            // The first of X, Y, Z not near zero becomes the axis; if all are near zero, rot keeps
            // its value.
            if (!feqzero(rotSpeedX)) {
                rot = 'X';
            } else if (!feqzero(rotSpeedY)) {
                rot = 'Y';
            } else if (!feqzero(rotSpeedZ)) rot = 'Z';
            // On an axis change, the old axis's angle is rounded and saved before restarting from
            // 0.
            if (rot != prot) {
                addRotation(prot, Math.round(rotv));
                rotv = 0;
            }

            if (rot == 'X') rotv += rotSpeedX;
            else if (rot == 'Y') rotv += rotSpeedY;
            else if (rot == 'Z') rotv += rotSpeedZ;
            // Wraps into [0, 360): −30 becomes 330 and 370 becomes 10.
            rotv -= 360 * Math.floor((rotv) / 360);
            prot = rot;

            // Saved last, so every check above compared against the previous update.
            prevPosX = tierce.x;
            prevPosY = tierce.y;
            prevHeight = tierce.o;
            pstate = state;
            prevVelocityX = VX;
            prevVelocityY = VY;
            prevHoldX = holdX;
            prevHoldY = holdY;
        }
    }


    /**
     * Near-zero test for rotation speeds: |f| < 0.1 degrees.
     */
    boolean feqzero(float f) {
        return (Math.abs(f) < 0.1f);
    }


    /**
     * Adds gf to VX and sets VZ in proportion so the ball follows a slope: VZ = −sl·newVX when gf
     * > 0 and sl·newVX when gf < 0, so moving in the direction of gf goes down. Example: gf 0.001,
     * sl 1, VX 0.1 → VX 0.101, VZ −0.101.
     */
    void slidX(float gf, float sl) {
        float newVX = VX + gf;
        float vZ;
        if (gf < 0) {
            vZ = sl * newVX;

        } else {
            vZ = -sl * newVX;

        }
        if (vZ < 0) {
            // A downward step is applied only if it keeps Z at or above the floor of the ball's
            // cell, Zsurface + HUNIT × height. Otherwise VZ is cut to end on that floor; VX keeps
            // its speed (vX, the step along the slope, is not applied), so the ball rolls on there.
            if (Z + vZ >= GRenderer.Zsurface+GRenderer.HUNIT * GRenderer.getHeight(ballTierce)) {
                VZ = vZ;
                VX = newVX;
            } else {
                vZ = GRenderer.Zsurface+GRenderer.HUNIT * GRenderer.getHeight(ballTierce) - Z;
                VZ = vZ;
                if (gf < 0) {
                    float vX = vZ / sl;

                } else {
                    float vX = -vZ / sl;

                }

            }
        } else {
            VZ = vZ;
            VX = newVX;
        }
    }

    /**
     * Mirror of slidX on Y. Example: gf −0.0005, sl 0.5, VY −0.05 → VY −0.0505, VZ −0.02525 unless
     * the floor stops it; with VY 0.05 instead, VZ is +0.02475 and the ball climbs.
     */
    void slidY(float gf, float sl) {
        float newVY = VY + gf;
        float vZ;
        if (gf < 0) {
            vZ = sl * newVY;

        } else {
            vZ = -sl * newVY;

        }
        if (vZ < 0) {
            if (Z + vZ >= GRenderer.Zsurface + GRenderer.HUNIT * GRenderer.getHeight(ballTierce)) {
                VZ = vZ;
                VY = newVY;
            } else {
                vZ = GRenderer.Zsurface+GRenderer.HUNIT * GRenderer.getHeight(ballTierce) - Z;
                VZ = vZ;
                if (gf < 0) {
                    float vY = vZ / sl;
                } else {
                    float vY = -vZ / sl;

                }

            }
        } else {
            VZ = vZ;
            VY = newVY;
        }
    }



    /**
     * Queues a snap of Z to the floor height of ballTierce; update's skip branch, which this call
     * enables, does the move.
     */
    void correctz() {

        errorZ = errorz();
        skip = true;

    }


    /**
     * Same as correctz(), with the height from getHeight(ballTierce, b), where update passes b
     * from isRight.
     */
    void correctz(boolean b) {

        errorZ = errorz(b);
        skip = true;

    }



    /**
     * Queues a snap of Z to the nearest whole level.
     */
    void correctz2() {
        errorZ = errorz2();
        skip = true;
    }

    /**
     * Queues centring on Y by writing only Yrr, which update's skip branch copies to Yr and Y. The
     * ±0.00001 nudge points the way by says the ball went. Example: y 3, UNIT 1, by true →
     * 3.00001.
     */
    void centery(int y) {
        float delt;
        if (by) delt = 0.00001f;
        else delt = -0.00001f;
        Yrr = y * UNIT + delt;
    }

    /**
     * Same for X, but the grid index is mirrored to 5 − x: currentTier.y 2 gives Xrr = 3·UNIT ±
     * 0.00001, nudged the way bx says the ball went.
     */
    void centerx(int x) {
        x = 5 - x;
        float delt;
        if (!bx) delt = 0.00001f;
        else delt = -0.00001f;
        Xrr = x * UNIT + delt;
    }

    /**
     * True when any of the three codes equals dir.
     */
    boolean oneinthreeEquals(int r1, int r2, int r3, int dir) {
        return (r1 == dir || r2 == dir || r3 == dir);
    }



    /**
     * Offset that brings Zrr to Zsurface + HEUNIT × height of ballTierce, plus 0.00001. Example:
     * Zsurface 0, HEUNIT 0.5, height 2, Zrr 0.9 → 0.10001.
     */
    float errorz() {
        return (HEUNIT * GRenderer.getHeight(ballTierce) - Zrr+GRenderer.Zsurface + 0.00001f);
    }

    /**
     * Same target, with the height query given isgt.
     */
    float errorz(boolean isgt) {
        return (HEUNIT * GRenderer.getHeight(ballTierce, isgt) - Zrr +GRenderer.Zsurface+ 0.00001f);
    }

    /**
     * Rounds Zrr to the nearest level: HEUNIT 0.5 and Zrr − Zsurface 1.3 give level 3 and offset
     * 0.20001.
     */
    float errorz2() {
        return (HEUNIT * Math.round((Zrr-GRenderer.Zsurface) / HEUNIT) - Zrr+GRenderer.Zsurface + 0.00001f);
    }

    /**
     * Cuts each strip into pieces of 6 to 15 points. Consecutive pieces share 2 points (stripShift
     * advances by length − 2) so each piece is still a valid triangle strip. Near the end of a
     * strip, the last piece takes the remaining stripDepth − 1 − stripShift points, up to point
     * stripDepth − 2; the strip is done once a piece has reached that point, which leaves
     * stripShift at stripDepth − 3 or more.
     */
    public void collectPieces() {
        // Rebuilt from scratch on each call.
        pieces = new ArrayList<>();
        int stripCount = mVertices.size();
        for (int stripNum = 0; stripNum < stripCount; stripNum++) {
            // Points in the strip, i.e. verticesPerStrip; 12 at depth 2.
            int stripDepth = mVertices.get(stripNum).length / 3;
            int stripShift = 0;
            // The end test below compares the length drawn in the previous pass, or this first
            // draw, before a fresh length is drawn for the piece.
            int pieceLength = (int) (Math.floor(Math.random() * 10) + 6); //number of points in the piece
            while (true) {
                // Example depth 2: stripDepth 12 and 0 + 6 ≥ 4, so one piece of 11 points, and
                // stripShift 9 ends the strip.
                if (stripShift + pieceLength >= stripDepth - 8) {
                    pieceLength = stripDepth - 1 - stripShift;

                } else {

                    pieceLength = (int) (Math.floor(Math.random() * 10) + 6);
                }

                Piece piece = new Piece(pieceLength);
                // Copies strip point stripShift + i into slot i of the piece's vertex, normal and
                // texture arrays.
                for (int i = 0; i < pieceLength; i++) {
                    //vertices
                    for (int v = (stripShift + i) * 3; v < (stripShift + i + 1) * 3; v++) {
                        piece.pieceV[(v - (stripShift + i) * 3) + i * 3] = mVertices.get(stripNum)[v];

                    }
                    //normals
                    for (int v = (stripShift + i) * 3; v < (stripShift + i + 1) * 3; v++) {
                        piece.pieceN[(v - (stripShift + i) * 3) + i * 3] = mNormals.get(stripNum)[v];

                    }
                    //textures
                    for (int v = (stripShift + i) * 2; v < (stripShift + i + 1) * 2; v++) {
                        piece.pieceT[(v - (stripShift + i) * 2) + i * 2] = mTexture.get(stripNum)[v];

                    }
                }
                pieces.add(piece);
                stripShift += pieceLength - 2;
                if (stripShift >= stripDepth - 3) {
                    break;
                }
            }
        }
    }

    /**
     * Steps every piece once; update calls it on each update while in CRASH.
     */
    public void updatePieces() {
        for (Piece piece : pieces) {
            piece.update();
        }

    }

    /**
     * True while any piece reports on, false when none does or the list is empty; update clears
     * initball on false.
     */
    public boolean animpiecesdone() {
        boolean done = false;
        for (Piece piece : pieces) {
            if (piece.on) done = true;
        }
        return done;
    }

    /**
     * Marks scored every block in the column under (x, y), from level z − 1 downward, stopping at
     * the first cell whose GRenderer.space code is 0 or below level 0; x or y outside 0..5 or z
     * outside 1..10 do nothing. Example: z 3 with codes non-zero at 2 and 1 but 0 at 0 marks
     * levels 2 and 1.
     */
    public void testScoreBlocks(int x, int y, int z) {
        if (x < 0 || x > 5 || y < 0 || y > 5 || z <= 0 || z > 10) return;
        int depth = z - 1;
        while (depth > -1 && GRenderer.space[x][y][depth] != 0) {
            // Every block is scanned per level, and each one matching the cell is marked.
            for (Block block : GRenderer.blocks) {
                if (block.x == x && block.y == y && block.z == depth) {
                    block.scored = true;
                }
            }
            depth--;
        }
    }


    /**
     * True for codes 20–39, the range of both slope families.
     */
    public boolean isSc(int l) {
        return l < 40 && l > 19;
    }

    /**
     * Decides whether the ball is on a 20–23 slope and records the code in lastDir unless chute.
     * In NORMAL it needs the travel direction plus a matching pair either below (spaceDownE and
     * spaceDoubleDownE) or at and above (spaceE and spaceUpE); 20 and 22 go with VY, 21 and 23
     * with VX. In other states it tries neighbour patterns linked by sameDir or oppDir and ruled
     * out by isSc, and the first match wins.
     */
    public boolean isInclined1() {
        if (state == State.NORMAL) {
            if (VY > 0 && spaceDownE == 20 && spaceDoubleDownE == 20) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceDownE == 22 && spaceDoubleDownE == 22) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VX < 0 && spaceDownE == 21 && spaceDoubleDownE == 21) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceDownE == 23 && spaceDoubleDownE == 23) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VY < 0 && spaceE == 20 && spaceUpE == 20) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY > 0 && spaceE == 22 && spaceUpE == 22) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VX > 0 && spaceE == 21 && spaceUpE == 21) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX < 0 && spaceE == 23 && spaceUpE == 23) {
                if (!chute) lastDir = 23;
                return true;
            }
        } else {
            //check 20 direction
            if (VY < 0 && spaceBackX == 20 && spaceUpBackX == 20 && sameDir(spaceBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceUpE == 20 && spaceDoubleUpE == 20 && sameDir(spaceFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceE == 20 && spaceUpE == 20 && sameDir(spaceE, spaceDownFrontX) && !isSc(spaceDownE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 && sameDir(spaceE, spaceUpBackX) && !isSc(spaceUpE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceDownE == 20 && spaceDoubleDownE == 20 && sameDir(spaceBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceFrontX == 20 && spaceDownFrontX == 20 && sameDir(spaceFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceDownFrontX == 20 && spaceDoubleDownFrontX == 20 && sameDir(spaceE, spaceDownFrontX) && !isSc(spaceDownE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceE == 20 && spaceDownE == 20 && sameDir(spaceE, spaceUpBackX) && !isSc(spaceUpE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceDownE == 20 && spaceDoubleDownE == 20 && oppDir(spaceDownBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceDownFrontX == 20 && spaceDoubleDownFrontX == 20 && oppDir(spaceDownE, spaceDownFrontX) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceE == 20 && spaceDownE == 20 && oppDir(spaceE, spaceBackX) && !isSc(spaceUpE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY >= 0 && spaceFrontX == 20 && spaceDownFrontX == 20 && oppDir(spaceE, spaceFrontX) && !isSc(spaceUpE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceUpE == 20 && spaceDoubleUpE == 20 && oppDir(spaceUpFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 && oppDir(spaceUpE, spaceUpBackX) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceE == 20 && spaceUpE == 20 && oppDir(spaceE, spaceFrontX) && !isSc(spaceDownE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 20;
                return true;
            } else if (VY < 0 && spaceBackX == 20 && spaceUpBackX == 20 && oppDir(spaceE, spaceBackX) && !isSc(spaceDownE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 20;
                return true;


                //check 22 direction
            } else if (VY > 0 && spaceFrontX == 22 && spaceUpFrontX == 22 && sameDir(spaceFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceUpE == 22 && spaceDoubleUpE == 22 && sameDir(spaceBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceE == 22 && spaceUpE == 22 && sameDir(spaceE, spaceDownBackX) && !isSc(spaceDownE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 && sameDir(spaceE, spaceUpFrontX) && !isSc(spaceUpE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceDownE == 22 && spaceDoubleDownE == 22 && sameDir(spaceFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceBackX == 22 && spaceDownBackX == 22 && sameDir(spaceBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceDownBackX == 22 && spaceDoubleDownBackX == 22 && sameDir(spaceE, spaceDownBackX) && !isSc(spaceDownE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceE == 22 && spaceDownE == 22 && sameDir(spaceE, spaceUpFrontX) && !isSc(spaceUpE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceDownE == 22 && spaceDoubleDownE == 22 && oppDir(spaceDownFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceDownBackX == 22 && spaceDoubleDownBackX == 22 && oppDir(spaceDownE, spaceDownBackX) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceE == 22 && spaceDownE == 22 && oppDir(spaceE, spaceFrontX) && !isSc(spaceUpE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY <= 0 && spaceBackX == 22 && spaceDownBackX == 22 && oppDir(spaceE, spaceBackX) && !isSc(spaceUpE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceUpE == 22 && spaceDoubleUpE == 22 && oppDir(spaceUpBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 && oppDir(spaceUpE, spaceUpFrontX) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceE == 22 && spaceUpE == 22 && oppDir(spaceE, spaceBackX) && !isSc(spaceDownE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 22;
                return true;
            } else if (VY > 0 && spaceFrontX == 22 && spaceUpFrontX == 22 && oppDir(spaceE, spaceFrontX) && !isSc(spaceDownE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 22;
                return true;
                //check 21 direction
            } else if (VX > 0 && spaceBackY == 21 && spaceUpBackY == 21 && sameDir(spaceBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceUpE == 21 && spaceDoubleUpE == 21 && sameDir(spaceFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceE == 21 && spaceUpE == 21 && sameDir(spaceE, spaceDownFrontY) && !isSc(spaceDownE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 && sameDir(spaceE, spaceUpBackY) && !isSc(spaceUpE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceDownE == 21 && spaceDoubleDownE == 21 && sameDir(spaceBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceFrontY == 21 && spaceDownFrontY == 21 && sameDir(spaceFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceDownFrontY == 21 && spaceDoubleDownFrontY == 21 && sameDir(spaceE, spaceDownFrontY) && !isSc(spaceDownE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceE == 21 && spaceDownE == 21 && sameDir(spaceE, spaceUpBackY) && !isSc(spaceUpE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceDownE == 21 && spaceDoubleDownE == 21 && oppDir(spaceDownBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceDownFrontY == 21 && spaceDoubleDownFrontY == 21 && oppDir(spaceDownE, spaceDownFrontY) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceE == 21 && spaceDownE == 21 && oppDir(spaceE, spaceBackY) && !isSc(spaceUpE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX <= 0 && spaceFrontY == 21 && spaceDownFrontY == 21 && oppDir(spaceE, spaceFrontY) && !isSc(spaceUpE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceUpE == 21 && spaceDoubleUpE == 21 && oppDir(spaceUpFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 && oppDir(spaceUpE, spaceUpBackY) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceE == 21 && spaceUpE == 21 && oppDir(spaceE, spaceFrontY) && !isSc(spaceDownE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 21;
                return true;
            } else if (VX > 0 && spaceBackY == 21 && spaceUpBackY == 21 && oppDir(spaceE, spaceBackY) && !isSc(spaceDownE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 21;
                return true;


                //check 23 direction
            } else if (VX < 0 && spaceFrontY == 23 && spaceUpFrontY == 23 && sameDir(spaceFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceUpE == 23 && spaceDoubleUpE == 23 && sameDir(spaceBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceE == 23 && spaceUpE == 23 && sameDir(spaceE, spaceDownBackY) && !isSc(spaceDownE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 && sameDir(spaceE, spaceUpFrontY) && !isSc(spaceUpE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceDownE == 23 && spaceDoubleDownE == 23 && sameDir(spaceFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceBackY == 23 && spaceDownBackY == 23 && sameDir(spaceBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceDownBackY == 23 && spaceDoubleDownBackY == 23 && sameDir(spaceE, spaceDownBackY) && !isSc(spaceDownE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceE == 23 && spaceDownE == 23 && sameDir(spaceE, spaceUpFrontY) && !isSc(spaceUpE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceDownE == 23 && spaceDoubleDownE == 23 && oppDir(spaceDownFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceDownBackY == 23 && spaceDoubleDownBackY == 23 && oppDir(spaceDownE, spaceDownBackY) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceE == 23 && spaceDownE == 23 && oppDir(spaceE, spaceFrontY) && !isSc(spaceUpE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX >= 0 && spaceBackY == 23 && spaceDownBackY == 23 && oppDir(spaceE, spaceBackY) && !isSc(spaceUpE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceUpE == 23 && spaceDoubleUpE == 23 && oppDir(spaceUpBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 && oppDir(spaceUpE, spaceUpFrontY) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceE == 23 && spaceUpE == 23 && oppDir(spaceE, spaceBackY) && !isSc(spaceDownE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 23;
                return true;
            } else if (VX < 0 && spaceFrontY == 23 && spaceUpFrontY == 23 && oppDir(spaceE, spaceFrontY) && !isSc(spaceDownE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 23;
                return true;


            }
        }
        // No pattern matched; lastDir keeps its value.
        return false;


    }

    /**
     * Both codes are slopes (20–39) with the same last digit, so a 2x and a 3x code can match: 21
     * and 31 → true, 21 and 23 → false.
     */
    public boolean sameDir(int e, int down) {
        return down < 40 && down > 19 && e < 40 && e > 19 && e % 10 == down % 10;
    }

    /**
     * Both codes are slopes with last digits 0 and 2 or 1 and 3: 20 and 32 → true.
     */
    public boolean oppDir(int e, int down) {
        return down < 40 && down > 19 && e < 40 && e > 19 && opp(e, down);
    }

    /**
     * Last-digit test only, with no range check.
     */
    public boolean opp(int e, int down) {
        return (e % 10 == 0 && down % 10 == 2) || (e % 10 == 2 && down % 10 == 0) || (e % 10 == 1 && down % 10 == 3) || (e % 10 == 3 && down % 10 == 1);
    }

    /**
     * Same structure as isInclined1 for codes 30–33, but each test needs one matching cell instead
     * of a stacked pair.
     */
    public boolean isInclined2() {
        if (state == State.NORMAL) {
            if (VY > 0 && spaceDownE == 30) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceDownE == 32) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VX < 0 && spaceDownE == 31) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceDownE == 33) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VY < 0 && spaceE == 30) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY > 0 && spaceE == 32) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VX > 0 && spaceE == 31) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX < 0 && spaceE == 33) {
                if (!chute) lastDir = 33;
                return true;
            }
        } else {
            //check 30 direction
            if (VY < 0 && spaceBackX == 30 && sameDir(spaceBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceUpE == 30 && sameDir(spaceFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceE == 30 && sameDir(spaceE, spaceDownFrontX) && !isSc(spaceDownE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceUpBackX == 30 && sameDir(spaceE, spaceUpBackX) && !isSc(spaceUpE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceDownE == 30 && sameDir(spaceBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceFrontX == 30 && sameDir(spaceFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceDownFrontX == 30 && sameDir(spaceE, spaceDownFrontX) && !isSc(spaceDownE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceE == 30 && sameDir(spaceE, spaceUpBackX) && !isSc(spaceUpE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceDownE == 30 && oppDir(spaceDownBackX, spaceDownE) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceDownFrontX == 30 && oppDir(spaceDownE, spaceDownFrontX) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceE == 30 && oppDir(spaceE, spaceBackX) && !isSc(spaceUpE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY >= 0 && spaceFrontX == 30 && oppDir(spaceE, spaceFrontX) && !isSc(spaceUpE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceUpE == 30 && oppDir(spaceUpFrontX, spaceUpE) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceUpBackX == 30 && oppDir(spaceUpE, spaceUpBackX) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceE == 30 && oppDir(spaceE, spaceFrontX) && !isSc(spaceDownE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 30;
                return true;
            } else if (VY < 0 && spaceBackX == 30 && oppDir(spaceE, spaceBackX) && !isSc(spaceDownE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 30;
                return true;


                //check 32 direction
            } else if (VY > 0 && spaceFrontX == 32 && sameDir(spaceFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceUpE == 32 && sameDir(spaceBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceE == 32 && sameDir(spaceE, spaceDownBackX) && !isSc(spaceDownE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceUpFrontX == 32 && sameDir(spaceE, spaceUpFrontX) && !isSc(spaceUpE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceDownE == 32 && sameDir(spaceFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceBackX == 32 && sameDir(spaceBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceDownBackX == 32 && sameDir(spaceE, spaceDownBackX) && !isSc(spaceDownE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceE == 32 && sameDir(spaceE, spaceUpFrontX) && !isSc(spaceUpE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceDownE == 32 && oppDir(spaceDownFrontX, spaceDownE) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceDownBackX == 32 && oppDir(spaceDownE, spaceDownBackX) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceE == 32 && oppDir(spaceE, spaceFrontX) && !isSc(spaceUpE) && !isSc(spaceUpFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY <= 0 && spaceBackX == 32 && oppDir(spaceE, spaceBackX) && !isSc(spaceUpE) && !isSc(spaceUpBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceUpE == 32 && oppDir(spaceUpBackX, spaceUpE) && !isSc(spaceE) && !isSc(spaceBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceUpFrontX == 32 && oppDir(spaceUpE, spaceUpFrontX) && !isSc(spaceE) && !isSc(spaceFrontX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceE == 32 && oppDir(spaceE, spaceBackX) && !isSc(spaceDownE) && !isSc(spaceDownBackX)) {
                if (!chute) lastDir = 32;
                return true;
            } else if (VY > 0 && spaceFrontX == 32 && oppDir(spaceE, spaceFrontX) && !isSc(spaceDownE) && !isSc(spaceDownFrontX)) {
                if (!chute) lastDir = 32;
                return true;


                //31 direction check
            } else if (VX > 0 && spaceBackY == 31 && sameDir(spaceBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceUpE == 31 && sameDir(spaceFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceE == 31 && sameDir(spaceE, spaceDownFrontY) && !isSc(spaceDownE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceUpBackY == 31 && sameDir(spaceE, spaceUpBackY) && !isSc(spaceUpE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceDownE == 31 && sameDir(spaceBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceFrontY == 31 && sameDir(spaceFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceDownFrontY == 31 && sameDir(spaceE, spaceDownFrontY) && !isSc(spaceDownE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceE == 31 && sameDir(spaceE, spaceUpBackY) && !isSc(spaceUpE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceDownE == 31 && oppDir(spaceDownBackY, spaceDownE) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceDownFrontY == 31 && oppDir(spaceDownE, spaceDownFrontY) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceE == 31 && oppDir(spaceE, spaceBackY) && !isSc(spaceUpE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX <= 0 && spaceFrontY == 31 && oppDir(spaceE, spaceFrontY) && !isSc(spaceUpE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceUpE == 31 && oppDir(spaceUpFrontY, spaceUpE) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceUpBackY == 31 && oppDir(spaceUpE, spaceUpBackY) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceE == 31 && oppDir(spaceE, spaceFrontY) && !isSc(spaceDownE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 31;
                return true;
            } else if (VX > 0 && spaceBackY == 31 && oppDir(spaceE, spaceBackY) && !isSc(spaceDownE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 31;
                return true;


                //check 33 direction
            } else if (VX < 0 && spaceFrontY == 33 && sameDir(spaceFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceUpE == 33 && sameDir(spaceBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceE == 33 && sameDir(spaceE, spaceDownBackY) && !isSc(spaceDownE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceUpFrontY == 33 && sameDir(spaceE, spaceUpFrontY) && !isSc(spaceUpE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceDownE == 33 && sameDir(spaceFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceBackY == 33 && sameDir(spaceBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceDownBackY == 33 && sameDir(spaceE, spaceDownBackY) && !isSc(spaceDownE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceE == 33 && sameDir(spaceE, spaceUpFrontY) && !isSc(spaceUpE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceDownE == 33 && oppDir(spaceDownFrontY, spaceDownE) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceDownBackY == 33 && oppDir(spaceDownE, spaceDownBackY) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceE == 33 && oppDir(spaceE, spaceFrontY) && !isSc(spaceUpE) && !isSc(spaceUpFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX >= 0 && spaceBackY == 33 && oppDir(spaceE, spaceBackY) && !isSc(spaceUpE) && !isSc(spaceUpBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceUpE == 33 && oppDir(spaceUpBackY, spaceUpE) && !isSc(spaceE) && !isSc(spaceBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceUpFrontY == 33 && oppDir(spaceUpE, spaceUpFrontY) && !isSc(spaceE) && !isSc(spaceFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceE == 33 && oppDir(spaceE, spaceBackY) && !isSc(spaceDownE) && !isSc(spaceDownBackY)) {
                if (!chute) lastDir = 33;
                return true;
            } else if (VX < 0 && spaceFrontY == 33 && oppDir(spaceE, spaceFrontY) && !isSc(spaceDownE) && !isSc(spaceDownFrontY)) {
                if (!chute) lastDir = 33;
                return true;
            }
        }
        return false;
    }

    /**
     * True when two slopes whose last digits opp() pairs meet at the ball's cell or the one above:
     * a 3 with a 1 through the Y-side neighbours, or a 2 with a 0 through the X-side neighbours.
     * Codes 20–23 count only as stacked pairs, as in isInclined1. update uses it to raise the
     * floor on a slope.
     */
    public boolean betweenHills() {
        return (spaceUpE == 33 && spaceUpBackY == 31 ||
                spaceE == 33 && spaceBackY == 31 ||
                spaceUpE == 31 && spaceUpFrontY == 33 ||
                spaceE == 31 && spaceBackY == 33 ||
                spaceUpE == 23 && spaceDoubleUpE == 23 && spaceUpBackY == 31 ||
                spaceE == 23 && spaceUpE == 23 && spaceBackY == 31 ||
                spaceUpE == 31 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 ||
                spaceE == 31 && spaceBackY == 23 && spaceUpBackY == 23 ||
                spaceUpE == 33 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 ||
                spaceE == 33 && spaceBackY == 21 && spaceUpBackY == 21 ||
                spaceUpE == 21 && spaceDoubleUpE == 21 && spaceUpFrontY == 33 ||
                spaceE == 21 && spaceUpE == 21 && spaceBackY == 33 ||
                spaceUpE == 23 && spaceDoubleUpE == 23 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 ||
                spaceE == 23 && spaceUpE == 23 && spaceBackY == 21 && spaceUpBackY == 21 ||
                spaceUpE == 21 && spaceDoubleUpE == 21 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 ||
                spaceE == 21 && spaceUpE == 21 && spaceBackY == 23 && spaceUpBackY == 23) ||
                (spaceUpE == 32 && spaceUpBackX == 30 ||
                        spaceE == 32 && spaceBackX == 30 ||
                        spaceUpE == 30 && spaceUpFrontX == 32 ||
                        spaceE == 30 && spaceBackX == 32 ||
                        spaceUpE == 22 && spaceDoubleUpE == 22 && spaceUpBackX == 30 ||
                        spaceE == 22 && spaceUpE == 22 && spaceBackX == 30 ||
                        spaceUpE == 30 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 ||
                        spaceE == 30 && spaceBackX == 22 && spaceUpBackX == 22 ||
                        spaceUpE == 32 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 ||
                        spaceE == 32 && spaceBackX == 20 && spaceUpBackX == 20 ||
                        spaceUpE == 20 && spaceDoubleUpE == 20 && spaceUpFrontX == 32 ||
                        spaceE == 20 && spaceUpE == 20 && spaceBackX == 32 ||
                        spaceUpE == 22 && spaceDoubleUpE == 22 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 ||
                        spaceE == 22 && spaceUpE == 22 && spaceBackX == 20 && spaceUpBackX == 20 ||
                        spaceUpE == 20 && spaceDoubleUpE == 20 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 ||
                        spaceE == 20 && spaceUpE == 20 && spaceBackX == 22 && spaceUpBackX == 22);
    }


    /**
     * Same patterns as betweenHills, but the 1/3 group counts only when |VX| < 0.01 and the 0/2
     * group only when |VY| < 0.01; update ends the ball when it holds on entering a cell.
     */
    public boolean isNotFree() {
        return minVelocityX && (spaceUpE == 33 && spaceUpBackY == 31 ||
                spaceE == 33 && spaceBackY == 31 ||
                spaceUpE == 31 && spaceUpFrontY == 33 ||
                spaceE == 31 && spaceBackY == 33 ||
                spaceUpE == 23 && spaceDoubleUpE == 23 && spaceUpBackY == 31 ||
                spaceE == 23 && spaceUpE == 23 && spaceBackY == 31 ||
                spaceUpE == 31 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 ||
                spaceE == 31 && spaceBackY == 23 && spaceUpBackY == 23 ||
                spaceUpE == 33 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 ||
                spaceE == 33 && spaceBackY == 21 && spaceUpBackY == 21 ||
                spaceUpE == 21 && spaceDoubleUpE == 21 && spaceUpFrontY == 33 ||
                spaceE == 21 && spaceUpE == 21 && spaceBackY == 33 ||
                spaceUpE == 23 && spaceDoubleUpE == 23 && spaceUpBackY == 21 && spaceDoubleUpBackY == 21 ||
                spaceE == 23 && spaceUpE == 23 && spaceBackY == 21 && spaceUpBackY == 21 ||
                spaceUpE == 21 && spaceDoubleUpE == 21 && spaceUpFrontY == 23 && spaceDoubleUpFrontY == 23 ||
                spaceE == 21 && spaceUpE == 21 && spaceBackY == 23 && spaceUpBackY == 23) ||
                (minVelocityY && (spaceUpE == 32 && spaceUpBackX == 30 ||
                        spaceE == 32 && spaceBackX == 30 ||
                        spaceUpE == 30 && spaceUpFrontX == 32 ||
                        spaceE == 30 && spaceBackX == 32 ||
                        spaceUpE == 22 && spaceDoubleUpE == 22 && spaceUpBackX == 30 ||
                        spaceE == 22 && spaceUpE == 22 && spaceBackX == 30 ||
                        spaceUpE == 30 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 ||
                        spaceE == 30 && spaceBackX == 22 && spaceUpBackX == 22 ||
                        spaceUpE == 32 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 ||
                        spaceE == 32 && spaceBackX == 20 && spaceUpBackX == 20 ||
                        spaceUpE == 20 && spaceDoubleUpE == 20 && spaceUpFrontX == 32 ||
                        spaceE == 20 && spaceUpE == 20 && spaceBackX == 32 ||
                        spaceUpE == 22 && spaceDoubleUpE == 22 && spaceUpBackX == 20 && spaceDoubleUpBackX == 20 ||
                        spaceE == 22 && spaceUpE == 22 && spaceBackX == 20 && spaceUpBackX == 20 ||
                        spaceUpE == 20 && spaceDoubleUpE == 20 && spaceUpFrontX == 22 && spaceDoubleUpFrontX == 22 ||
                        spaceE == 20 && spaceUpE == 20 && spaceBackX == 22 && spaceUpBackX == 22));
    }

    /**
     * Picks a neighbour by lastDir's last digit and travel sign and reports whether it is a slope:
     * digits 0 and 2 look at spaceFrontX when VY < 0, else spaceBackX; digits 1 and 3 look at
     * spaceFrontY when VX > 0, else spaceBackY. The result reaches getHeight through
     * correctz(boolean).
     */
    public boolean isRight() {
        return ((lastDir % 10 == 0 && VY < 0 && isSc(spaceFrontX)) ||
                (lastDir % 10 == 0 && VY >= 0 && isSc(spaceBackX)) ||
                (lastDir % 10 == 2 && VY < 0 && isSc(spaceFrontX)) ||
                (lastDir % 10 == 2 && VY >= 0 && isSc(spaceBackX)) ||
                (lastDir % 10 == 1 && VX > 0 && isSc(spaceFrontY)) ||
                (lastDir % 10 == 1 && VX <= 0 && isSc(spaceBackY)) ||
                (lastDir % 10 == 3 && VX > 0 && isSc(spaceFrontY)) ||
                (lastDir % 10 == 3 && VX <= 0 && isSc(spaceBackY)));
    }



    /**
     * Enters CRASH; the break sound plays when the state was not already CRASH and initball is
     * set, so repeated calls stay silent.
     */
    public void crush() {
        if(state!=State.CRASH&& GRenderer.initball)GRenderer.breaksound.play(GRenderer.getSFXV());
        state = State.CRASH;
    }

}
