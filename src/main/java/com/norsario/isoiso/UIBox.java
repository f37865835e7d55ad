/*
 * Runs the game's menu interface as a list of gadgets that is rebuilt whenever the screen changes
 * and advanced once per frame. changeScreen only records the target screen and raises a flag. The
 * next update call marks every existing gadget dead, then fills the list with the new screen's
 * gadgets, all positioned by their centre. Each update then starts sliding exit animations one at
 * a time, updates every live gadget through a cast chosen by its type tag, and removes one dead
 * gadget. Gadget classes are inner classes, so they read and write outer state such as glisseStart
 * and gfc.
 */
package com.norsario.isoiso;

import java.util.ArrayList;

//------------------------------------------------------------
//--------------This is the advanced UI system, featuring various 
//--------------gadget types that can be dynamically created and added
//--------------------------------

public class UIBox {
	
	/**
	 * Chooses which set of gadgets update builds after changeScreen; screens with no case, such as
	 * PAUSED or GAME1, reach the default branch and get no new gadgets.
	 */
	public enum GameScreen{
		WATCHAGAIN,
		WAIT,
		LOADING,
		PAUSED,
	    MAINMENU,
	    LEVELSELECTMENU,
	    CONTINUE,
	    START,
	    LEVELCOMPLETE,
		GAME1,
		GAME2,
		GAME3,
		TUTORIALS,
		OPTIONS,
		TROPHY,
		BONUSLEVEL,
		CONTINUE2
	}
	
	/**
	 * Tag that update reads to decide which cast and update call a gadget gets; Normal, Animation,
	 * MovingGadget, Particle, Sparkle and Paragraph have no branch there, so update never advances
	 * them.
	 */
	public enum GadgetType{
		Button,
		Normal,
		Sliding,
		Equalizer,
		Scroller,
		Animation,
		MovingGadget,
		Particle, 
		Sparkle,
		Trophy,
		Panel,
		FadingText, Paragraph
		
	}
	/**
	 * Second tag, read only for Button gadgets, by update and addButton; NA marks gadgets that are
	 * not buttons.
	 */
	public enum BoutonType{
		BoutonGlisse,
		BoutonFixe,
		BoutonMenu,
		BoutonSelect,
		NA,
		BoutonLevel,
		Scroll
	}
	
	 /**
	  * Becomes true once the first ButtonGlisse reports ready; while it is true, gfc counts calls
	  * and every fifth call fires one more sliding gadget.
	  */
	 boolean glisseFire;
	 GameScreen currentScreen;
	
	/**
	 * Set by changeScreen and cleared by the next update, so the screen is rebuilt inside update,
	 * not at the moment changeScreen is called.
	 */
	private boolean transition;
	
	
	float W,H; //<---screen dimension
	
	 /**
	  * Stays true from changeScreen until the first ButtonGlisse finishes its entrance slide and
	  * clears it.
	  */
	 boolean glisseStart=true;
	
	
	
	/**
	 * gsc counts update calls while glisseStart holds and gfc counts them while glisseFire holds;
	 * changeScreen resets both to zero.
	 */
	int gsc;
	int gfc;
	 
	
	
	 /**
	  * Insertion order matters: the staggered firing and the one-per-call removal both walk the
	  * list from its start.
	  */
	 ArrayList<Gadget> gadgets=new ArrayList<Gadget>();//contains all gadgets
	
	
	
	/**
	 * transition starts false, so an update before the first changeScreen skips the switch and
	 * never reads the still-null currentScreen.
	 */
	UIBox(float W,float H){
		this.W=W; //<---screen dimension
		this.H=H;
		
	}
	
	/**
	 * Base gadget, with x and y as its centre (hit tests use x plus or minus w/2). A dead gadget
	 * is skipped by update and later removed from the list.
	 */
	class Gadget{
		float x;
		float y;
		float w;
		float h;
		boolean dead;
		boolean invisible;
		GadgetType gtype;
		String Name;
		String screen;
		
