/*
 * Builds the mesh arrays for a round hole of radius size cut through a square tile of side width
 * and thickness hi, centred on the origin with z as the thickness axis. The constructor runs
 * makeCircles once with 16 segments, which fills every array; the arrays are then read through the
 * public fields. Circle points go counterclockwise from (0, size). The wall interleaves top and
 * bottom points, and the top face interleaves circle and outline points; each ends with a copy of
 * its first pair to close the ring.
 */
package com.norsario.isoiso;

public class Hole {
	public float [] TF = { 0, 0, 0,
	   1, 1, 1,
	   1, 0};
	public float [] planeup;
	public float [] square;
	public float [] Tplaneup;
	public float [] Tc;
	public float [] Tsq;
	public float [] Tcylinder;
	public float [] Ncylinder;
	public float [] Nplaneup;
	public float [] cru, crd; //circles
	public float [] hc1, hc2; //half circles
	public float [] Ncd,Ncu, Nhc1, Nhc2; // circles normals up & down, half circles first & second half
	public float [] Thc1, Thc2; // texture coordinates for half circles
	public float [] cylinder;
	
	Hole(float size, float hi, float width){
		makeCircles(size,hi,width,16);
	}
	
	/**
	 * Integer division by 8 and 4 sets the outline loop counts, so square, Tsq and the ring of
	 * planeup are fully filled only when num_segments is a multiple of 8; with 16 the five outline
	 * loops write 2 + 4 + 4 + 4 + 2 = 16 points. Each pair array gets one extra pair for its
	 * closing copy.
	 */
	void makeCircles(float size, float hi, float width, int num_segments) {
		 planeup=new float[(num_segments*6)+6];
		 square=new float[num_segments*3];
		 Tplaneup=new float[(num_segments*4)+4];
		 Tc=new float[(num_segments*2)];
		 Tsq=new float[(num_segments*2)];
		 Tcylinder=new float[(num_segments*4)+4];
		 Ncylinder=new float[(num_segments*6)+6];
		 Nplaneup=new float[(num_segments*6)+6];
		 cru=new float[num_segments*3];
		 crd=new float[num_segments*3];
		 hc2=new float[num_segments*3/2];
		 hc1=new float[num_segments*3/2];
		 Ncd=new float[num_segments*3];
		 Ncu=new float[num_segments*3];
		 Nhc1=new float[num_segments*3/2];
		 Nhc2=new float[num_segments*3/2];
		 Thc1=new float[num_segments];
		 Thc2=new float[num_segments];
		 cylinder=new float[num_segments*6+6];
		 int ii;
		 
		 for( ii = 0; ii < num_segments; ii++)
		    {
		        // Starting at PI/2 puts point 0 at (0, size); with 16 segments each step adds
		        // PI/8, so point 4 sits at theta = PI, which is (-size, 0).
		        float theta = (float) (Math.PI/2) + 2.0f * (float) Math.PI * (float) ii / (float) num_segments;//get the current angle 
		        float x = (float)(size * Math.cos(theta));//calculate the x component 
		        float z = (float)(size * Math.sin(theta));//calculate the y component 
		        // The unit radial normal is written twice because each wall column has a top
		        // vertex and a bottom vertex.
		        Ncylinder[ii*6]=x/size;
		        Ncylinder[ii*6 +1]=z/size;
		        Ncylinder[ii*6 +2]=0.0f;
		        Ncylinder[ii*6 +3]=x/size;
		        Ncylinder[ii*6 +4]=z/size;
		        Ncylinder[ii*6 +5]=0.0f;
		        cru[ii*3]=x;
		        cru[ii*3+1]=z;
		        cru[ii*3+2]=hi/2;
		        // Points from the top round the left side, stopping before the bottom point, go to
		        // hc1 and the rest to hc2; each holds num_segments/2 points.
		        if(ii<(num_segments/2)){
		        	hc1[ii*3]=x;
			        hc1[ii*3+1]=z;
			        hc1[ii*3+2]=hi/2;
			        Nhc1[ii*3]=0f;
			        Nhc1[ii*3+1]=0f;
			        Nhc1[ii*3+2]=1f;
			        Thc1[ii*2]=(float) (0.5f+Math.cos(theta)*size/width);
			        Thc1[ii*2+1]=(float) (0.5f+Math.sin(theta)*size/width);
		        }
		        else{
		        	int t=ii-(num_segments/2);
		        	hc2[t*3]=x;
			        hc2[t*3+1]=z;
			        hc2[t*3+2]=hi/2;
			        Nhc2[t*3]=0f;
			        Nhc2[t*3+1]=0f;
			        Nhc2[t*3+2]=1f;
			        Thc2[t*2]=(float) (0.5f+Math.cos(theta)*size/width);
			        Thc2[t*2+1]=(float) (0.5f+Math.sin(theta)*size/width);
		        }
		        
		        // Maps a point into texture space as 0.5 + coordinate / width, so the tile's
		        // square spans 0 to 1; e.g. size 0.3 and width 1 at theta = PI/2 give (0.5, 0.8).
		        Tc[ii*2]=(float) (0.5f+Math.cos(theta)*size/width);
		        Tc[ii*2+1]=(float) (0.5f+Math.sin(theta)*size/width);
		        Ncu[ii*3]=0f;
		        Ncu[ii*3+1]=0f;
		        Ncu[ii*3+2]=1f;
		        Ncd[ii*3]=0f;
		        Ncd[ii*3+1]=0f;
		        Ncd[ii*3+2]=-1f;
		        crd[ii*3]=x;
		        crd[ii*3+1]=z;
		        crd[ii*3+2]=-hi/2;
		    }
		      // The closing normal pair equals the one for point 0, whose angle PI/2 gives (0, 1,
		      // 0).
		      Ncylinder[num_segments*6]=0.0f;
	          Ncylinder[num_segments*6+1]=1.0f;
	          Ncylinder[num_segments*6+2]=0.0f;
	          Ncylinder[num_segments*6+3]=0.0f;
	          Ncylinder[num_segments*6+4]=1.0f;
	          Ncylinder[num_segments*6+5]=0.0f;
		 //make cylinder and cylinder texture coordinates
			for(ii=0;ii<num_segments;ii++){
				 cylinder[ii*6]=cru[ii*3];
				 cylinder[ii*6+1]=cru[ii*3+1];
				 cylinder[ii*6+2]=cru[ii*3+2];
				 cylinder[ii*6+3]=crd[ii*3];
				 cylinder[ii*6+4]=crd[ii*3+1];
				 cylinder[ii*6+5]=crd[ii*3+2];
				 // U runs from 0 at point 0 toward 1 round the wall; V is 0 on the top ring and 1
				 // on the bottom ring.
				 Tcylinder[ii*4]=(float)ii/(float)num_segments;
				 Tcylinder[ii*4+1]=0f;
				 Tcylinder[ii*4+2]=(float)ii/(float)num_segments;
				 Tcylinder[ii*4+3]=1f; 
				}
				// Repeats the first pair, at U = 1, so the last quad reaches back to the start.
				cylinder[num_segments*6]=cru[0];
				cylinder[num_segments*6+1]=cru[1];
				cylinder[num_segments*6+2]=cru[2];
				cylinder[num_segments*6+3]=crd[0];
				cylinder[num_segments*6+4]=crd[1];
				cylinder[num_segments*6+5]=crd[2];
				Tcylinder[num_segments*4]=1.0f;
				Tcylinder[num_segments*4+1]=0.0f;
				Tcylinder[num_segments*4+2]=1.0f;
				Tcylinder[num_segments*4+3]=1.0f;
			
			 int offset=0,off=0;
			//make square
		 for(ii=0;ii<(num_segments/8);ii++){
			 // Tsq uses the same 0.5 + coordinate / width mapping as Tc; with 16 segments point 1
			 // is at x = -width/4, giving U = 0.25.
			 Tsq[ii*2]=((-4f)*(float)ii/(float)num_segments)+0.5f;
			 Tsq[ii*2+1]=1f;
			 square[ii*3+offset]=(-(float)ii/(num_segments/8))*(width/2f);
			 square[ii*3+1+offset]=(width/2f);
			 square[ii*3+2+offset]=(hi/2f);
		 }
		 offset=(num_segments/8)*3;
		 off=(num_segments/8)*2;
		// Left edge: x = -width/2, with y falling from width/2 in steps of width/(n/4).
		for(ii=0;ii<(num_segments/4);ii++){
			 Tsq[ii*2+off]=0f;
			 Tsq[ii*2+1+off]=1f-(((4f)*(float)ii/(float)num_segments));
			 square[ii*3+offset]=(-(width/2f));
			 square[ii*3+1+offset]=((width/2f)-((float)ii/(num_segments/4))*width);
			 square[ii*3+2+offset]=(hi/2f);
		 }
		 offset=(num_segments*3/8)*3;
		 off=(num_segments*3/8)*2;
		// Bottom edge: y = -width/2, with x rising from -width/2.
		for(ii=0;ii<(num_segments/4);ii++){
			 Tsq[ii*2+off]=(4f)*(float)ii/(float)num_segments;
			 Tsq[ii*2+1+off]=0f;
			 square[ii*3+offset]=-(width/2f)+((float)ii/(num_segments/4))*width;
			 square[ii*3+1+offset]=(-(width/2f));
			 square[ii*3+2+offset]=(hi/2f);
		 }
		 offset=(num_segments*5/8)*3;
		 off=(num_segments*5/8)*2;
		// Right edge: x = width/2, with y rising from -width/2.
		for(ii=0;ii<(num_segments/4);ii++){
			 Tsq[ii*2+off]=1f;
			 Tsq[ii*2+1+off]=(4f)*(float)ii/(float)num_segments;
			 square[ii*3+offset]=(width/2f);
			 square[ii*3+1+offset]=(-(width/2f)+((float)ii/(num_segments/4))*width);
			 square[ii*3+2+offset]=(hi/2f);
		 }
		 offset=(num_segments*7/8)*3;
		 off=(num_segments*7/8)*2;
		// Top edge back toward the start, stopping before x = 0, which point 0 already holds.
		for(ii=0;ii<(num_segments/8);ii++){
			 Tsq[ii*2+off]=(1f)-(4f)*(float)ii/(float)num_segments;
			 Tsq[ii*2+1+off]=1f;
			 square[ii*3+offset]=((width/2f)-((float)ii/(num_segments/8))*(width/2f));
			 square[ii*3+1+offset]=(width/2f);
			 square[ii*3+2+offset]=(hi/2f);
		 }
		// Each circle point is paired with the outline point of the same index, so consecutive
		// pairs form the quads between the hole rim and the square edge.
		for(ii=0;ii<(num_segments);ii++){
			
			 planeup[ii*6]=cru[ii*3];
			 planeup[ii*6+1]=cru[ii*3+1];
			 planeup[ii*6+2]=cru[ii*3+2];
			 Nplaneup[ii*6]=0f;
			 Nplaneup[ii*6+1]=0f;
			 Nplaneup[ii*6+2]=1f;
			 Tplaneup[ii*4]=Tc[ii*2];
			 Tplaneup[ii*4+1]=Tc[ii*2+1];
			 planeup[ii*6+3]=square[ii*3];
			 planeup[ii*6+4]=square[ii*3+1];
			 planeup[ii*6+5]=square[ii*3+2];
			 Nplaneup[ii*6+3]=0f;
			 Nplaneup[ii*6+4]=0f;
			 Nplaneup[ii*6+5]=1f;
			 Tplaneup[ii*4+2]=Tsq[ii*2];
			 Tplaneup[ii*4+3]=Tsq[ii*2+1];
		 }
		 // The closing pair repeats pair 0 so the strip meets its start.
		 planeup[num_segments*6]=cru[0];
		 planeup[num_segments*6+1]=cru[1];
		 planeup[num_segments*6+2]=cru[2];
		 Nplaneup[num_segments*6]=0f;
		 Nplaneup[num_segments*6+1]=0f;
		 Nplaneup[num_segments*6+2]=1f;
		 Tplaneup[num_segments*4]=Tc[0];
		 Tplaneup[num_segments*4+1]=Tc[1];
		 planeup[num_segments*6+3]=square[0];
		 planeup[num_segments*6+4]=square[1];
		 planeup[num_segments*6+5]=square[2];
		 Nplaneup[num_segments*6+3]=0f;
		 Nplaneup[num_segments*6+4]=0f;
		 Nplaneup[num_segments*6+5]=1f;
		 Tplaneup[num_segments*4+2]=Tsq[0];
		 Tplaneup[num_segments*4+3]=Tsq[1];
	}

}
