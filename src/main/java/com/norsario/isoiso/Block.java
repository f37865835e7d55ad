/*
 * A serializable grid block that holds a position, an angle, a direction, a kind and status flags.
 * update advances a phase u for GLISSE blocks only. iswithin and islast treat SQUARE, SCALIER and
 * both ELEVATOR kinds as two cells tall and every other kind as one, and islast reads
 * GRenderer.space just above that height.
 */
package com.norsario.isoiso;

import java.io.Serializable;

public class Block implements Serializable {

	public enum BlockType {
		SCALIER, HSCALIER, HSQUARE, SQUARE, ARROW, BRIDGE, GLISSE, GREEN, ELEVATOR1, ELEVATOR2, BOUTON;
	}

	public enum BlockState {
		FIXED, STORED;
	}

	public int x, y, z, angle, dir;
	public BlockType type;

	public boolean dead;
	public boolean invisible;
	public boolean halfdead;
	public boolean scored;
	public boolean tested;

	private static final long serialVersionUID = 1L;

	float u = 0;

	public void update() {

		if (type == BlockType.GLISSE) {
			u = u + 1 / 60f;
			// Subtracting 1 instead of resetting to 0 keeps the overshoot, so one cycle stays 60
			// calls long.
			if (u > 1) {
				u = u - 1;
			}
		}
	}

	/**
	 * Two-cell kinds accept z - 1, z or z + 1 (z = 5 accepts 4 to 6); other kinds accept only z.
	 */
	public boolean iswithin(int Z) {
		if (type == BlockType.SQUARE || type == BlockType.ELEVATOR1
				|| type == BlockType.ELEVATOR2 || type == BlockType.SCALIER) {
			return Math.abs(Z - z) < 2;
		} else {
			return Z == z;
		}
	}

	/**
	 * The index z + 2 or z + 1 must lie inside GRenderer.space, or the lookup throws.
	 */
	public boolean islast() {

		if (type == BlockType.SQUARE || type == BlockType.ELEVATOR1
				|| type == BlockType.ELEVATOR2 || type == BlockType.SCALIER) {
			return (GRenderer.space[x][y][z + 2] == 0);
		} else {
			return (GRenderer.space[x][y][z + 1] == 0);
		}

	}

	public Block(int x, int y, int z, int angle, BlockType type) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}

	public Block(int x, int y, int z, int angle, BlockType type, int dir) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		this.dir = dir;
	}
}
