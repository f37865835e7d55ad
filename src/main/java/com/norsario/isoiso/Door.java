/*
 * Builds, once at construction, the vertex, normal and texture-coordinate arrays for a thick slab
 * with an arched opening, using eight arc segments. One outline traces the opening at y = h/2 and
 * again at y = -h/2: a straight left side, a semicircular arch, then a straight right side. door
 * pairs the two copies point by point, the layout a triangle strip uses, to form the opening's
 * inner wall. fplane pairs the front copy with the slab's rectangular rim to fill the front face
 * around the hole. Every array is a public field filled by makeCircles, so callers read them only
 * after construction.
 */
package com.norsario.isoiso;

public class Door {

	/**
	 * Outlines of the opening as xyz triples, n + 4 points each: two on the left side, n on the
	 * arch and two on the right side. The front outline lies at y = h/2 and the back outline at y
	 * = -h/2.
	 */
	public float[] backdoorcadre;
	public float[] frontdoorcadre;
	/**
	 * Front face strip: for each of the n + 4 outline points, the front outline point followed by
	 * the matching point of square. Nfplane gives each vertex the normal (0, 1, 0), and Tfdoor
	 * gives their UVs.
	 */
	public float[] fplane;
	public float[] Tfdoor;
	public float[] l1;
	public float[] l2;
	private float[] l3;
	private float[] l4;
	private float[] L1;
	private float[] L2;
	public float[] square;
	public float[] Tsquare;
	/**
	 * One UV pair per front outline point, in the same order; with r = 1, W = 4, w = 4 the first
	 * point, at x = -1, z = -2, gets (0.25, 0).
	 */
	public float[] Tc;
	public float[] Ncd;
	public float[] Ncu;
	/**
	 * Normals for door, two per outline point; every one of them, straight sides included, is
	 * (-0.1, 0, 0).
	 */
	public float[] Ndoor;
	public float[] door;
	/**
	 * Four floats per outline point: a UV for the front vertex, then one for the back vertex.
	 */
	public float[] Tdoor;
	public float[] Nfplane;
	/**
	 * Four UV pairs at the corners of the unit square; makeCircles does not touch it.
	 */
	public float[] TF = {0,0,0,1,1,1,1,0};
	/**
	 * r is the arch radius and half the opening width, h the slab thickness along y, and W and w
	 * the slab extent along x and z. The arch top reaches z = -w/2 + 2r, so the opening fits
	 * inside the rim only while 2r ≤ w and r ≤ W/2.
	 */
	Door(float r,float h,float W,float w) {
		makeCircles(r,h,W,w,8);
	}
	
