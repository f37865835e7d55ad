/*
 * Builds a triangle strip for a flat half disc in the z = 0 plane with y ≥ 0, plus matching
 * texture coordinates and +z normals, and offers helpers that log float arrays as tuples. The
 * constructor fixes 16 segments; the print methods work on any array.
 */
package com.norsario.isoiso;

import android.util.Log;

public class HalfCircle {
	
	public float[] halfCircle;
	public float[] ThalfCircle;
	public float[] Normals;
	
	
	
	HalfCircle(float rayon, float longueur)
	{
		makeCircles(rayon, longueur, 16);
	}
	
	
	/**
	 * Each segment stores a left point and its mirror on the right at the same height, so the
	 * strip runs from the top of the arc down to the diameter.
	 */
	void makeCircles(float radius, float height, int segments) {

		
		ThalfCircle = new float[4*segments];
		
        halfCircle = new float[6*segments];
        Normals = new float[6*segments];
       
        for (int ii = 0; ii <  segments; ii++)
        {
           
    		// Dividing by segments-1 makes the last samples reach exactly 180° and 0°; both first
    		// points sit at (0, radius), so the first triangle is degenerate.
    		float theta1 = (float)(Math.PI/2) + (float)(Math.PI/2) * ii / (segments-1);
    		float x1 = (float) (radius * Math.cos(theta1));
    		float y1 = (float) (radius * Math.sin(theta1));
    		float theta2 = (float)(Math.PI/2) - (float)(Math.PI/2) * (ii) / (segments-1);
    		float x2 = (float) (radius * Math.cos(theta2));
    		float y2 = (float) (radius * Math.sin(theta2));
    		
    		halfCircle[ii*6] = x1;
    		halfCircle[ii*6+1] = y1;
    		halfCircle[ii*6+2] = 0.0f;
    		// u maps x from [-radius, radius] to [0, 1] and v is y/radius; the point (-radius, 0)
    		// gets (0, 0).
    		ThalfCircle[ii*4] = (float)((1.0f+x1/radius)/2.0f);
    		ThalfCircle[ii*4+1] = (float)(y1/radius);
    		
    		
    		Normals[ii*6] = 0.0f;
    		Normals[ii*6+1] = 0.0f;
    		Normals[ii*6+2] = 1.0f;
    		
            halfCircle[ii*6+3] = x2;
            halfCircle[ii*6+4] = y2;
            halfCircle[ii*6+5] = 0.0f;
    		ThalfCircle[ii*4+2] = (float)((1.0f+x2/radius)/2.0f);
    		ThalfCircle[ii*4+3] = (float)(y2/radius);

    		Normals[ii*6+3] = 0.0f;
    		Normals[ii*6+4] = 0.0f;
    		Normals[ii*6+5] = 1.0f;
            
        }

	}
	
	 /**
	  * Groups n floats per tuple, with a comma only after the first; t.length must be a multiple
	  * of n, or an ArrayIndexOutOfBoundsException is thrown.
	  */
	 public void printxy(float[] t, int n)
	    {
		String s = "";
		for(int j=0; j<t.length; j+=n)
		{
		   
		    String g = "(";
		    for(int k=0; k<n; k++)
		    {
		    	g = g + t[j+k];
		    	if(k == 0) g = g +",";
		    }
		    g += ")";
		     s+=g;		
		}
	Log.e("PRINTF",s);
	    }
    /**
     * Skips the first float of each tuple and ends each tuple with a newline.
     */
    public void printyz(float[] t, int n)
    {
	String s = "";
	for(int j=0; j<t.length; j+=n)
	{
	   
	    String g = "(";
	    for(int k=1; k<n; k++)
	    {
	    	g = g + t[j+k];
	    	if(k == 1) g = g +",";
	    }
	    g +=")\n";
	     s+=g;		
	}
        Log.e("PRINT",s);
    }
    /**
     * Skips the second float of each tuple; the log tag includes the array length.
     */
    public void printxz(float[] t, int n)
    {
	String s = "";
	for(int j=0; j<t.length; j+=n)
	{
	   
	    String g = "(";
	    for(int k=0; k<n; k++)
	    {
		if(k == 1) continue;
	    	g = g + t[j+k];
	    	if(k == 0) g = g +",";
	    }
	    g +=")";
	     s+=g;		
	}
        Log.e("PRINT"+t.length,s);
    }
	 /**
	  * Puts commas after the first two floats of each tuple.
	  */
	 public void printxyz(float[] t, int n)
	    {
		String s = "";
		for(int j=0; j<t.length; j+=n)
		{
		   
		    String g = "(";
		    for(int k=0; k<n; k++)
		    {
		    	g = g + t[j+k];
		    	if(k<2) g = g +",";
		    }
		    g +=")";
		     s+=g;		
		}
	Log.e("PRINT"+t.length,s);
	    }
  

}
