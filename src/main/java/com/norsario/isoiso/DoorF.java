/*
 * Builds an arched-opening face like Door's but flat at y = 0, with no thickness and no inner
 * wall. It produces one outline of the opening, the rectangular rim around it, and their
 * point-by-point pairing in fplane, with up-facing normals and texture coordinates. makeCircles
 * fills every array once at construction. The print methods log a float array grouped into tuples
 * so those coordinates can be checked.
 */
package com.norsario.isoiso;

import android.util.Log;

public class DoorF {

	public float[] frontdoorcadre;
	public float[] fplane;
	public float[] Tfdoor;
	public float[] l1;
	public float[] l2;
	private float[] L1;
	private float[] L2;
	public float[] square;
	public float[] Tsquare;
	public float[] Tc;
	public float[] Ncu;
	public float[] Nfplane;

	/**
	 * r is the arch radius, and W and w are the face extent along x and z; eight arc segments are
	 * used.
	 */
	DoorF(float r, float W, float w) {
		makeCircles(r, W, w, 8);
	}

	/**
	 * Uses the same ordering as Door: n + 4 points per outline, two on each straight side and n on
	 * the arch. fplane therefore holds 2(n + 4) vertices, which is 24 for n = 8.
	 */
	void makeCircles(float r, float W, float w, int num_segments) {
		fplane = new float[6 * num_segments + 24];
		square = new float[3 * num_segments + 12];
		Tfdoor = new float[4 * num_segments + 16];
		frontdoorcadre = new float[3 * num_segments + 12];
		Tc = new float[(2 * num_segments + 8)];
		Ncu = new float[3 * num_segments + 12];
		Tsquare = new float[(2 * num_segments + 8)];

		l1 = new float[6];
		l2 = new float[6];
		Nfplane = new float[6 * num_segments + 24];
		// theta runs from -π toward -2π; n = 8 and ii = 4 give x = 0 and z = r, so the arch top
		// lies at z = -w/2 + 2r.
		for (int ii = 0; ii < num_segments; ii++) {
			float theta = -(float) Math.PI - (float) Math.PI * ii / num_segments;// get
																			// the
																			// current
																			// angle
			float x = (float) (r * Math.cos(theta));// calculate the x component
			float z = (float) (r * Math.sin(theta));// calculate the z component
			frontdoorcadre[6 + 3 * ii] = x;
			frontdoorcadre[6 + 3 * ii + 1] = 0;
			frontdoorcadre[6 + 3 * ii + 2] = -w / 2 + z + r;
			// Arc UVs are centred on (0.5, 0.5) and scaled by r/w on both axes; with r = 1, w = 4
			// and ii = 4, the arch top maps to (0.5, 0.75).
			Tc[4 + 2 * ii] = (float) (0.5 + Math.cos(theta) * r / w);
			Tc[4 + 2 * ii + 1] = (float) (0.5 + Math.sin(theta) * r / w);
		}

		l1 = new float[] { -r, 0, -w / 2, -r, 0,  -w / 2 + r };
		l2 = new float[] { r, 0, -w / 2 + r, r, 0, -w / 2 };
		L1 = new float[] { -W / 2, 0,  w / 2, -W / 2,  0,  -w / 2 };
		L2 = new float[] { W / 2, 0, w / 2, W / 2,  0,  -w / 2 };

		frontdoorcadre[0] = l1[0];
		frontdoorcadre[1] = l1[1];
		frontdoorcadre[2] = l1[2];
		frontdoorcadre[3] = l1[3];
		frontdoorcadre[4] = l1[4];
		frontdoorcadre[5] = l1[5];
		frontdoorcadre[7 - 1 + 3 * num_segments] = l2[0];
		frontdoorcadre[7 + 3 * num_segments] = l2[1];
		frontdoorcadre[8 + 3 * num_segments] = l2[2];
		frontdoorcadre[9 + 3 * num_segments] = l2[3];
		frontdoorcadre[10 + 3 * num_segments] = l2[4];
		frontdoorcadre[11 + 3 * num_segments] = l2[5];

		// Straight-side UVs use U = 0.5 ± r/W, with V running between 0 and r/w. With r = 1, W =
		// 4, w = 4 the left side gets (0.25, 0) and (0.25, 0.25).
		Tc[0] = -r / W + 0.5f;
		Tc[1] = 0;
		Tc[2] = -r / W + 0.5f;
		Tc[3] = r / w;
		Tc[4 + 2 * num_segments] = 0.5f + r / W;
		Tc[1 + 4 + 2 * num_segments] = r / w;
		Tc[2 + 4 + 2 * num_segments] = r / W + 0.5f;
		Tc[3 + 4 + 2 * num_segments] = 0;

		// The rim starts at the corner z = -w/2 so that it lines up with the opening's left side.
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

		int offset = 6;
		// Places n evenly spaced rim points along z = w/2, with U = ii/n tracking x = -W/2 +
		// ii·W/n.
		for (int ii = 0; ii < num_segments; ii++) {
			Tsquare[4 + 2 * ii] = ii / (float) num_segments;
			Tsquare[4 + 2 * ii + 1] = 1;
			square[offset + 3 * ii] = -W / 2 + ii / ((float) num_segments)
					* (W);
			square[offset + 3 * ii + 1] = 0;
			square[offset + 3 * ii + 2] = w / 2;
		}
		square[offset + 3 * num_segments] = L2[0];
		square[offset + 3 * num_segments + 1] = L2[1];
		square[offset + 3 * num_segments + 2] = L2[2];
		square[offset + 3 * num_segments + 3] = L2[3];
		square[offset + 3 * num_segments + 4] = L2[4];
		square[offset + 3 * num_segments + 5] = L2[5];

		Tsquare[4 + 2 * num_segments] = 1;
		Tsquare[1 + 4 + 2 * num_segments] = 1;
		Tsquare[2 + 4 + 2 * num_segments] = 1;
		Tsquare[3 + 4 + 2 * num_segments] = 0;
		// Pairs each opening point with the rim point of the same index, both with normal (0, 1,
		// 0).
		for (int ii = 0; ii < num_segments + 4; ii++) {
			fplane[ii * 6] = frontdoorcadre[ii * 3];
			fplane[ii * 6 + 1] = frontdoorcadre[ii * 3 + 1];
			fplane[ii * 6 + 2] = frontdoorcadre[ii * 3 + 2];
			Nfplane[ii * 6] = 0;
			Nfplane[ii * 6 + 1] = 1;
			Nfplane[ii * 6 + 2] = 0;
			Tfdoor[ii * 4] = Tc[ii * 2];
			Tfdoor[ii * 4 + 1] = Tc[ii * 2 + 1];
			fplane[ii * 6 + 3] = square[ii * 3];
			fplane[ii * 6 + 4] = square[ii * 3 + 1];
			fplane[ii * 6 + 5] = square[ii * 3 + 2];
			Nfplane[ii * 6 + 3] = 0;
			Nfplane[ii * 6 + 4] = 1;
			Nfplane[ii * 6 + 5] = 0;
			Tfdoor[ii * 4 + 2] = Tsquare[ii * 2];
			Tfdoor[ii * 4 + 3] = Tsquare[ii * 2 + 1];
		}
	}