		public Gadget(float x, float y, float w, float h, String Name) {
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
			this.gtype=GadgetType.Normal;
			
			this.Name=Name;
		}
		
	}
	/**
	 * Counts calls in t and turns dead once t exceeds life: with life 40 it dies on the 41st call.
	 */
	class Particle extends Gadget{
		int t;
		int life;
		public Particle(float x, float y, float w, float h, String Name,int life) {
			super(x, y, w, h,Name);
			
			this.life=life;
			
			this.gtype=GadgetType.Particle;
		}
		public void update(){
			t++;
			if(t>life){
				dead=true;
			}
		}
	}
	/**
	 * Opacity rises linearly to 1 at mid-life and falls back to 0, while the size grows by 0.005
	 * per call. With life 40: t=10 gives 0.5, t=20 gives 1, t=30 gives 0.5 and t=40 gives 0.
	 * life/2 is integer division, so life 41 peaks at t=20.
	 */
	class Sparkle extends Particle{
		float opacity;
		public Sparkle(float x, float y, float w, float h, String Name,int life) {
			super(x, y, w, h, Name,life);
			this.gtype=GadgetType.Sparkle;
		}
		public void update(){
			super.update();
			if(t<=life/2){
				opacity=(t*2)/(float)life;
			}
			else{
				opacity=((life-t)*2)/(float)life;
			}
			
			w+=0.005f;
			h+=0.005f;
		}
		
	}
	/**
	 * Resets the animation flags and counters, then lets the next update build the screen.
	 */
	public void changeScreen(GameScreen scr){
		currentScreen=scr;
		glisseFire=false;
		glisseStart=true;
		transition=true;
		gfc=0;
		gsc=0;
	}
	
	/**
	 * Only flags gadgets; they stay in the list, skipped, until the end of update removes them one
	 * per call.
	 */
	public void shutDown(){
		for(Gadget gd:gadgets){
			gd.invisible=true;
			gd.dead=true;
		}
	}
	/**
	 * X and Y are the touch point in the same space as gadget centres and touch is whether it is
	 * pressed. Order per call: counters, rebuild, staggered firing, gadget updates, removal of one
	 * dead gadget.
	 */
	public void update(float X, float Y, boolean touch){
		
		// Counters advance before the rebuild, so the first call after changeScreen already leaves
		// gsc at 1.
		if(glisseStart){gsc++;}
		
		if(glisseFire){
			gfc++;
		}
		if(transition){ //<--Shutdown current gadgets, and open new one according to transition info
			shutDown();
			transition=false;
			switch (currentScreen){
			
			case WATCHAGAIN:
				// Sliding buttons start at x=-2, off to the left, and their entrance slide brings
				// them to x=0.
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "WATCH AGAIN",false);
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				// The hint text is GRenderer.hints at index GRenderer.levelnumber-101, so
				// levelnumber must map to a valid index. 27 is stored as the paragraph's l.
				addParagraph(0, 0.25f, 1, 1, GadgetType.Paragraph, BoutonType.NA, GRenderer.hints[GRenderer.levelnumber-101], 27);
				break;
			case MAINMENU:
				addGadget(0, 0.8f, 2 , 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				
				addButton(-2,0.2f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "PLAY",false);
				addButton(-2,0.0f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "OPTIONS",false);
				addButton(-2,-0.2f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "HOW TO PLAY",false);
				addButton(-2,-0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "RATE US",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "EXIT GAME",false);
				
				break;
			case LEVELSELECTMENU:
				
				// Lays out 6 columns by 5 rows across a width of 2. With E=0.05 and e=0.02:
				// w=1.8/6=0.3, h=0.3*480/800=0.18, d=0.012, and D=(2-0.9-0.048)/2=0.526, which is
				// half the vertical space left over, so the grid is centred vertically.
				float E=0.05f; //Border Percentage
				float e=0.02f; //Button space percentage
				float w=(2-2*E-5*e)/6f; //Button Width
			    float h=480*w/800; //Button height
			    
			    float d=480*e/800; //button separation
			    float D=(-5*h-4*d+2)/2f; //vertical dendency
			    
		
				
				for(int i=0;i<30;i++){
					
					// Column is i%6 and row is i/6. i=0 lands at (-0.8, 0.384) and i=29 at (0.8,
					// -0.384); i is also the level number that sets the button's level type.
					addButton( w/2.0f +E+(i%6)*(w+e)-1, 1-h/2.0f-D-(i/6)*(h+d), w, h, BoutonType.BoutonLevel, "X", i);
				}
				
				// Sits at y=1-D+0.15, about 0.624 here, and starts from GRenderer.levelstate; its
				// Scroll buttons only step the state within 0 to 2.
				addGadget(0.7f, 1-D+0.15f, 0.15f, 0.15f, GadgetType.Scroller, BoutonType.NA, "Scroller",true,GRenderer.levelstate);
		
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				
				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				
				break;
			case LOADING:
				addButton(0,0,1,0.3f,UIBox.BoutonType.BoutonFixe, "PLAY",false);
					
				break;
			case CONTINUE:
				
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "SUBMIT SCORE",false);
				addButton(-2,-0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "LEVEL SELECT",false);
				
				addGadget(-2, 0f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"LEVEL ",true);
				addGadget(-2, 0.2f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"SCORE",true);
				addGadget(-2, 0.4f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"CONTINUE GAME",true);
				
				
				addButton(0,-0.2f,0.7f,0.2f,UIBox.BoutonType.BoutonFixe, "CONTINUE",false);
				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				break;
			case START:
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "LEVEL SELECT",false);
				
				addGadget(-2, 0f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"LEVEL ",true);
				addGadget(-2, 0.2f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"",false);
				addGadget(-2, 0.4f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"CONTINUE GAME",true);
				
				
				addButton(0,-0.2f,0.7f,0.2f,UIBox.BoutonType.BoutonFixe, "START",false);
				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				break;
			case LEVELCOMPLETE:
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "SUBMIT SCORE",false);
				addButton(-2,-0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "LEVEL SELECT",false);
				
