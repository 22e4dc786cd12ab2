/*
 * Fragment that only inflates fragment_frame_picture and adds no behavior of its own.
 */
package bollywood.photo.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FramePictureFrag extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_frame_picture, container, false);
	}
}
