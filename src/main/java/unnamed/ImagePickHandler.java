package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.ag.BounceBall.BounceBallAndroid;
import com.ag.BounceBall.screens.GameLoop;

public class ImagePickHandler extends Handler {
	final BounceBallAndroid activity;

	public ImagePickHandler(BounceBallAndroid activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
	
		
		// Codes other than OPEN_GALLERY, REMOVE_INTRO and GAMELOOP_READY are ignored.
		switch(m.what) {
			case GameLoop.OPEN_GALLERY: {
					// let the user pick an image from the gallery
					Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					pickPhotoIntent.setType("image/*");
					// onActivityResult gets PICK_IMAGE back as the request code for this pick.
					activity.startActivityForResult(pickPhotoIntent, BounceBallAndroid.PICK_IMAGE);
				break;
			}
			case GameLoop.REMOVE_INTRO:{
					// Stops the logo view from drawing itself.
					BounceBallAndroid.getLogoView(activity).setWillNotDraw(true);
				break;
			}
			case GameLoop.GAMELOOP_READY:{
				BounceBallAndroid.setLogoChanged(activity, true);
			
				break;
			}
		}
		
	}
	

	
}
