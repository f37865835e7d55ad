/*
 * Builds, once at construction, vertex, normal and texture-coordinate arrays for a solid whose x-z
 * cross section is a stadium: two half discs of radius depth/2 joined by a rectangle, extruded
 * along y from -height/2 to height/2. The constructor calls makeCircles. It first samples the two
 * arcs into per-segment point lists at both y ends, then reorders them into zigzag half-disc caps
 * and pairs front and back points into tube strips. Finally it copies arc end points into
 * four-vertex flat faces. The fixed normal and texture arrays hold four entries each, matching
 * those faces.
 */
package com.norsario.isoiso;

public class Glisse {
	
	/**
	 * Cap at y = yc for the arc centred at x = xc, 3 floats per vertex, ordered so consecutive
	 * triples form triangles; circlerb is the same at y = -yc.
	 */
	public float[] circlerf;
	public float[] 	Tplanef;
	public float[]  Tplaneu;
	/**
	 * Arc points in segment order at y = yc (crf) and y = -yc (crb); makeCircles later interleaves
	 * them into rcylinder.
	 */
	public float[] crf;
	public float[] crb;
	/**
	 * Side of the tube around x = xc: for each segment a front point followed by its back point,
	 * so consecutive segments give two strip triangles.
	 */
	public float[] rcylinder;
	/**
	 * Texture coordinates matching circlerf vertex for vertex.
	 */
	public float[] Tcirclerf;
	public float[] Trcylinder;
	/**
	 * Two identical outward normals per segment, one for each vertex rcylinder stores for that
	 * segment; Ncylinder2 negates x for the opposite arc.
	 */
	public float[] Ncylinder;
	public float[] Ncylinder2;
	public float[] 	  planef;
	public float[]    planeu;
	public float[]	  planed;
	public float[]    planeb;
	public float[] circlerb;
	public float[] Ncf;
	public float[] Ncb;
	public float[] circlelf;
	public float[] circlelb;
	public float[] lcylinder;
	public float[] clf;
	public float[] clb;
	
	 boolean alt = true;
	 
	 /**
	  * One +y normal per vertex of a four-vertex face; NB, NU and ND are the -y, +z and -z
	  * counterparts.
	  */
	 public float[] NF = {0.0f, 1.0f, 0.0f,
			 0.0f, 1.0f, 0.0f,
			 0.0f, 1.0f, 0.0f,
			 0.0f, 1.0f, 0.0f};
	 
	 public float[] NB = {0.0f, -1.0f, 0.0f,
			 0.0f, -1.0f, 0.0f,
			 0.0f, -1.0f, 0.0f,
			 0.0f, -1.0f, 0.0f};
	 public float[] NU = {0.0f, 0.0f, 1.0f,
			 0.0f, 0.0f, 1.0f,
			 0.0f, 0.0f, 1.0f,
			 0.0f, 0.0f,1.0f};
	 
	 public float[] ND = {0.0f, 0.0f, -1.0f,
			 0.0f, 0.0f, -1.0f,
			 0.0f, 0.0f, -1.0f,
			 0.0f, 0.0f, -1.0f};
	 
	 
	 /**
	  * Texture coordinates for the four face vertices; TU spans u 0 to 0.25 and TD spans u 0.5 to
	  * 1.5.
	  */
	 public float[] TF = {1.0f, 1.0f,
			 1.0f, 0.0f,
			 0.0f, 1.0f,
			 0.0f, 0.0f};
	 
	 public float[] TU = {0.25f, 1.0f, 
			 0.0f, 1.0f,
			 0.25f, 0.0f,
			 0.0f, 0.0f};
	 public float[] TD = {1.5f, 1.0f, 
			 0.5f, 1.0f,
			 1.5f, 0.0f, 
			 0.5f, 0.0f};
	 
	 /**
	  * Depth and width passed to the constructor, kept after the arrays are built.
	  */
	 float g,w;
	 
        /**
         * Radius depth/2 and centre xc put the outer edge at x = ±width/2: for width 4 and depth
         * 1, xc = -2 + 0.5 = -1.5, and the arc reaches -1.5 - 0.5 = -2.
         */
        Glisse(float width, float height, float depth)
        {
           makeCircles(-width/2 + depth/2, height/2, depth, depth/2, 10);
           g = depth; 
           w = width;
        }
        
