/*
 * Fragment that shows a single image; the image's resource id is carried in the arguments bundle
 * and in saved state under the key image_id.
 */
package com.zenlalio.android.gamecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuideFragment extends Fragment {
	private int imageResId;

	/**
	 * Use this factory rather than the constructor, so the id travels in the arguments and
	 * survives re-creation.
	 */
	public static GuideFragment newInstance(int imageResId) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle(1);
		args.putInt("image_id", imageResId);
		fragment.setArguments(args);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		imageResId = bundle.getInt("image_id", 0);
		// 0 means no image, and saved state is consulted only when the arguments give none.
		if ((imageResId == 0) && (savedInstanceState != null)) {
			imageResId = savedInstanceState.getInt("image_id", 0);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView;
		// Inflated with a null parent, so the container's layout params are not applied.
		mView = inflater.inflate(R.layout.guide_fragment, null);
		ImageView imageView = (ImageView) mView.findViewById(R.id.imageview_guide);
		// Tries the arguments again if onCreate found no id; if the id is still 0, the ImageView
		// keeps whatever the layout sets.
		if (imageResId == 0) {
			imageResId = getArguments().getInt("image_id", 0);
		}
		if (imageResId != 0) {
			imageView.setImageResource(imageResId);
		}
		return mView;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("image_id", imageResId);
	}
}
