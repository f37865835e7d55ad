/*
 * Starts the game as a full-screen activity whose only view is an OpenGL ES 2.0 surface drawn by
 * GRenderer, which gets the input and audio objects made here. onCreate stores the activity in the
 * static context field, which the static save and load helpers read, so they work only after
 * onCreate has run. The helpers keep int arrays in the private preferences file "preferencename"
 * under keys name_0, name_1 and so on. Pause and resume reach the surface only when a renderer was
 * set.
 */
package com.norsario.isoiso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.norsario.gameframework.impl.AndroidAudio;
import com.norsario.gameframework.impl.AndroidInput;

public class Isoball3 extends Activity {
    
	private SharedPreferences sharedPref;
	private AndroidInput input; 
	static Context context;
	private GLSurfaceView glSurfaceView;
    private AndroidAudio audio;
    private boolean rendererSet = false;
    SharedPreferences.Editor editor;
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		glSurfaceView = new GLSurfaceView(this);
		sharedPref = getPreferences(Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		Isoball3.context = this;
		
		audio = new AndroidAudio(this);

	      ActivityManager activityManager = (ActivityManager) 
	          getSystemService(Context.ACTIVITY_SERVICE);
	      ConfigurationInfo configurationInfo = 
	          activityManager.getDeviceConfigurationInfo();
	      // 0x20000 is the reqGlEsVersion encoding of ES 2.0; the fingerprint and model tests also
	      // accept emulator images.
	      final boolean supportsEs2 =
	          configurationInfo.reqGlEsVersion >= 0x20000
	            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
	            && (Build.FINGERPRINT.startsWith("generic")
	               || Build.FINGERPRINT.startsWith("unknown")
	               || Build.MODEL.contains("google_sdk")
	               || Build.MODEL.contains("Emulator")
	               || Build.MODEL.contains("Android SDK built for x86")));

	      if (supportsEs2) {
				glSurfaceView.setEGLContextClientVersion(2);
				glSurfaceView.setEGLConfigChooser(new MultisampleConfigChooser());
	          input = new AndroidInput(this, glSurfaceView,
				1,
				1,false);
				glSurfaceView.setRenderer(new GRenderer(this, input, audio));
				rendererSet = true;
				// requestWindowFeature has to run before setContentView, or Android throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(glSurfaceView);

		} else {
			// Without ES 2.0 no content view is set and rendererSet stays false, so onPause and
			// onResume skip the surface.
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
				Toast.LENGTH_LONG).show();
		}
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		 // Music is stopped on every pause, whether or not a renderer was set.
		 GRenderer.music.stop();
	
		if (rendererSet) {
			glSurfaceView.onPause();
			
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (rendererSet) {
			glSurfaceView.onResume();
		}
	}
	
	 /**
	  * Writes one key per element and commits synchronously, returning commit's result; keys left
	  * from an earlier, longer array under the same name stay in place.
	  */
	 public static boolean saveArray(int[] array, String arrayName) { 
		    SharedPreferences prefs = context.getSharedPreferences( 
		      "preferencename", Context.MODE_PRIVATE);  
		    SharedPreferences.Editor editor = prefs.edit();  
		    for(int i=0;i<array.length;i++) 
		            editor.putInt(arrayName +"_"+ i, array[i]);  
		    return editor.commit(); 
		} 
		 /**
		  * Keys that were never written read as 0.
		  */
		 public static int[] loadArray(String arrayName, int numa) {  
		    SharedPreferences prefs = context.getSharedPreferences( 
		      "preferencename", Context.MODE_PRIVATE); 
		    int array[] = new int[numa]; 
		    for(int i=0;i<numa;i++) 
		        array[i] = prefs.getInt(arrayName + "_" + i, 0);  
		    return array; 
		} 
		 
		 /**
		  * Key name_0 holds the element count plus one, with the elements at name_1 onward; e.g.
		  * name_0 = 4 gives a 3-element array, and a missing name_0 defaults to 1, giving an empty
		  * array.
		  */
		 public static int[] loadBlockArray(String arrayName) {  
			    SharedPreferences prefs = context.getSharedPreferences( 
			      "preferencename", Context.MODE_PRIVATE); 
			   int size = prefs.getInt(arrayName + "_" + 0, 1); 
			    int array[] = new int[size-1]; 
			    for(int i=1;i<size;i++) 
			        array[i-1] = prefs.getInt(arrayName + "_" + i, 0);  
			    return array; 
			} 
		 /**
		  * Reads exactly five fixed keys with defaults 1, 1, 1, 5 and 5, so numa must be at least
		  * 5; entries past index 4 stay 0.
		  */
		 public static int[] loadStateArray(String arrayName, int numa) {  
			    SharedPreferences prefs = context.getSharedPreferences( 
			      "preferencename", Context.MODE_PRIVATE); 
			    int array[]; 
			    array=new int[numa];
			    array[0]= prefs.getInt(arrayName + "_" + 0, 1);
			    array[1]= prefs.getInt(arrayName + "_" + 1, 1);
			    array[2]= prefs.getInt(arrayName + "_" + 2, 1);
			    array[3]= prefs.getInt(arrayName + "_" + 3, 5);
			    array[4]= prefs.getInt(arrayName + "_" + 4, 5);
			return array; 
			} 
}
