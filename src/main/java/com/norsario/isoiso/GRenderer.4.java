package com.norsario.isoiso;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import com.norsario.android.util.GL2SpriteBatcher;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;

public class GRenderer implements GLSurfaceView.Renderer {

	public static float HUNIT;
	public static float UNIT;
	public static Level level;
	/**
	 * This is the height of grid level 0. gridPos and absGridPos measure z from it in steps of
	 * HUNIT.
	 */
	public static float Zsurface = Zcenter + 1;
	private float bigw;
	private int font1;
	private int font2;
	private int fontl1;
	private int fontlim;
	private int fontshine;
	private int numbers;
	private int nums;
	int[] screen;
	private GL2SpriteBatcher sp;
	int[][][] spacesimp;
	private ColoredTextureShaderProgram textureProgram;
	private float[] projectionMatrix;
	private final float[] identityMatrix;
	int k;

	public Vector2 WorldToScreen(float x, float y, float z) {
		float[] WinCoord = { 0, 0, 0, 0 };
		GLU.gluProject(x, y, z, identityMatrix, 0, projectionMatrix, 0,
				screen, 0, WinCoord, 0);
		// Window coordinates are mapped to -1..1 from the viewport width and height. For example,
		// a window x of 0.75 × width gives 0.5.
		return new Vector2(2 * WinCoord[0] / screen[2] - 1, 2 * WinCoord[1]
				/ screen[3] - 1);
	}

	public void writedoubledigits(int n, float worldx, float worldy,
			float worlddx, float w, float h) {
		textureProgram.setTexture(numbers);
		int tn1, tn2;
		tn1 = n % 10;
		// n must be 0 to 99. The tens digit is drawn at worldx and the units digit one worlddx to
		// the right. Example: n = 42 samples u 0.4 to 0.5, then 0.2 to 0.3.
		tn2 = n / 10;
		float Vx = 0.1f * tn1;
		float Vx2 = 0.1f * tn2;

		sp.drawSprite(worldx, worldy, 0, w, h, //
				Vx2, Vx2 + 0.1f, 1.0f, 0f);
		sp.drawSprite(worldx + worlddx, worldy, 0, w, h, //
				Vx, Vx + 0.1f, 1.0f, 0f);

	}

	public void writedigits(int n, float worldx, float worldy, float worlddx,
			float w, float h) {
		textureProgram.setTexture(nums);
		int tn1, tn2;
		tn1 = n % 10;
		tn2 = n / 10;
		float Vx = 0.1f * tn1;
		float Vx2 = 0.1f * tn2;

		sp.drawSprite(worldx, worldy, 0, w, h, //
				Vx2, Vx2 + 0.1f, 1.0f, 0f);
		sp.drawSprite(worldx + worlddx, worldy, 0, w, h, //
				Vx, Vx + 0.1f, 1.0f, 0f);

	}

	public Vector2 stow(float x, float y, float z) {
		float[] WinCoord = { 0, 0, 0, 0 };
		GLU.gluUnProject(x, y, z, identityMatrix, 0, projectionMatrix, 0,
				screen, 0, WinCoord, 0);

		return new Vector2(WinCoord[0], WinCoord[1]);
	}

	public Vector2 WorldToSpaceScreen(float x, float y, float z) {
		Vector2 p = WorldToScreen(x, y, z);
		p.x *= bigw / 2f;
		// Example: NDC (1, 1) becomes (bigw/2, 5/3).
		p.y *= 500f / 300f;
		return p;
	}

	public boolean hasSolidBase(int i, int j, int k) {
		boolean ret = true;

		if (!((i < 6) && (j < 6) && (i > -1) && (j > -1) && (k > -1))) {
			ret = false;
		} else if (k == 0 && level.base[5 - j][i] == 0) {
			ret = false;
		} else if (k > 0
				&& (spacesimp[i][j][k - 1] != 1
						&& spacesimp[i][j][k - 1] != 7 && spacesimp[i][j][k - 1] != 5)) {
			ret = false;
		}

		return ret;
	}

	public boolean isSolid(int i, int j, int k) {

		// k must be 1 to 23 because the cell checked is the one below, k-1. Level 0 is never
		// solid.
		return (i < 6) && (j < 6) && (i > -1) && (j > -1) && (k < 24) && (k > 0) && spacesimp[i][j][k - 1] != 0;
	}

