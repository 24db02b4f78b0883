package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.ag.BounceBall.BounceBallAndroid;

public class ImagePickHandler extends Handler {
	final BounceBallAndroid activity;

	public ImagePickHandler(BounceBallAndroid activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
	
		
		// Codes other than 3, 4 and 5 are ignored.
		switch(m.what) {
			case 3: {
					// let the user pick an image from the gallery
					Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					pickPhotoIntent.setType("image/*");
					// onActivityResult gets 1234 back as the request code for this pick.
					activity.startActivityForResult(pickPhotoIntent, 1234);
				break;
			}
			case 4:{
					// Stops the logo view from drawing itself.
					BounceBallAndroid.getLogoView(activity).setWillNotDraw(true);
				break;
			}
			case 5:{
				BounceBallAndroid.setLogoChanged(activity, true);
			
				break;
			}
		}
		
	}
	

	
}
