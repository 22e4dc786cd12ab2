package bollywood.photo.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows App.categories as a two-column grid.
 */
public class OptionsListFrag extends androidx.fragment.app.d
{

	RecyclerView optionsList;
	RecyclerView.LayoutManager layoutManager;
	OptionsAdapter optionsAdapter;
	View rootView;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_options_list, container, false);
		return rootView;
	}

	@Override
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
		// rootView was assigned at inflation and must be non-null here.
		optionsList = (RecyclerView) rootView.findViewById(R.id.listOptions);
		// Assumes changes to the adapter's contents never change the list's own size.
		optionsList.setHasFixedSize(true);

		layoutManager = new GridLayoutManager(r(), 2);
		optionsList.setLayoutManager(layoutManager);

		optionsAdapter = new OptionsAdapter(p(), App.categories);
		optionsList.setAdapter(optionsAdapter);
	}
}