				addGadget(-2, 0f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"LEVEL ",true);
				addGadget(-2, 0.2f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"SCORE",true);
				addGadget(-2, 0.4f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"LEVEL COMPLETE",true);
				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				break;
				
			case WAIT:
				
				// The title comes from GRenderer.tutTitle, and the static GRenderer tutorial flags
				// are reset each time this screen is built.
				addFadingText(0.5f, 0, 0.5f, 0.4f, GRenderer.tutTitle);
				
				GRenderer.tutSC=true;
				GRenderer.tsc=0;
				break; 
			case OPTIONS: 
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				
				// FullEqualizer derives its own x from its inner bar, which slides like a
				// GadgetGlisse. At x=-4 and w=1.4 the bar starts centred at -3.86, reaches 0, and
				// the whole control then sits at -0.14.
				addEqualizer(-4,0.2f,1.4f,0.1f,UIBox.GadgetType.Equalizer, UIBox.BoutonType.NA,"MUSIC",GRenderer.getMUSICON(),GRenderer.getMUSICV());
				addEqualizer(-4,-0.2f,1.4f,0.1f,UIBox.GadgetType.Equalizer, UIBox.BoutonType.NA,"SFX",GRenderer.getSFXON(),GRenderer.getSFXV());
				
				addButton(-2,-0.5f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				
				break;
			case TUTORIALS: 
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				
				addButton(-2,0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "ERASING",false);
				addButton(-2,0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "BASIC",false);
				addButton(-2,0.2f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "BRIDGES",false);
				addButton(-2,0.0f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "ELEVATORS",false);
				addButton(-2,-0.2f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "TRIGGERS",false);
				addButton(-2,-0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "ENERGYBRIDGES",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "CAMERA",false);
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);

				break;	
			case TROPHY:
				// The trophy image is GRenderer.trophies at index GRenderer.troph, the two box
				// images are 0, and sparkles spawn at the first GRenderer.leng points of
				// GRenderer.pairs.
				addTrophy(0, 0.2f, 0.8f, 0.48f, GadgetType.Trophy, BoutonType.NA,"Teophy",GRenderer.trophies[GRenderer.troph], 0,0,GRenderer.pairs,GRenderer.leng);
				
				addButton(-2,-0.9f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "CONTINUE",true);
				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",true);
				
				addGadget(-2, -0.7f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,GRenderer.trophnames[GRenderer.troph],true);
				
				
				break;
				
			case CONTINUE2: //SANDBOX
				addButton(-2,-0.8f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "MAIN MENU",false);
				addButton(-2,-0.6f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "SUBMIT SCORE",false);
				addButton(-2,-0.4f,2,0.1f,UIBox.BoutonType.BoutonGlisse, "LEVEL SELECT",false);
				
				
				addGadget(-2, 0.4f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"SANDBOX LEVEL ",true);
				addGadget(-2, 0.2f, 2, 0.1f,GadgetType.Sliding,BoutonType.NA,"SCORE",true);

				
				addGadget(0, 0.8f, 2, 0.4f,GadgetType.Normal,BoutonType.NA,"TITLE",false);
				break;
				
				
			// Other screens get no gadgets, so once the old ones are removed the list is empty.
			default:
				