	/**
	 * Logs t as n-wide tuples under the tag PRINT, with a comma only after the first value, so it
	 * reads as (x,y) for n = 2. t.length must be a multiple of n, or t[j + k] runs out of bounds.
	 */
	public void printxy(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j += n) {
			String g = "(";
			for (int k = 0; k < n; k++) {
				g += t[j + k];
				if (k == 0)
					g += ",";
			}
			g += ")";
			s += g;
		}
		Log.e("PRINT", s);
	}

	/**
	 * Skips the first value of each tuple, puts a comma after the second and ends each tuple with
	 * a newline; for xyz triples this shows (y,z).
	 */
	public void printyz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j += n) {
			String g = "(";
			for (int k = 1; k < n; k++) {

				g += t[j + k];
				if (k == 1)
					g += ",";
			}
			g += ")\n";
			s += g;
		}
		Log.e("PRINT", s);
	}

	/**
	 * Skips index 1 of each tuple, so triples print as (x,z). The tag carries the array length,
	 * for example PRINT36 for frontdoorcadre with n = 8.
	 */
	public void printxz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j += n) {
			String g = "(";
			for (int k = 0; k < n; k++) {
				if (k != 1) {
					g += t[j + k];
					if (k == 0)
						g += ",";
				}
			}
			g += ")";
			s += g;
		}
		Log.e("PRINT" + t.length, s);
	}

	/**
	 * Puts commas after the first two values of each tuple, so n = 3 prints (x,y,z); the tag again
	 * carries t.length.
	 */
	public void printxyz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j += n) {
			String g = "(";
			for (int k = 0; k < n; k++) {

				g += t[j + k];
				if (k < 2)
					g += ",";
			}
			g += ")";
			s += g;
		}
		Log.e("PRINT" + t.length, s);
	}

}
