/*
 * Builds position, normal and texture-coordinate arrays for a closed cylinder of radius r and
 * height h, centred on the origin with its axis on the third coordinate. makeCircles computes the
 * top (cru) and bottom (crd) rim points, reorders them into the caps, then interleaves them into
 * the side wall. The constructor always uses 32 segments.
 */
package com.norsario.isoiso;

public class Bouton {

	public float[] circleup;
	public float[] Tcircleup;
	public float[] Tcylinder;
	public float[] Ncylinder;
	public float[] circledown;
	public float[] cru;
	public float[] crd;
	public float[] Ncu;
	public float[] Ncd;
	public float[] cylinder;
	/**
	 * Four (u, v) corners of the unit texture square.
	 */
	public float[] TF = { 0, 0, 0, 1, 1, 1, 1, 0 };

	Bouton(float r, float h) {
		makeCircles(r, h, 32);
	}

	/**
	 * Rim and cap arrays hold 3n floats, while the wall holds 6n + 6 position floats and 4n + 4
	 * texture floats, so 32 segments give 66 wall vertices.
	 */
	void makeCircles(float r, float h, int num_segments) {
		circleup = new float[num_segments * 3];
		Tcircleup = new float[num_segments * 2];
		Tcylinder = new float[num_segments * 4 + 4];
		Ncylinder = new float[num_segments * 6 + 6];
		circledown = new float[num_segments * 3];
		cru = new float[num_segments * 3];
		crd = new float[num_segments * 3];
		Ncd = new float[num_segments * 3];
		Ncu = new float[num_segments * 3];
		cylinder = new float[num_segments * 6 + 6];
		// Angles start at π/2, so segment 0 sits at (0, r), and they step counter-clockwise by
		// 2π/n, which is 11.25° for n = 32.
		for (int ii = 0; ii < num_segments; ii++) {
			float theta = (float) Math.PI / 2 + 2 * (float) Math.PI
					* ii / num_segments;// get the current angle
			float x = (float) (r * Math.cos(theta));// calculate the x component
			float z = (float) (r * Math.sin(theta));// calculate the y component

			// The wall normal is the rim point divided by r, a unit radial vector, stored twice
			// for the top and bottom copies.
			Ncylinder[ii * 6] = x / r;
			Ncylinder[ii * 6 + 1] = z / r;
			Ncylinder[ii * 6 + 2] = 0;
			Ncylinder[ii * 6 + 3] = x / r;
			Ncylinder[ii * 6 + 4] = z / r;
			Ncylinder[ii * 6 + 5] = 0;

			cru[ii * 3] = x;
			cru[ii * 3 + 1] = z;
			cru[ii * 3 + 2] = h / 2;

			Ncu[ii * 3] = 0;
			Ncu[ii * 3 + 1] = 0;
			Ncu[ii * 3 + 2] = 1;

			Ncd[ii * 3] = 0;
			Ncd[ii * 3 + 1] = 0;
			Ncd[ii * 3 + 2] = -1;

			crd[ii * 3] = x;
			crd[ii * 3 + 1] = z;
			crd[ii * 3 + 2] = -h / 2;
		}

		// The closing normal (0, 1, 0) equals segment 0's normal, since segment 0 has θ = π/2.
		Ncylinder[num_segments * 6] = 0;
		Ncylinder[num_segments * 6 + 1] = 1;
		Ncylinder[num_segments * 6 + 2] = 0;
		Ncylinder[num_segments * 6 + 3] = 0;
		Ncylinder[num_segments * 6 + 4] = 1;
		Ncylinder[num_segments * 6 + 5] = 0;

		// theta2 is the angle of segment n - 1 - ii, so the caps list rim points as 0, n-1, 1,
		// n-2, …, a zigzag across the disc as a triangle strip needs. Integer n / 2 leaves the
		// last three floats at 0 when n is odd.
		for (int ii = 0; ii < num_segments / 2; ii++) {
			float theta = (float) Math.PI / 2 + 2 * (float) Math.PI
					* ii / num_segments;// get the current angle
			float theta2 = (float) Math.PI / 2 + 2 * (float) Math.PI
					* (num_segments - ii - 1) / num_segments;// get the current
																// angle

			float x = (float) (r * Math.cos(theta));// calculate the x component
			float z = (float) (r * Math.sin(theta));// calculate the y component

			float x2 = (float) (r * Math.cos(theta2));// calculate the x
														// component
			float z2 = (float) (r * Math.sin(theta2));// calculate the y
														// component

			circleup[ii * 6] = x;
			circleup[ii * 6 + 1] = z;
			circleup[ii * 6 + 2] = h / 2;
			circleup[ii * 6 + 3] = x2;
			circleup[ii * 6 + 4] = z2;
			circleup[ii * 6 + 5] = h / 2;
			circledown[ii * 6] = x;
			circledown[ii * 6 + 1] = z;
			circledown[ii * 6 + 2] = -h / 2;
			circledown[ii * 6 + 3] = x2;
			circledown[ii * 6 + 4] = z2;
			circledown[ii * 6 + 5] = -h / 2;

			// Maps the unit circle into the unit square, so segment 0 gets (0.5, 1).
			Tcircleup[ii * 4] = (float) (0.5f + Math.cos(theta) / 2);
			Tcircleup[ii * 4 + 1] = (float) (0.5f + Math.sin(theta) / 2);
			Tcircleup[ii * 4 + 2] = (float) (0.5f + Math.cos(theta2) / 2);
			Tcircleup[ii * 4 + 3] = (float) (0.5f + Math.sin(theta2) / 2);
		}

		// U = ii / n (ii = 8 of 32 gives 0.25), and V is 0 on the top vertex and 1 on the bottom
		// vertex.
		for (int ii = 0; ii < num_segments; ii++) {
			cylinder[ii * 6] = cru[ii * 3];
			cylinder[ii * 6 + 1] = cru[ii * 3 + 1];
			cylinder[ii * 6 + 2] = cru[ii * 3 + 2];
			cylinder[ii * 6 + 3] = crd[ii * 3];
			cylinder[ii * 6 + 4] = crd[ii * 3 + 1];
			cylinder[ii * 6 + 5] = crd[ii * 3 + 2];

			Tcylinder[ii * 4] = ii / (float) num_segments;
			Tcylinder[ii * 4 + 1] = 0;
			Tcylinder[ii * 4 + 2] = ii / (float) num_segments;
			Tcylinder[ii * 4 + 3] = 1;
		}

		// Repeats the first top and bottom pair so the wall closes, at U = 1; this is why the
		// arrays hold 6n+6 and 4n+4 floats.
		cylinder[num_segments * 6] = cru[0];
		cylinder[num_segments * 6 + 1] = cru[1];
		cylinder[num_segments * 6 + 2] = cru[2];
		cylinder[num_segments * 6 + 3] = crd[0];
		cylinder[num_segments * 6 + 4] = crd[1];
		cylinder[num_segments * 6 + 5] = crd[2];
		Tcylinder[num_segments * 4] = 1;
		Tcylinder[num_segments * 4 + 1] = 0;
		Tcylinder[num_segments * 4 + 2] = 1;
		Tcylinder[num_segments * 4 + 3] = 1;

	}
}
