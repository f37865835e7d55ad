/*
 * Decodes a hole id: hundreds digit 1 means FIXED and 2 means MOVEABLE, and the remainder is
 * height; alts holds one altitude per two height units.
 */
package com.norsario.isoiso;

public class HoleT {
	public enum holeType {FIXED, MOVEABLE};
	holeType type;
	float HUNIT=GRenderer.HUNIT;
	int height;
	float alts[];
	int n;
	public boolean pair;
	boolean on;
	boolean closed;
	
	public HoleT(int id){
		int group=id/100;
		if (group==1){
			 this.type=holeType.FIXED;
		}
		if (group==2){
			 this.type=holeType.MOVEABLE;
		}
		this.height=id-(group*100);
		// E.g. id 205 gives height 5, n 3, and alts HUNIT, 3·HUNIT, 4.5·HUNIT.
		n=(height%2)+(height/2);
		if(height%2==0){
			pair=true;
		}
		else pair=false;
		alts=new float[n];
		for (int i=0; i<height/2;i++){
			alts[i]=HUNIT + 2*i*HUNIT ;
		}
		if(height%2!=0) alts[n-1]= (height/2)*2*HUNIT + HUNIT/2f ;
		
	}

}
