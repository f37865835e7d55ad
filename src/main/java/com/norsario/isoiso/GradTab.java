package com.norsario.isoiso;

public class GradTab {
	
	
	boolean inv = false;
	boolean on = true;
	
	boolean ANIM = true;
	
	public boolean FINISH;
	
	float d;
	
	public GradTab(float dist, int nb)
	{
		d = dist;
		
		tab = new GradInt[nb];
		for(int i=0; i<nb; i++)
		{
			// Speed is an integer from 18 to 54, so each update moves 0.054..0.162 down or
			// 0.126..0.378 up.
			tab[i] = new GradInt((int)Math.ceil(Math.random()*18.0*2+18.0), dist);
		}
		
		FINISH = false; //pas fini
	}
	
	public void update()
	{
		if(on)
		{
			FINISH = true;
			on = false;
			for(int i=0; i<tab.length; i++)
			{
				tab[i].update();
				// The table keeps updating only while some GradInt still moves. inverse() restarts
				// it. FINISH keeps the value of the last update that ran.
				if(tab[i].on)	on = true;
				
				if(!tab[i].finish) FINISH = false; //une gradint pas fini suffit pour que FINISH soit faux
			
			}
		}

	}
	
	public void inverse()
	{	if(!inv) 
		{inv = true; ANIM = true;}
		else inv = false;
		on = true;
		for(int i=0; i<tab.length; i++)
		{
			tab[i].on = true;
		}
	}
	
	
	 class GradInt
	{
		
		boolean on = true;
		
		public int speed;
		public float distance;
		
		boolean finish;
		
		public GradInt(int s, float dist)
		{
			speed = s;
			distance = dist;
			finish = false;
		}
		
		public float getDistance()
		{
			if(ANIM)
				return distance;
			else
				return 0.0f;
		}
		
		void update()
		{	
			if(on){
				if(!inv)
				{
					if(distance>=speed*0.003f)
					{
						distance -= speed*0.003f;
					}else
					{
						distance = 0.0f;
						on = false;
					}
				}else
				{
					// Rising clamps at d. For example, d = 1 and speed 50 give 0, 0.35, 0.70, 1.
					if(distance<(d-speed*0.007f))
					{
						distance += speed*0.007f;
					}else
					{
						distance = d;
						on = false;
						finish = true;
					}
				}
			}
		}
	}
	
	
	
	
	GradInt[] tab;
	
}
