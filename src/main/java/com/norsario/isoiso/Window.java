package com.norsario.isoiso;

public class Window {

    public float[] window;
    public float[] Twindow;
    public float[] Nwindow;

    Window(float W, float H, float w, float h) {
        makeShape(W, H, w, h);
    }

    // Builds a flat frame in the XZ plane: an outer W x H rectangle around an inner w x h opening,
    // as a strip alternating outer and inner corners, with texture coordinates and upward normals.
    void makeShape (float W, float H, float w, float h) {
        // Opening edges as texture fractions, e.g. w=1, W=2 gives 0.25 to 0.75.
        float minX = 0.5f-0.5f*w/W;
        float maxX = 0.5f+0.5f*w/W;
        float minY = 0.5f-0.5f*h/H;
        float maxY = 0.5f+0.5f*h/H;
        // Ten vertices; the final pair repeats the first so the strip closes the ring.
        window = new float[]{W/2,0,-H/2,w/2,0,-h/2,W/2,0,H/2,w/2,0,h/2,-W/2,0,H/2,-w/2,0,h/2,-W/2,0,-H/2,-w/2,0,-h/2,W/2,0,-H/2,w/2,0,-h/2};
        Twindow = new float[]{1, 0,maxX,minY,1,1,maxX,maxY,0,1,minX,maxY,0,0,minX,minY,1,0,maxX,minY};
        Nwindow = new float[]{0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0,0,1,0};
    }
}