				break;
		}
		}
		if(glisseFire&&gfc%5==1){ //<--This part sequentially trigger groovy start animations for all gadgets present in the scene;
			// Walks in insertion order and fires only the first gadget not yet fired, then breaks.
			// gfc has already been incremented, so firing happens at gfc 1, 6, 11 and so on, one
			// gadget per five calls.
			for(Gadget gd : gadgets){
				if(!gd.dead){
					if(gd.gtype==GadgetType.Equalizer){
						if(!((FullEqualizer)gd).equalizer.fire){
							((FullEqualizer)gd).equalizer.fire=true;
							break;
						}
						
						
					}
					// The && checks the Button tag before casting, and the BoutonGlisse type
					// before treating the gadget as a ButtonGlisse.
					if(gd.gtype==GadgetType.Button&&((Button)gd).type==BoutonType.BoutonGlisse){
						if(!((ButtonGlisse)gd).fire){
							((ButtonGlisse)gd).fire=true;
							break;
						}
						
					}
					if(gd.gtype==GadgetType.Sliding){
						if(!((GadgetGlisse)gd).fire){
							((GadgetGlisse)gd).fire=true;
							break;
						}
						
						
					}
					
				}
			}
		}
		
		for(Gadget gd : gadgets){ //<--Here all gadget update are called
			if(!gd.dead){
					if(gd.gtype==GadgetType.Button){
						switch(((Button)gd).type){
							case BoutonGlisse:
								((ButtonGlisse)gd).update(X,Y,touch);
								// The first sliding button to be clicked raises glisseFire, which
								// starts the staggered exit of the whole screen. The !glisseFire
								// test means later clicks change nothing.
								if(((ButtonGlisse)gd).ready&&!glisseFire){
									glisseFire=true;
								}
								
								
								break;
							case BoutonFixe:
								((ButtonD)gd).update(X,Y,touch);
								break;
							
							case BoutonLevel:
								((ButtonLevel)gd).update(X,Y,touch);
								break;
								
							case Scroll:
								((Scroll)gd).update(X,Y,touch);
								break;
								
						}
					}
					
					
					if(gd.gtype==GadgetType.Sliding){
						((GadgetGlisse)gd).update(X,Y,touch);
					}
					if(gd.gtype==GadgetType.Equalizer){
						((FullEqualizer)gd).update(X, Y, touch);
					}
					if(gd.gtype==GadgetType.Scroller){
						((Scroller)gd).update(X, Y, touch);
					}
					if(gd.gtype==GadgetType.Trophy){
						((Trophy)gd).update();
					}
					if(gd.gtype==GadgetType.Panel){
						((Panel)gd).update();
					}
					if(gd.gtype==GadgetType.FadingText){
						((FadingTextEffect)gd).update();
					}
				
				
			}
			
		}
		
		for(Gadget gd : gadgets){//<--Remove the first dead gadget.
			if(gd.dead){
				// Removing inside a for-each loop works here only because break leaves the loop at
				// once. N dead gadgets take N update calls to clear.
				gadgets.remove(gadgets.indexOf(gd));
				break;
			}
		}
		
	}

	/**
	 * Advances one frame every ft calls and stops at frame Nframe-1. With ft=5 and Nframe=4 it
	 * reaches frames 1, 2 and 3 at t=5, 10 and 15, then turns off.
	 */
	class Animation extends Gadget{
		int frame;
		int t;
		int ft;
		int Nframe;
		boolean on;
		
		public Animation(float x, float y, float w, float h, String Name,
				int ft, int Nframe,boolean on,int image) {
			super(x, y, w, h, Name);
			this.ft=ft;
			this.Nframe=Nframe;
			this.on=on;
			this.gtype=GadgetType.Animation;
		}
		public void update(){
			if(on){
				t++;
				if(t%ft==0){
				frame++;
				}
				if(frame==Nframe-1){
					on=false;
				}
			}
		}
	}
/**
 * After startTime calls, moves y by speed each call until the remaining offset dy is used up.
 * speed must have the same sign as dy. Example: dy=0.24 and speed 0.008 take 30 calls.
 */
class MovingGadget extends Gadget{
	float dz;
	float dx;
	float dy;
	boolean on;
	int t;
	int startTime;
	boolean fired;
	float speed;
	int imstat;
	public MovingGadget(float x, float y, float w, float h, String Name,
			int startTime, float dx, float dy, float speed,int imstat) {
		super(x, y, w, h, Name);
		
		this.startTime=startTime;
		this.dx=dx;
		this.dy=dy;
		this.gtype=GadgetType.MovingGadget;
		this.speed=speed;
		this.imstat=imstat;
		
		
	}
	public void update(){ //<--This implements a gadget with a moving animation, but no clickable action.
		t++;
		// fired stays true after the move ends, so the timer cannot start the same move again; on
		// can still be raised from outside.
		if(t>startTime&&!fired){
			on=true;
		}
		if(on){
			if(dy>0){
				if(dy>=speed){
				dy-=speed;
				y+=speed;
				}else{
					y+=dy;
					dy=0;
					on=false;
					t=0;
					fired=true;
				}
			}
			else if(dy<0){
				if(dy<=speed){
					dy-=speed;
					y+=speed;
					}
					else{
						y+=dy;
						dy=0;
						on=false;
						t=0;
						fired=true;
					}
			}
		}
	}
}