	/**
	 * Every array holds n + 4 points (n arc points plus two per straight side), which is why each
	 * size is a multiple of n plus a constant. Calling this again replaces all arrays.
	 */
	void makeCircles(float r, float h,float W, float w, int num_segments) {	
		 fplane = new float[6 * num_segments + 24];
		 square = new float[3 * num_segments + 12];
		Tfdoor = new float[4 * num_segments + 16];
		 frontdoorcadre = new float[3 * num_segments + 12];
		 backdoorcadre =  new float[3*num_segments+12];
		Tc = new float[(2 * num_segments + 8)];
		Ncd =  new float[3*num_segments+12];
		Ncu = new float[3*num_segments+12];
		door =  new float[6*num_segments+24]; // Door
			Tsquare =  new float[(2 * num_segments + 8)];
		Tdoor =  new float[(4 * num_segments + 16)];
		Ndoor =  new float[(6 * num_segments + 24)]; // Door
		
		l1 = new float[6];
		l2 = new float[6];
		l3 = new float[6];
		l4 = new float[6];
		Nfplane = new float[6 * num_segments + 24];
		// theta runs from -π toward -2π in steps of π/n and stops one step short, so x goes from
		// -r toward r and the arch bulges toward +z. For example, n = 8 and ii = 4 give theta =
		// -3π/2, x = 0 and z = r, putting the arch top at -w/2 + 2r.
		for(int ii = 0; ii < num_segments; ii++) {
			float theta = -(float) Math.PI - (float) Math.PI * ii / num_segments;//get the current angle
		        
			float x = (float)(r * Math.cos(theta));//calculate the x component
			float z = (float)(r * Math.sin(theta));//calculate the z component
		        
			// Arc points are outline points 2 to n + 1, so their normal slots start after the 12
			// floats of the two left-side points.
			Ndoor[12 + ii * 6] = -0.1f;
			Ndoor[12 + ii * 6 + 1] = 0;
			Ndoor[12 + ii * 6 + 2] = 0;
			Ndoor[12 + ii * 6 + 3] = -0.1f;
			Ndoor[12 + ii * 6 + 5 - 1] = 0;
			Ndoor[12 + ii * 6 + 5] = 0;
			
			frontdoorcadre[6 + 3 * ii] = x;
			frontdoorcadre[6 + 3 * ii + 1] = h / 2;
			frontdoorcadre[6 + 3 * ii + 2] = -w / 2 + z + r;
			// U = 0.5 + x/W and V = (z + w/2)/w, as for the straight segments' points.
			Tc[4 + 2 * ii] = (float) (0.5 + Math.cos(theta) * r / W);
			Tc[4 + 2 * ii + 1] = (float) (r / w + Math.sin(theta) * r / w);
			backdoorcadre[6 + 3 * ii] = x;
			backdoorcadre[6 + 3 * ii + 1] = -h / 2;
			backdoorcadre[6 + 3 * ii + 2] = -w / 2 + z + r;
		}
		Ndoor[0] = -0.1f;
		Ndoor[0 + 1] = 0;
		Ndoor[0 + 2] = 0;
		Ndoor[0 + 3] = -0.1f;
		Ndoor[0 + 4] = 0;
		Ndoor[0 + 5] = 0;
		Ndoor[0 + 6] = -0.1f;
		Ndoor[0 + 7] = 0;
		Ndoor[0 + 8] = 0;
		Ndoor[0 + 9] = -0.1f;
		Ndoor[0 + 10] = 0;
		Ndoor[0 + 11] = 0;

		// The two right-side outline points take the last two 6-float slots, at 12 + 6n and 18 +
		// 6n.
		Ndoor[12+6*num_segments] = -0.1f;
		Ndoor[12+0 + 6*num_segments + 1] = 0;
		Ndoor[12+0 + 6*num_segments + 2] = 0;
		Ndoor[12+0 + 6*num_segments + 3] = -0.1f;
		Ndoor[12+0 + 6*num_segments + 5 - 1] = 0;
		Ndoor[12+0 + 6*num_segments + 5] = 0;


		Ndoor[12+6 + 6*num_segments] = -0.1f;
		Ndoor[12+6 + 6*num_segments + 1] = 0;
		Ndoor[12+6 + 6*num_segments + 2] = 0;
		Ndoor[12+6 + 6*num_segments + 3] = -0.1f;
		Ndoor[12+6 + 6*num_segments + 4] = 0;
		Ndoor[12+6 + 6*num_segments + 5] = 0;

		
		// l1 and l3 run up the left side from z = -w/2 to the arch's spring height -w/2 + r, and
		// l2 and l4 run back down on the right, for the front and back planes. L1 and L2 are the
		// slab's left and right rim edges at y = h/2.
		l1 = new float[] {-r, h / 2, -w / 2, -r, h / 2, -w / 2 + r};
		l2 = new float[] {r, h / 2, -w / 2 + r, r, h / 2, -w / 2};
		l3 = new float[] {-r, -h / 2, -w / 2, -r, -h / 2, -w / 2 + r};
		l4 = new float[] {r, -h / 2, -w / 2 + r, r, -h / 2, -w / 2};
		L1 = new float[] {-W / 2, h / 2, w / 2, -W / 2, h / 2, -w / 2};
		L2 = new float[] {W / 2, h / 2, w / 2, W / 2, h / 2, -w / 2};

		frontdoorcadre[0] = l1[0];
		frontdoorcadre[1] = l1[1];
		frontdoorcadre[2] = l1[2];
		frontdoorcadre[3] = l1[3];
		frontdoorcadre[4] = l1[4];
		frontdoorcadre[5] = l1[5];
		// The right side goes after the n arc points, at offset 6 + 3n.
		frontdoorcadre[7 - 1 + 3*num_segments] = l2[0];
		frontdoorcadre[7 + 3*num_segments] = l2[1];
		frontdoorcadre[8+3*num_segments] = l2[2];
		frontdoorcadre[9+3*num_segments] = l2[3];
		frontdoorcadre[10+3*num_segments] = l2[4];
		frontdoorcadre[11+3*num_segments] = l2[5];
	

		// With r = 1, W = 4, w = 4, the left side gets U = 0.25 while V runs from 0 to 0.25. The
		// matching right-side entries written below get U = 0.75.
		Tc[0] = -r / W + 0.5f;
		Tc[1] = 0;
		Tc[2] = -r / W + 0.5f;
		Tc[3] = r / w;
	
		backdoorcadre[0] = l3[0];
		backdoorcadre[1] = l3[1];
		backdoorcadre[2] = l3[2];
		backdoorcadre[3] = l3[3];
		backdoorcadre[4] = l3[4];
		backdoorcadre[5] = l3[5];
		backdoorcadre[7 - 1 + 3*num_segments] = l4[0];
		backdoorcadre[7 + 3*num_segments] = l4[1];
		backdoorcadre[8 + 3*num_segments] = l4[2];
		backdoorcadre[9 + 3*num_segments] = l4[3];
		backdoorcadre[10 + 3*num_segments] = l4[4];
		backdoorcadre[11 + 3*num_segments] = l4[5];

		Tc[ 4 + 2*num_segments] = 0.5f + r / W;
		Tc[1 + 4 + 2*num_segments] = r / w;
		Tc[2 + 4 + 2*num_segments] = r / W + 0.5f;
		Tc[3 + 4 + 2*num_segments] = 0;
		// Fixed UVs for the first two outline points; Tdoor[7] keeps its default of 0.
		Tdoor[0] = 0;
		Tdoor[1] = 0;
		Tdoor[2] = 1;
		Tdoor[3] = 0;
		Tdoor[4] = 0;
		Tdoor[5] = 0.5f;
		Tdoor[6] = 1;
		Tdoor[8] = 0.5f;
		// Builds door from both outlines. For 0 < ii < n it also writes (ii/n, 0) and (ii/n, 1)
		// into the Tdoor slot four floats ahead, which belongs to outline point ii + 1. For
		// example, n = 8 and ii = 4 put 0.5, 0, 0.5, 1 at Tdoor[20..23].
		for(int ii = 0; ii < 4 + num_segments; ii++) {
			door[ii * 6] = frontdoorcadre[ii * 3];
			door[ii * 6 + 1] = frontdoorcadre[ii * 3 + 1];
			door[ii * 6 + 2] = frontdoorcadre[ii * 3 + 2];
			door[ii * 6 + 3] = backdoorcadre[ii * 3];
			door[ii * 6 + 4] = backdoorcadre[ii * 3 + 1];
			door[ii * 6 + 5] = backdoorcadre[ii * 3 + 2];
			if((ii > 0) && (ii < num_segments)) {
				Tdoor[ii * 4 + 4] = ii / ((float)num_segments);
				Tdoor[ii * 4 + 5] = 0;
				Tdoor[ii * 4 + 4 + 2] = ii / ((float)num_segments);
				Tdoor[ii * 4 + 4 + 3] = 1;
			}

		}
		// UVs of the two right-side outline points, whose slots start at 4(n + 2) and 4(n + 3).
		Tdoor[8 + 4 * num_segments] = 0;
		Tdoor[9 + 4 * num_segments] = 0.5f;
		Tdoor[10 + 4 * num_segments] = 1;
		Tdoor[11 + 4 * num_segments] = 0.5f;
		Tdoor[12 + 4 * num_segments] = 1;
		Tdoor[13 + 4 * num_segments] = 0;
		Tdoor[14 + 4 * num_segments] = 1;
		Tdoor[15 + 4 * num_segments] = 1;
		

		// square starts with L1 reversed, so its first two points run from the rim corner at z =
		// -w/2 to the one at z = w/2, lining up with the opening's left side.
		square[0] = L1[3];
		square[1] = L1[4];
		square[2] = L1[5];
		square[3] = L1[0];
		square[4] = L1[1];
		square[5] = L1[2];

		Tsquare[0] = 0;
		Tsquare[1] = 0;
		Tsquare[2] = 0;
		Tsquare[3] = 1;
		
		// Places n evenly spaced points along the far edge z = w/2, one for each arc point so
		// fplane can pair them; with W = 4 and n = 8, x runs -2, -1.5, …, 1.5. U = ii/n follows x
		// the same way.
		int offset = 6;
		for(int ii = 0; ii < num_segments; ii++) {
			Tsquare[4 + 2 * ii] = ii / (float) num_segments;
			Tsquare[4 + 2 * ii + 1] = 1;
			square[offset + 3 * ii] = -W / 2 + ii / ((float) num_segments) * (W);
			square[offset + 3 * ii + 1] = h / 2;
			square[offset + 3 * ii + 2] = w / 2;
		}
		// L2 closes the rim with the corner at z = w/2 and then the one at z = -w/2, pairing with
		// the opening's right side.
		square[offset + 3*num_segments] = L2[0];
		square[offset + 3*num_segments + 1] = L2[1];
		square[offset + 3*num_segments + 2] = L2[2];
		square[offset + 3*num_segments + 3] = L2[3];
		square[offset + 3*num_segments + 4] = L2[4];
		square[offset + 3*num_segments + 5] = L2[5];
		
		Tsquare[4+2*num_segments] = 1;
		Tsquare[1+4+2*num_segments] = 1;
		Tsquare[2+4+2*num_segments] = 1;
		Tsquare[3+4+2*num_segments] = 0;
		// Interleaves opening and rim point by point; frontdoorcadre, square, Tc and Tsquare must
		// all hold n + 4 points, or the indices run past their ends.
		for(int ii = 0; ii < num_segments + 4; ii++) {
			fplane[ii * 6] = frontdoorcadre[ii * 3];
			fplane[ii * 6 + 1] = frontdoorcadre[ii * 3 + 1];
			fplane[ii * 6 + 2] = frontdoorcadre[ii * 3 + 2];
			Nfplane[ii * 6] = 0;
			Nfplane[ii * 6 + 1 ] = 1;
			Nfplane[ii * 6 + 2] = 0;
			Tfdoor[ii*4] = Tc[ii*2];
			Tfdoor[ii*4 + 1] = Tc[ii*2 + 1];
			fplane[ii * 6 + 3] = square[ii * 3];
			fplane[ii * 6 + 4] = square[ii * 3 + 1];
			fplane[ii * 6 + 5] = square[ii * 3 + 2];
			Nfplane[ii * 6 + 3] = 0;
			Nfplane[ii * 6 + 4] = 1;
			Nfplane[ii * 6 + 5] = 0;
			Tfdoor[ii*4 + 2] = Tsquare[ii*2];
			Tfdoor[ii*4 + 3] = Tsquare[ii*2 + 1];
			
		}
	}
	
	

}
