package com.norsario.isoiso;

public class Piece {
    public float[] pieceV;
    public float[] pieceN;
    public float[] pieceT;
    boolean on=true;
	
	/**
	 * size is the vertex count. Positions and normals take 3 floats each, texture coordinates 2.
	 */
	public Piece(int size){
	    pieceV = new float[size*3];
	    pieceN= new float[size*3];
	    pieceT= new float[size*2];
	}
	
	/**
	 * Every vertex moves by the first normal only. Once one vertex's z step would take it below
	 * -0.1, on turns false and the piece stays still, in that call and all later ones.
	 */
	public void update(){
		for(int i=2; i < pieceV.length; i += 3) {
			if(pieceV[i] + pieceN[2]/5f - 0.05f < -0.1f) on=false;
		}
		for(int i=0; i < pieceV.length; i += 3) {
			if(on)pieceV[i] += pieceN[0]/2.0f;
		}
		for(int i=1; i < pieceV.length; i += 3) {
			if(on)pieceV[i] += pieceN[1]/2.0f;
		}

	
		for(int i=2; i < pieceV.length; i += 3) {
			if(on){
				if(pieceV[i] + pieceN[2]/5f - 0.05f >= -0.1f)pieceV[i] += pieceN[2]/5f - 0.05f;
				else on=false;
			}
		}
	}
	
}