/**
 * Combines a statue that rises half its height, two four-frame box animations, and sparkles. The
 * pairs rows are copied into a new array, so later changes to the caller's array are not seen.
 * leng must be at least 1 once t reaches 30.
 */
class Trophy extends Gadget{
	int state;
	float[][] pairs;
	private  int leng;
	ArrayList<Sparkle> sparkles;
	MovingGadget statue;
	Animation box1;
	Animation box2;
	int t;
	public Trophy(float x, float y, float w, float h, String Name, int statim, int b1im, int b2im,
			float[][] pairs,int leng) {
		super(x, y, w, h, Name);
		this.pairs=new float[leng][2];
		this.leng=leng;
		for(int i=0;i<leng;i++){
			this.pairs[i][0]=pairs[i][0];
			this.pairs[i][1]=pairs[i][1];
		}
			
		this.sparkles=new ArrayList<Sparkle>();
		this.statue=new MovingGadget(x,y,w,h,Name,12,0,h/2.0f,0.008f,statim);
		// Each box is 1.5w by 2.5h, showing a new frame every 5 calls.
		this.box1=new Animation(x,y,1.5f*w,2.5f*h,Name,5,4,true,b1im);
		this.box2=new Animation(x,y,1.5f*w,2.5f*h,Name,5,4,true,b2im);
		this.gtype=GadgetType.Trophy;
	}
	
	public void update(){
		t++;
		if(t%30==0){
			// Math.random is in [0,1), so k is in 0 to leng-1 and life is in 40 to 59.
			int k=(int)Math.floor((Math.random()*leng));
			int life=(int)Math.floor((Math.random()*20))+40;
			sparkles.add(new Sparkle(pairs[k][0],pairs[k][1],0.01f,0.01f,Name,life));
		}
		for(Sparkle sp:sparkles){
			sp.update();
		}
		statue.update();
		
		box1.update();
		box2.update();
		if(box1.frame==box1.Nframe-1){
			statue.on=true;
		}
		
	}
}
  /**
   * D keeps the starting offset. Fading in, opacity is ((D-dy)/D) squared, rising from 0 to 1 as
   * dy goes to 0; once inv is set it is (dy/D) squared. With D=-1 and dy=-0.5 that gives 0.25.
   */
  class fadingText extends MovingGadget{
	  float opacity;
	  boolean inv;
	  int counter;
	  float D;
	public fadingText(float x, float y, float w, float h, String Name,
			int startTime, float dx, float dy, float speed,int imstat) {
		super(x, y, w, h, Name, startTime, dx, dy, speed,imstat);
		D=dy;
	}
	public void update (){	
		super.update();
		
		if(!inv){
			opacity=(D-dy)*(D-dy)/(D*D);
		}
		else{
			opacity=dy*dy/(D*D);
		}
	
	}
	  
  }
  
  /**
   * Two copies of the text start one unit above and below and slide onto y. After up has rested 30
   * calls they reverse, sliding apart and fading out. The outer gfc is passed as imstat.
   */
  class FadingTextEffect extends Gadget{
		fadingText up;
		fadingText down;
		int counter;
		boolean inverted;
		public FadingTextEffect(float x, float y, float w, float h,
				String Name) {
			super(x, y, w, h, Name);
			
			this.up=new fadingText(x,y+1,w,h,Name,0,0,-1,-0.1f,gfc);
			this.down=new fadingText(x,y-1,w,h,Name,0,0,+1,+0.1f,gfc);
			this.gtype=GadgetType.FadingText;
		}
		
		public void update(){
			up.update();
			if(up.dy==0){
				counter++;
			}
			down.update();
			// inverted blocks a second reversal once up comes back to rest and counter passes 30
			// again.
			if(counter==30&&!inverted){
				inverted=true;
				up.speed=up.speed*(-1);
				// Setting dy to -D with the speed flipped sends each copy back to where it
				// started.
				up.dy=-up.D;
				up.on=true;
				down.on=true;
				down.speed=down.speed*(-1);
				down.dy=-down.D;
				up.inv=true;
				down.inv=true;
				
			}
		}
	}
  
