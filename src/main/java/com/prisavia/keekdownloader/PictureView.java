/*
 * Shows the image whose URI string arrives in the "pictureView" intent extra, in a TouchImageView
 * from the picture_view layout.
 */
package com.prisavia.keekdownloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class PictureView extends Activity{
	TouchImageView pictureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_view);

		pictureView = (TouchImageView) findViewById(R.id.pictureView);
		String picturePath = getIntent().getStringExtra("pictureView");
		Uri pictureURL = Uri.parse(picturePath);
		pictureView.setImageURI(pictureURL);
	}

}
