/*
 * Background thread that polls the activity's logo-changed flag every half second and dismisses
 * the progress dialog once the flag is set or the wait is interrupted.
 */
package unnamed;

import android.app.ProgressDialog;

import com.ag.BounceBall.BounceBallAndroid;

public class LoadWaitThread extends Thread {
	final BounceBallAndroid activity;
	final ProgressDialog dialog;

	
	public LoadWaitThread(BounceBallAndroid androidGDX, ProgressDialog load) {
		activity = androidGDX;
		dialog = load;
	}
	@Override
	public void run(){
		
		
		 try
		 {
			 while(true){
				 if(BounceBallAndroid.isLogoChanged(activity)) break;
				 // Let us sleep for a while
				 sleep(500);
			 }

		
			
		 } catch (Exception e)
		    {
		       // do nothing
		    }
		dialog.dismiss();
	}

}
