/*
 * Holds a block kind from its own ten-value enum plus target, limit and angle; the constructor
 * sets only limit, from t, and type, which leaves target and angle at 0.
 */
package com.norsario.isoiso;

public class BBlock {
	public enum BlockType {
		SCALIER, HSCALIER, HSQUARE, SQUARE, ARROW, BRIDGE, GLISSE, GREEN, ELEVATOR, BOUTON;
	}

	BlockType type;
	int target;
	int limit;
	int angle;

	public BBlock(int t, BlockType type) {
		this.type = type;
		this.limit = t;
	}
}