	// Signed area test: tells on which side of the line through p2 and p3
	// the point p1 lies
	float sign(Vector2 p1, Vector2 p2, Vector2 p3) {
		return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x)
				* (p1.y - p3.y);
	}

	boolean PointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
		boolean b1, b2, b3;

		b1 = sign(pt, v1, v2) < 0.0f;
		b2 = sign(pt, v2, v3) < 0.0f;
		b3 = sign(pt, v3, v1) < 0.0f;

		// All three signs must agree, so either winding order works.
		return ((b1 == b2) && (b2 == b3));
	}
	
	boolean PointInCircle(float x,float y,float cx,float cy,float r){
		 Vector2 line = new Vector2(x-cx,y-cy);
		 if (line.len()<r)
		 {
			 return true;
		 }else
		 {
			 return false;
		 }
	} 

	public Tierce gridPos(float posx, float posy, float posz, float dx,
			float dy, boolean bjx, boolean bjy) {
		int x, y, z;
		if (bjx) {
			// The x axis is flipped (5 minus the cell), and bjx chooses ceil or floor so a
			// position inside a cell can fall on either side. With UNIT 1, 2.3 gives x = 2 with
			// ceil and x = 3 with floor. Note that the Tierce holds (y, x, z) in that order.
			x = 5 - (int) Math.ceil((posx + dx) / UNIT);
		} else {
			x = 5 - (int) Math.floor((posx + dx) / UNIT);

		}
		if (bjy) {
			y = (int) Math.floor((posy + dy) / UNIT);
		} else {
			y = (int) Math.ceil((posy + dy) / UNIT);
		}
		z = (int) Math.round((posz - GRenderer.Zsurface) / GRenderer.HUNIT);
		return new Tierce(y, x, z);
	}

	public Tierce absGridPos(float posx, float posy, float posz, float dx,
			float dy) {
		int x, y, z;

		x = (int) Math.floor((posx + dx) / UNIT);

		y = (int) Math.floor((posy + dy) / UNIT);

		// Unlike gridPos, this floors z and does not flip x.
		z = (int) Math.floor((posz - GRenderer.Zsurface) / GRenderer.HUNIT);
		return new Tierce(y, x, z);
	}

	public boolean isGlisse(int t) {
		// Codes 40 to 49 inclusive.
		return (t < 50 && t > 39);
	}

	public boolean hasSolidNear(int i, int j, int k) {
		// Each side accepts its own pair of codes (22/32, 20/30, 23/33, 21/31) on top of the
		// shared ones. Only i and j are bounds-guarded, so k must be a valid index.
		return (i > 0 && (spacesimp[i - 1][j][k] == 1
				|| spacesimp[i - 1][j][k] == 5 || isGlisse(spacesimp[i - 1][j][k])
				|| spacesimp[i - 1][j][k] == 3 || spacesimp[i - 1][j][k] == 7
				|| spacesimp[i - 1][j][k] == 22 || spacesimp[i - 1][j][k] == 32))
				|| (i < 5 && (spacesimp[i + 1][j][k] == 1
						|| spacesimp[i + 1][j][k] == 5
						|| isGlisse(spacesimp[i + 1][j][k])
						|| spacesimp[i + 1][j][k] == 3
						|| spacesimp[i + 1][j][k] == 7
						|| spacesimp[i + 1][j][k] == 20 || spacesimp[i + 1][j][k] == 30))
				|| (j > 0 && (spacesimp[i][j - 1][k] == 1

						|| spacesimp[i][j - 1][k] == 5 || isGlisse(spacesimp[i][j - 1][k])
						|| spacesimp[i][j - 1][k] == 3 || spacesimp[i][j - 1][k] == 7
						|| spacesimp[i][j - 1][k] == 23 || spacesimp[i][j - 1][k] == 33))
				|| (j < 5 && (spacesimp[i][j + 1][k] == 1

						|| spacesimp[i][j + 1][k] == 5 || isGlisse(spacesimp[i][j + 1][k])
						|| spacesimp[i][j + 1][k] == 3 || spacesimp[i][j + 1][k] == 7
						|| spacesimp[i][j + 1][k] == 21 || spacesimp[i][j + 1][k] == 31));

	}

	public boolean hasElevatorBase(int i, int j, int k) {
		// When k is 0 this returns true before reading k-1, so index -1 is never read. i and j are
		// not range-checked.
		return (k == 0 || (spacesimp[i][j][k - 1] == 3 && (spacesimp[i][j][k] == 0)));

	}

	// Glyph atlas: 16 letters per row, two rows; a space maps to cell 31
	void write(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			xk = x - i * dx;
			if (bj) {
				// Counting i down places the last glyph at x - dx. With bj the run moves right by
				// dx*(len+1)/2 - 1; for a length of 3 the glyphs sit at x-dx-1, x-1 and x+dx-1.
				xk -= -dx * (s.length() + 1) / 2f + 1;
			}

			// Only capital letters map to cells: 'A' gives cell 0 and 'Q' gives 16, the first cell
			// of the second row. For example, 'C' samples u 0.125 to 0.1875 with v 0 to 0.5.
			b = s.charAt(s.length() - i) - 65;

			if (s.charAt(s.length() - i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			// Uniforms are set and the batch is ended for each glyph, so every character is a
			// separate draw.
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	
	
	void writemiddle(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = 0; i < s.length(); i++) {
			// Centres the run on x: the first glyph is at x - (len-1)*dx/2.
			xk = x - ((s.length()-1) * dx/2f) + i*dx;

			b = s.charAt(i) - 65;

			if (s.charAt(i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}

	void writeshine(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			xk = x - i * dx;
			if (bj) {
				xk -= -dx * (s.length() + 1) / 2f + 1;
			}

			b = s.charAt(s.length() - i) - 65;

			if (s.charAt(s.length() - i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, fontshine);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}

	// Lays the text out in lines of n characters
	void writePar(float x, float y, String s, float dx, float dt, int n) {
		float xk, yk, x0, x1, y0, y1;
		int b, N, M;
		for (int i = 0; i < s.length(); i++) {
			N = i % n;
			M = i / n;
			// n / 2 is integer division. With n = 10, column 0 sits at x - 4dx, and each new line
			// drops by dt.
			xk = N * dx + x - n / 2 * dx  + dx;

			yk = y -M * dt;

			b = s.charAt(i) - 65;

			if (s.charAt(i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, yk, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}


	// Big font atlas: letters in the top half, digits in the third quarter
	void writeBig(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			xk = x - i * dx;

			if ((s.charAt(s.length() - i) <= 'Z' && s.charAt(s.length() - i) >= 'A')) {
				b = s.charAt(s.length() - i) - 65;

				if (s.charAt(s.length() - i) == ' ') {
					b = 40;

				}

				if (b < 16) {
					x0 = b / 16f;

				} else {
					x0 = (b - 16) / 16f;
				}
				x1 = x0 + 1 / 16f;

				if (b < 16) {
					y0 = 0;
					y1 = 1 / 4f;

				} else {
					y0 = 1 / 4f;
					y1 = 2 / 4f;
				}
			} else {
				b = s.charAt(s.length() - i) - 48;
				x0 = b / 16f;
				x1 = x0 + 1 / 16f;
				y0 = 1 / 2f;
				y1 = 3 / 4f;
			}

			// A space fails the A to Z test and goes through the digit branch, so its u range is
			// forced to 0..0 here.
			if (s.charAt(s.length() - i) == ' ') {
				x0 = 0;
				x1 = 0;
			}

			textureProgram.setUniforms(projectionMatrix, font2);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}

	void writeBig2(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1, y0, y1;
		int b;
		for (int i = 0; i < s.length(); i++) {
			xk = x + i * dx;

			if ((s.charAt(i) <= 'Z' && s.charAt(i) >= 'A')) {
				b = s.charAt(i) - 65;

				if (s.charAt(i) == ' ') {
					b = 40;

				}

				if (b < 16) {
					x0 = b / 16f;

				} else {
					x0 = (b - 16) / 16f;
				}
				x1 = x0 + 1 / 16f;

				if (b < 16) {
					y0 = 0;
					y1 = 1 / 4f;

				} else {
					y0 = 1 / 4f;
					y1 = 2 / 4f;
				}
			} else {
				b = s.charAt(i) - 48;
				x0 = b / 16f;
				x1 = x0 + 1 / 16f;
				y0 = 1 / 2f;
				y1 = 3 / 4f;
			}

			if (s.charAt(i) == ' ') {
				x0 = 0;
				x1 = 0;
			}

			textureProgram.setUniforms(projectionMatrix, font2);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	
	
	// Digit atlas is ordered 1..9 then 0; the string is drawn reversed
	void writeScoreBig(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1;

		int b;
		for (int i = 0; i < s.length(); i++) {
			xk = x + i * dx;

			// The string is read from its last character while x grows, so "123" is drawn as 3, 2,
			// 1 from left to right. '1' to '9' map to cells 0 to 8 and '0' maps to cell 9.
			if ((s.charAt(s.length() - i - 1) <= '9' && s
					.charAt(s.length() - i - 1) >= '0')) {
				b = s.charAt(s.length() - i - 1) - 48;
				if (b == 0) {
					b = 9;
				} else {
					b--;
				}

				x0 = b / 10f;

				x1 = x0 + 1 / 10f;

			} else {
				x0 = 0;
				x1 = 0;

			}


			textureProgram.setUniforms(projectionMatrix, fontlim);
			sp.drawSprite(xk, y, -0.2f, dx, dy, x0, x1, 1.0f, 0f);
			sp.endBatch2(textureProgram);
		}

	}

	void writeScore(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1;

		int b;
		for (int i = 0; i < s.length(); i++) {
			// len/2 is integer division, so odd lengths are centred on x while even lengths are
			// offset by half a glyph.
			xk = x - (s.length()/2) * dx + dx/2f + i * dx;

			if ((s.charAt(s.length() - i - 1) <= '9' && s
					.charAt(s.length() - i - 1) >= '0')) {
				b = s.charAt(s.length() - i - 1) - 48;
				if (b == 0) {
					b = 9;
				} else {
					b--;
				}

				x0 = b / 10f;

				x1 = x0 + 1 / 10f;

			} else {
				x0 = 0;
				x1 = 0;

			}

			textureProgram.setUniforms(projectionMatrix, fontl1);
			sp.drawSprite(xk, y, -0.2f, dx, dy, x0, x1, 1.0f, 0f);
			sp.endBatch2(textureProgram);
		}

	}




	void write(float x, float y, int N, float dx, float dy) {

		float x0, x1, y0, y1;

		int n = N;

		// The cell is N itself with no 1-to-9-then-0 remap, so N is expected to be 0 to 9.
		// Example: N = 3 gives u 0.3 to 0.4.
		x0 = n / 10f;

		x1 = x0 + 1 / 10f;

		y0 = 0.0f;
		y1 = 1f;
		textureProgram.setUniforms(projectionMatrix, fontl1);
		sp.drawSprite(x, y, -0.1f, dx, dy, x0, x1, y1, y0);
		sp.endBatch2(textureProgram);

	}

	void writelevel(float x, float y, String s, float dx, float dy, int N) {

		float x0, x1, y0, y1, xk;

		int n;

		for (int i = 0; i < 2; i++) {
			xk = x + (i - 0.5f) * dx;
			if (i == 0) {
				// N is read as two digits from 0 to 99, and digit d uses cell d-1, with 0 using
				// cell 9. Example: N = 27 uses cells 1 and 6.
				n = N / 10 - 1;
			} else {
				n = N % 10 - 1;
			}

			if (n == -1) {
				n = 9;
			}

			x0 = n / 10f;

			x1 = x0 + 1 / 10f;

			y0 = 0.0f;
			y1 = 1f;
			textureProgram.setUniforms(projectionMatrix, fontl1);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);
		}
	}
	
	// Two-digit number; a leading zero is not drawn
	void writeLimit(float x, float y, String s, float dx, float dy, int N) {

		float x0, x1, y0, y1, xk;

		int n;

		for (int i = 0; i < 2; i++) {
			xk = x + (i - 0.5f) * dx;
			if (i == 0) {
				n = N / 10 - 1;
			} else {
				n = N % 10 - 1;
			}

			if (n == -1) {
				n = 9;
			}

			x0 = n / 10f;

			x1 = x0 + 1 / 10f;

			y0 = 0.0f;
			y1 = 1f;
			// The tens cell is 9 only when the tens digit is 0. Example: N = 7 draws just the
			// units cell 6.
			if (i!=0||n!=9)
			{
				textureProgram.setUniforms(projectionMatrix, fontlim);
				sp.drawSprite(xk, y, -0.5f, dx, dy, x0, x1, y1, y0);
				sp.endBatch2(textureProgram);
			}
		}
	}


}