        /**
         * num_segments sets the samples per arc; every array size scales with it except the four
         * 12-float faces, which always take four vertices.
         */
        void makeCircles(float xc, float yc, float zc, float r, int num_segments)
        {

            // These will hold some final values.
        	circlerf = new float[3*num_segments];
        	Tcirclerf = new float[2*num_segments];
        	Trcylinder = new float[4*num_segments];
        	Ncylinder = new float[6*num_segments];
        	Ncylinder2 = new float[6*num_segments];
        
            circlerb = new float[3*num_segments];
            
            circlelf = new float[3*num_segments];
            circlelb = new float[3*num_segments];
            crf = new float[3*num_segments];
            crb = new float[3*num_segments];
            clf = new float[3*num_segments];
            clb = new float[3*num_segments];
            Ncb = new float[3*num_segments]; 
            Ncf = new float[3*num_segments]; 
            
		circlerf = new float[3*num_segments];
		
 		rcylinder =new float[6*num_segments];
 		lcylinder =new float[6*num_segments];

            // -----------------
            // Position.
            // -----------------

            // The circular end caps and tube are built here.

            // -----------------

         
            for (int ii = 0; ii <  num_segments; ii++)
            {
                // Normals and positions of the right half tube.
                float theta = (float)(Math.PI/2) + (float)Math.PI * ii / num_segments;
                // Angles run from 90° to 90° + 180°(n-1)/n, so cos is zero or negative and this
                // arc bulges toward -x from xc; the last sample stops one step short of 270°.
                float x = (float  )( r * Math.cos(theta));
                float z = (float  )( r * Math.sin(theta));
                
                // The normal is the unit radial direction (x/r, 0, z/r), written twice because
                // rcylinder holds a front and a back vertex per segment.
                Ncylinder[ii*6] = x/r;Ncylinder[ii*6+1] = 0;Ncylinder[ii*6+2] = z/r;
                Ncylinder[ii*6+3] = x/r;Ncylinder[ii*6+4] = 0;Ncylinder[ii*6+5] = z/r;
                // Mirrored in x to suit the arc that bulges toward +x.
                Ncylinder2[ii*6] = -x/r;Ncylinder2[ii*6+1] = 0;Ncylinder2[ii*6+2] = z/r;
                Ncylinder2[ii*6+3] = -x/r;Ncylinder2[ii*6+4] = 0;Ncylinder2[ii*6+5] = z/r;
                // The arc's z centre is 0, so the solid spans z from -r to r.
                crf[ii*3] = xc + x; crf[ii*3+1] = yc; crf[ii*3+2] = z;
                Ncf[ii*3] = 0; Ncf[ii*3+1] =  1; Ncf[ii*3+2] = 0;
                Ncb[ii*3] = 0; Ncb[ii*3+1] =  -1; Ncb[ii*3+2] = 0;
                crb[ii*3] = xc + x; crb[ii*3+1] = -yc; crb[ii*3+2] = z;

            }
            // Second arc: angles from -90° upward, cos zero or positive, centred at -xc, so it
            // bulges toward +x and mirrors the first.
            for (int ii = 0; ii <  num_segments; ii++)
            {
                float theta = -(float)(Math.PI/2) + (float)Math.PI * ii / num_segments;
                float x = (float)( r * Math.cos(theta));
                float z = (float)( r * Math.sin(theta));
               
                clf[ii*3] = -xc + x; clf[ii*3+1] = yc; clf[ii*3+2] = z;
                clb[ii*3] = -xc + x; clb[ii*3+1] =  -yc; clb[ii*3+2] = z;

            }
            // Pairs sample ii with sample n-1-ii, working inward from both ends; with n = 10 the
            // order is 0,9,1,8,2,7,3,6,4,5, a zigzag whose consecutive triples cover the half
            // disc. n/2 is integer division, so an odd n leaves the last vertex slot at zero.
            for (int ii = 0; ii <  num_segments/2; ii++)
            {
                float theta = (float)(Math.PI/2) + (float)Math.PI * ii / num_segments;
                float theta2 = (float)(Math.PI/2) + (float)Math.PI * (num_segments - ii - 1) / num_segments;
                float x = (float)( r * Math.cos(theta));
                float z = (float)( r * Math.sin(theta));
                float x2 = (float)( r * Math.cos(theta2));
                float z2 = (float)( r * Math.sin(theta2));
                circlerf[ii*6] = (float)(xc + x); circlerf[ii*6+1] = (float)(yc); circlerf[ii*6+2] = (float)(z);
                circlerf[ii*6+3] = (float)(xc + x2); circlerf[ii*6+4] = (float)(yc); circlerf[ii*6+5] = (float)(z2);

                circlerb[ii*6] = (float)(xc + x); circlerb[ii*6+1] = (float)(-yc); circlerb[ii*6+2] = (float)(z);
                circlerb[ii*6+3] = (float)(xc + x2); circlerb[ii*6+4] = (float)(-yc); circlerb[ii*6+5] = (float)(z2);

            	// u is cos theta, in [-1, 0] on this arc, and v maps sin from [-1, 1] to [0, 1];
            	// at theta = 90°, u ≈ 0 and v = 1.
            	Tcirclerf[ii*4] = (float)Math.cos(theta);
            	Tcirclerf[ii*4+1] = (float)(Math.sin(theta)+1.0)/2.0f;
            	Tcirclerf[ii*4+2] = (float)Math.cos(theta2);
            	Tcirclerf[ii*4+3] = (float)(Math.sin(theta2)+1.0)/2.0f;

            }
            
            // Same pairing for the arc around -xc; no texture coordinates are built for it.
            for (int ii = 0; ii <  num_segments/2; ii++)
            {
                float theta = -(float)(Math.PI/2) + (float)Math.PI * ii / num_segments;
                float theta2 = -(float)(Math.PI/2) + (float)Math.PI * (num_segments - ii - 1) / num_segments;
                float x = (float)( r * Math.cos(theta));
                float z = (float)( r * Math.sin(theta));
                float x2 = (float)( r * Math.cos(theta2));
                float z2 = (float)( r * Math.sin(theta2));
                circlelf[ii*6] = (float)(-xc + x); circlelf[ii*6+1] = (float)(yc); circlelf[ii*6+2] = (float)(z);
                circlelf[ii*6+3] = (float)(-xc + x2); circlelf[ii*6+4] = (float)(yc); circlelf[ii*6+5] = (float)(z2);

                circlelb[ii*6] = (float)(-xc + x); circlelb[ii*6+1] = (float)(-yc); circlelb[ii*6+2] = (float)(z);
                circlelb[ii*6+3] = (float)(-xc + x2); circlelb[ii*6+4] = (float)(-yc); circlelb[ii*6+5] = (float)(z2);

            }

            // Must run after the first two loops, since it reads crf, crb, clf and clb.
            for (int ii = 0; ii <  num_segments; ii++)
            {
            	rcylinder[ii*6] = crf[ii*3];
            	rcylinder[ii*6+1] = crf[ii*3+1];
            	rcylinder[ii*6+2] = crf[ii*3+2];
            	rcylinder[ii*6+3] = crb[ii*3];
            	rcylinder[ii*6+4] = crb[ii*3+1];
            	rcylinder[ii*6+5] = crb[ii*3+2];
            	
            	// u spreads from 0.25 along the tube, and v is 0 at the front and 1 at the back;
            	// with n = 10, segment 9 gets u = 0.25 + 0.3825 = 0.6325.
            	Trcylinder[ii*4] = 0.25f+0.425f*ii/num_segments;
            	Trcylinder[ii*4+1] = 0.0f;
            	Trcylinder[ii*4+2] = 0.25f+0.425f*ii/num_segments;
            	Trcylinder[ii*4+3] = 1.0f;
            	lcylinder[ii*6] = clf[ii*3];
            	lcylinder[ii*6+1] = clf[ii*3+1];
            	lcylinder[ii*6+2] = clf[ii*3+2];
            	lcylinder[ii*6+3] = clb[ii*3];
            	lcylinder[ii*6+4] = clb[ii*3+1];
            	lcylinder[ii*6+5] = clb[ii*3+2];

            }
           
            // Face at y = yc filling the rectangle between the caps, in strip order: top of the xc
            // arc, top end of the -xc arc, bottom end of the xc arc, bottom of the -xc arc. It
            // reads the first two vertices of each cap, so it must follow the cap loops.
            planef = new float[12];
            planef[0] = circlerf[0];planef[1] = circlerf[1];planef[2] = circlerf[2];
            planef[3] = circlelf[3];planef[4] = circlelf[4];planef[5] = circlelf[5];
            planef[6] = circlerf[3];planef[7] = circlerf[4];planef[8] = circlerf[5];
            planef[9] = circlelf[0];planef[10] = circlelf[1];planef[11] = circlelf[2];
            
            // Same face at y = -yc from the back caps.
            planeb = new float[12];
            planeb[0] = circlerb[0];planeb[1] = circlerb[1];planeb[2] = circlerb[2];
            planeb[3] = circlelb[3];planeb[4] = circlelb[4];planeb[5] = circlelb[5];
            planeb[6] = circlerb[3];planeb[7] = circlerb[4];planeb[8] = circlerb[5];
            planeb[9] = circlelb[0];planeb[10] = circlelb[1];planeb[11] = circlelb[2];
            
            // Bottom face near z = -r, joining the low ends of both arcs at the front and back.
            planed = new float[12];
            planed[0] = circlerf[3];planed[1] = circlerf[4];planed[2] = circlerf[5];
            planed[3] = circlelf[0];planed[4] = circlelf[1];planed[5] = circlelf[2];
            planed[6] = circlerb[3];planed[7] = circlerb[4];planed[8] = circlerb[5];
            planed[9] = circlelb[0];planed[10] = circlelb[1];planed[11] = circlelb[2];
            
            // Top face near z = r, joining the high ends of both arcs at the back and front.
            planeu = new float[12];
            planeu[0] = circlelb[3];planeu[1] = circlelb[4];planeu[2] = circlelb[5];
            planeu[3] = circlerb[0];planeu[4] = circlerb[1];planeu[5] = circlerb[2];
            planeu[6] = circlelf[3];planeu[7] = circlelf[4];planeu[8] = circlelf[5];
            planeu[9] = circlerf[0];planeu[10] = circlerf[1];planeu[11] = circlerf[2];
            
        }
       
}