/**
 * Holds a line value l given by the caller; update has no branch for it.
 */
class Paragraph extends Gadget{
	int l;

	public Paragraph(float x, float y, float w, float h, String Name, int l) {
		super(x, y, w, h, Name);
		this.l=l;
		this.gtype=GadgetType.Paragraph;
		
	}
}
/**
 * Hidden until t reaches start, then shown until t-start passes life. With start 10 and life 20 it
 * is visible for t=10 to 30, 21 calls in all.
 */
class Panel extends Gadget{
	int t;
	private int life;
	private int start;
	public Panel(float x, float y, float w, float h, String Name, int start,int life) {
		super(x, y, w, h, Name);
		
		this.start=start;
		this.life=life;
		invisible=true;
		gtype=GadgetType.Panel;
	}
	void update(){
		t++;
		if(t>=start){
			
			
			invisible=false;
			
		}
		if(t-start>life){
			invisible=true;
		}
		
		
	}
	
}
	
	/**
	 * A press strictly inside the rectangle starts a countdown, and signal is true for exactly the
	 * call where counter equals response. With the default 40, a press at call 1 signals on call
	 * 40 and everything resets on call 41. A press during the countdown does not restart it.
	 */
	class Button extends Gadget{
		public Button(float x, float y, float w, float h, String Name) {
			super(x, y, w, h, Name);
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
			this.gtype=GadgetType.Button;
		}
		public Button(float x, float y, float w, float h, String Name, int r) {
			super(x, y, w, h, Name);
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
			this.gtype=GadgetType.Button;
			this.response=r;
		}
		public boolean activated;
		boolean clicked;
		int response=40;
		public boolean signal;
		private int counter;
		
		BoutonType type;
		void checkClick(float X, float Y){
			if(X<x+w/2&&Y<y+h/2
					&&X>x-w/2&&Y>y-h/2){
				clicked=true;
				activated=true;
			}
			else{
				clicked=false;
			}
		
	}
		
		void update(float X, float Y, boolean touch){
			if(touch){
				checkClick(X,Y);
			}
			
			if(activated){
				counter++;
			}
			if(counter==response){
				signal=true;
			}
			if(counter>response){
				signal=false;
				counter=0;
				activated=false;
			}
		}
		
	}
	/**
	 * dir is +1 for the name RIGHT and -1 otherwise. active is cleared at the edges, so a state
	 * that starts within 0 to 2 stays there. response 3 makes the pulse arrive three calls after a
	 * press.
	 */
	class Scroll extends Button{
		public GRenderer.LevelType ltype;
		public int state;
		public boolean active=true;
		public int dir;
		public Scroll(float x, float y, float w, float h, String Name) {
			super(x, y, w, h, Name);
			if(Name=="RIGHT"){
				this.dir=1;
			}
			else{
				this.dir=-1;
			}
			this.type=BoutonType.Scroll;
			this.response=3;
			
		}
		void update(float X, float Y, boolean touch){
			super.update(X, Y, touch);
			active=true;
			if((state==2&&dir==1)||(state==0&&dir==-1)){
				active=false;
			}
			if(active&&signal ){
				state+=dir;
			}
		}
		
	}
	/**
	 * A first click latches ready, and fire turns true on the 60th call counting the click call.
	 * This counter is separate from Button's private one.
	 */
	class ButtonD extends Button{
		boolean fire;
		boolean ready=false;
		int counter=0;
		public ButtonD(float x, float y, float w, float h, String Name) {
			super(x, y, w, h, Name);
			this.type=BoutonType.BoutonFixe;
		}
		
		void update(float X, float Y, boolean touch){
			super.update(X,Y,touch);
			if(clicked&&!ready){
				ready=true;
			}
				
			if(ready) counter++;
			if(ready&&counter==60){
				fire=true;
			}
		}
	}
	
	/**
	 * Enters from the left at 0.15 per call; once within 0.15 of 0 it snaps to 0 and sets inv.
	 * From -2 that takes 14 calls. After fire it slides left until x is at most -1-w, then parks
	 * at -2.
	 */
	class GadgetGlisse extends Gadget{
		GadgetGlisse(float x, float y, float w, float h, String Name, boolean middle) {
			super(x, y, w, h, Name);
			
			this.gtype=GadgetType.Sliding;
			this.middle=middle;
		}
		boolean on=true;
		boolean inv=false;
		boolean middle;
		protected boolean fire;
		void update(float Xclick, float Yclick,boolean touch ){
			if(fire){
				on=true;
			}
			if(on){
				if(!inv){
					if(x<=-0.15){
						x+=0.15f;
					}
					else{
						x=0;
						on=false;
						inv=true;
					}
				}
				else{
					if(x>-1-w){
						x-=0.15f;
					}
					else{
						x=-2;
						on=false;
					}
				}
			}
		}
		
	}
	/**
	 * Slides like GadgetGlisse, but finishing its entrance clears the outer glisseStart. fire can
	 * come from ButtonD's 60-call timer or from update's staggered firing.
	 */
	class ButtonGlisse extends ButtonD{
		ButtonGlisse(float x, float y, float w, float h, String Name,boolean middle) {
			super(x, y, w, h, Name);
			this.type=BoutonType.BoutonGlisse;
			this.middle=middle;
		}
		boolean on=true;
		boolean inv=false;
		boolean middle;
		void update(float Xclick, float Yclick,boolean touch ){
			super.update(Xclick,Yclick,touch);
			if(fire){
				on=true;
			}
			if(on){
				if(!inv){
					if(x<=-0.15){
						x+=0.15f;
					}
					else{
						glisseStart=false;
						x=0;
						on=false;
						inv=true;
						
					}
				}
				else{
					if(x>-1-w){
						x-=0.15f;
					}
					else{
						x=-2;
						on=false;
					}
				}
			}
		}
		
	}
