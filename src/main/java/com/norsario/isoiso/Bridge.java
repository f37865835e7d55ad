/*
 * Builds one face of a bridge in the x–z plane: an arch below and a flat deck at z = H/2, both
 * running from x = L/2 to -L/2. makeCircles samples 12 points on each and interleaves them into
 * bridge with normals and texture coordinates. The print methods log float arrays as tuples.
 */
package com.norsario.isoiso;

import android.util.Log;

public class Bridge {
	public float[] circle;
	public float L;
	public float H;
	public float[] Tc;
	public float[] Tline;
	public float[] Tbridge;
	public float[] Nbridge;
	public float[] upperline;
	public float[] bridge;

	/**
	 * r is the radius of the circle whose chord L has sagitta 2H/3, from r = s/2 + L²/8s; L = H =
	 * 1 gives r = 25/48.
	 */
	Bridge(float L, float H) {
		float r = H / 3 + (3 / 16f) * L * L / H;
		this.L = L;
		this.H = H;
		makeCircles(r, L, H, 12);

	}

	void makeCircles(float r, float L, float H, int num_segments) {
		// Places the centre so the apex, Zc + r, sits at H/6 and the chord ends sit at -H/2.
		float d = r - (2 / 3f) * H;
		float Zc = -(1 / 2f) * H - d;
		bridge = new float[num_segments * 6];
		upperline = new float[num_segments * 3];
		Tbridge = new float[num_segments * 4];
		circle = new float[num_segments * 3];
		Tc = new float[num_segments * 2];
		Tline = new float[num_segments * 2];
		Nbridge = new float[num_segments * 6];
		// L/(2r) never exceeds 1 for positive L and H, and it reaches 1, a half circle, at L =
		// 4H/3.
		float alpha = (float) (2 * Math.asin(L / (2 * r)));
		float theta0 = (float) (Math.PI / 2 - alpha / 2);

		for (int ii = 0; ii < num_segments; ii++) {
			float theta = (float) (theta0 + ii * alpha / (num_segments - 1));
			float x = (float) (r * Math.cos(theta));// calculate the x component
			float z = (float) (r * Math.sin(theta));// calculate the y component

			circle[ii * 3] = x;
			circle[ii * 3 + 1] = 0;
			circle[ii * 3 + 2] = Zc + z;
			Tc[ii * 2] = (float) (0.5f + Math.cos(theta) * r / L);
			Tc[ii * 2 + 1] = (float) (-2 / 3f - Zc / H + Math.sin(theta) * r
					/ H);
		}

		for (int ii = 0; ii < num_segments; ii++) {
			Tline[ii * 2] = 1 - ii / (num_segments - 1f);
			Tline[ii * 2 + 1] = 1;

			// Runs from +L/2 to -L/2 at z = H/2, the same order as the arc, so vertex ii pairs
			// with arc vertex ii. Its U is 0.5 + x/L, as on the arc, so it falls from 1 to 0.
			upperline[ii * 3] = L / 2 - ii / (num_segments - 1f) * L;
			upperline[ii * 3 + 1] = 0;
			upperline[ii * 3 + 2] = H / 2;
		}

		// Vertex 2ii is arch point ii and vertex 2ii + 1 is deck point ii, and every normal is (0,
		// -1, 0).
		for (int ii = 0; ii < num_segments; ii++) {
			bridge[ii * 6] = circle[ii * 3];
			bridge[ii * 6 + 1] = circle[ii * 3 + 1];
			bridge[ii * 6 + 2] = circle[ii * 3 + 2];

			Nbridge[ii * 6] = 0;
			Nbridge[ii * 6 + 1] = -1;
			Nbridge[ii * 6 + 2] = 0;

			Tbridge[ii * 4] = Tc[ii * 2];
			Tbridge[ii * 4 + 1] = Tc[ii * 2 + 1];

			bridge[ii * 6 + 3] = upperline[ii * 3];
			bridge[ii * 6 + 4] = upperline[ii * 3 + 1];
			bridge[ii * 6 + 5] = upperline[ii * 3 + 2];

			Nbridge[ii * 6 + 3] = 0;
			Nbridge[ii * 6 + 4] = -1;
			Nbridge[ii * 6 + 5] = 0;

			Tbridge[ii * 4 + 2] = Tline[ii * 2];
			Tbridge[ii * 4 + 3] = Tline[ii * 2 + 1];
		}
	}

	/**
	 * Logs groups of n values as tuples with a comma after the first value; t.length must be a
	 * multiple of n, or the last group reads past the end of t.
	 */
	public void printxy(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j = j + n) {
			String g = "(";
			for (int k = 0; k < n; k++) {
				g = g + t[j + k];
				if (k == 0) {
					g = g + "," ;
				}
			}
			g = g + ")";
			s = s + g;
		}
		Log.e("PRINTS", s);
	}

	/**
	 * Drops the first value of each group, so n = 3 logs (y,z) lines.
	 */
	public void printyz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j = j + n) {
			String g = "(";
			for (int k = 1; k < n; k++) {
				g = g + t[j + k];
				if (k == 1) {
					g = g + "," ;
				}
			}
			g = g + ")\n";
			s = s + g;
		}
		Log.e("PRINT", s);
	}

	/**
	 * Drops the second value of each group, so n = 3 logs (x,z).
	 */
	public void printxz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j = j + n) {
			String g = "(";
			for (int k = 0; k < n; k++) {
				if (k != 1) {
					g = g + t[j + k];
					if (k == 0) {
						g = g + ",";
					}
				}
			}
			g = g + ")";
			s = s + g;
		}
		Log.e("PRINTb" + t.length, s);
	}

	/**
	 * n = 3 and t = {1, 2, 3} log (1.0,2.0,3.0).
	 */
	public void printxyz(float[] t, int n) {
		String s = "";
		for (int j = 0; j < t.length; j = j + n) {
			String g = "(";
			for (int k = 0; k < n; k++) {
				g = g + t[j + k];
				if (k < 2) {
					g = g + "," ;
				}
			}
			g = g + ")";
			s = s + g;
		}
		Log.e("PRINTB" + t.length, s);
	}
}
