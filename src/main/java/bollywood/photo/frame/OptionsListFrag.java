/*
 * Fragment that shows App.categories in a two-column grid through OptionsAdapter. Views are
 * inflated in onCreateView and the list is wired up in onActivityCreated, so rootView must be set
 * first.
 */
package bollywood.photo.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OptionsListFrag extends Fragment
{

	RecyclerView optionsList;
	RecyclerView.LayoutManager layoutManager;
	OptionsAdapter optionsAdapter;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_options_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		optionsList = rootView.findViewById(R.id.listOptions);
		optionsList.setHasFixedSize(true);

		// Two columns per row; setHasFixedSize above tells the list that adapter changes won't
		// alter its own size.
		layoutManager = new GridLayoutManager(getContext(), 2);
		optionsList.setLayoutManager(layoutManager);

		optionsAdapter = new OptionsAdapter(getActivity(), App.categories);
		optionsList.setAdapter(optionsAdapter);
	}
}