/**
 * Levels 5, 17 and 29 become TROPHY ((level-5)%12==0), levels 11 and 23 become SANDBOX, and the
 * rest stay NORMAL.
 */
class ButtonLevel extends Button{
	public boolean unlocked;
	public int level;
	public GRenderer.LevelType ltype;
	public ButtonLevel(float x, float y, float w, float h, String Name,int level) {
		super(x, y, w, h, Name);
		this.level=level;
		this.ltype=GRenderer.LevelType.NORMAL;
		if(level>=5){
			if((level-5)%12==0){
				this.ltype=GRenderer.LevelType.TROPHY;
			}
		}
		if(level>=11){
			if((level-11)%12==0){
				this.ltype=GRenderer.LevelType.SANDBOX;
			}
		}
		this.type=BoutonType.BoutonLevel;
	}
	

}
 /**
  * l is the filled length from the bar's left edge; value is its fraction and mx is the centre of
  * the filled part. Example: w=1.26, x=0, X=0.3 gives l=0.93, value about 0.74 and mx about
  * -0.165.
  */
 class Equalizer extends GadgetGlisse{
	public float mx;
	boolean touched;
	public float value;
	public float l;
	Equalizer(float x, float y, float w, float h,float l) {
		super(x, y, w, h,"",false);
		this.gtype=GadgetType.Normal;
		this.l=l;
	}
	void update(float X, float Y,boolean touch){
		super.update(X, Y,touch);
		if(X<x+w/2&&Y<y+h/2
				&&X>x-w/2&&Y>y-h/2){
			touched=true;
		}
		else{
			touched=false;
		}
		 // l changes only when fire is false. The hit test uses X and Y without checking touch.
		 if(touched||(fire&&touch)){
			 if(!fire){
				l=X-x+w/2; 
				// Near the ends the level snaps: within 0.1 of full it becomes w, and below 0.1 it
				// becomes 0.
				if(w-l<0.1f){
					l=w;
				}
				if(l<0.1f){
					l=0;
				}
			 }
			 
		}
		value=l/w;
		mx=x-w/2+l/2;
	}
	
}
 /**
  * Two Scroll buttons sit 0.15 to either side. Whichever pulses copies its state to the Scroller
  * and to the other button, keeping all three in step; from 0, RIGHT gives state 1 three calls
  * after the press.
  */
 class Scroller extends Gadget{

	Scroll right;
	Scroll left;
	int state;
	public Scroller(float x, float y, float w, float h, String Name,
			int init) {
		super(x, y, w, h, Name);
		
		this.state=init;
		this.right=new Scroll(x+0.15f,y,w,h,"RIGHT");
		this.left=new Scroll(x-0.15f,y,w,h,"LEFT");
		this.right.state=init;
		this.left.state=init;
		this.gtype=GadgetType.Scroller;
	}
	public void update(float Xclick, float Yclick,boolean touch){
		right.update(Xclick, Yclick,touch);
		left.update(Xclick, Yclick,touch);
		if(right.signal&&right.active){
			this.state=right.state;
			this.left.state=state;
		}
		if(left.signal&&left.active){
			this.state=left.state;
			this.right.state=state;
		}
	}
	
}

 class SelectButton extends Button{
	boolean select;
	
	public SelectButton(float x, float y, float w, float h, boolean onoff) {
		super(x, y, w, h, "");
		this.select=onoff;
	}
	/**
	 * Each call made while touch is held inside flips select, so holding the press keeps flipping
	 * it.
	 */
	void update(float X, float Y,boolean touch){
		super.update(X, Y,touch);
		if(clicked&&touch){
			if(select){
				select=false;
			}
			else{
				select=true;
			}
		}	
	}
	
}

 /**
  * Lays out a toggle button of width 0.1w at the left edge, a gap of 0.1w, then the bar.
  */
 class FullEqualizer extends Gadget{
	SelectButton button;
	Equalizer equalizer;
	public FullEqualizer(float x, float y, float w, float h, String Name, boolean onoff,float value) {
		super(x, y, w, h, Name);
		float d=0.1f*w; //button Width
		float l=0.8f*w; //Equalizer length
		float e=0.1f*w; //Space between button and equalizer
		
		float x0=x-w/2+d+e+l/2;
		float x1=x-w/2;
		this.button=new SelectButton(x1,y,d,h,onoff);
		// Equalizer takes the filled length, value is a fraction of the bar.
		this.equalizer=new Equalizer(x0,y,0.9f*w,h,value*0.9f*w);
		this.gtype=GadgetType.Equalizer;
	}
	public void update(float X, float Y,boolean touch){
		// Recomputes x from the bar each call, so the toggle button follows the bar's slide.
		x=equalizer.x-0.1f*w;
		this.button.x=x-w/2;
		button.update(X, Y,touch);
		equalizer.update(X, Y,touch);
	}
}
	/**
	 * middle is only passed on to ButtonGlisse; other button types add nothing.
	 */
	public void addButton(float x, float y, float w, float h, BoutonType type, String Name,boolean middle){
		switch(type){
		case BoutonGlisse:
			gadgets.add(new ButtonGlisse(x,y,w,h,Name,middle));
			break;
		case BoutonFixe:
			gadgets.add(new ButtonD(x,y,w,h,Name));
			break;
		case Scroll:
			gadgets.add(new Scroll(x,y,w,h,Name));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The int last argument picks this overload, which builds a level button for level l.
	 */
	public void addButton(float x, float y, float w, float h, BoutonType type, String Name,int l){
		gadgets.add(new ButtonLevel(x,y,w,h,Name,l));
	}
	
	/**
	 * Button routes through addButton, and a Scroller starts at state 0; tags with no case add
	 * nothing.
	 */
	public void addGadget(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name,boolean middle){
		switch(gtype){
			case Button:
				addButton(x,y,w,h,type,Name,false);
				break;
			case Normal:
				gadgets.add(new Gadget(x,y,w,h,Name));
				break;
			case Sliding:
				gadgets.add(new GadgetGlisse(x,y,w,h,Name,middle));
				break;
			case Scroller:
				gadgets.add(new Scroller(x,y,w,h,Name,0));
				break;
		}
	}
	
	/**
	 * Same as the overload above, except that a Scroller starts at init.
	 */
	public void addGadget(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name,boolean middle,int init){
		switch(gtype){
			case Button:
				addButton(x,y,w,h,type,Name,false);
				break;
			case Normal:
				gadgets.add(new Gadget(x,y,w,h,Name));
				break;
			case Sliding:
				gadgets.add(new GadgetGlisse(x,y,w,h,Name,middle));
				break;
			case Scroller:
				gadgets.add(new Scroller(x,y,w,h,Name,init));
				break;
		}
	}
	/**
	 * gtype and type are not read; each gadget sets its own tag in its constructor.
	 */
	public void addEqualizer(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name, boolean onoff,float value){
		gadgets.add(new FullEqualizer(x,y,w,h,Name,onoff,value));
	}
	public void addTrophy(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name, int im1,int im2,int im3, float[][]pairs, int leng){
		gadgets.add(new Trophy(x,y,w,h,Name,im1,im2,im3,pairs,leng));
	}
	public void addPanel(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name, int start, int life){
		gadgets.add(new Panel(x,y,w,h,Name,start,life));
	}
	public void addParagraph(float x, float y, float w, float h, GadgetType gtype, BoutonType type, String Name, int l){
		gadgets.add(new Paragraph(x,y,w,h,Name,l));
	}
	public void addFadingText(float x, float y, float w, float h, String Name){
		gadgets.add(new FadingTextEffect(x,y,w,h,Name));
	}

}
