/*
 * Lists FrameCategory entries as rows of name and icon, and reports a tapped row's index to the
 * hosting context through OptionListener. The constructor takes the listener from the context
 * itself, onBindViewHolder tags each row with its category, and the click handler turns that tag
 * back into an index.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    OptionListener listener;
    private ArrayList<FrameCategory> options;

    public OptionsAdapter(Context context, ArrayList<FrameCategory> options) {
        this.options = options;
        // The context must implement OptionListener; any other context makes this cast throw
        // ClassCastException.
        listener = ((OptionListener)context);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // The click handler looks this tag up with indexOf, which compares entries by equals.
        holder.itemView.setTag(options.get(position));
        holder.label.setText(options.get(position).getName());
        holder.icon.setImageResource(options.get(position).getIcon());
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //use the inflater to inflate a layout
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_layout, parent, false);
        OptionViewHolder vh = new OptionViewHolder(root); //transition the view to our VIewHolder
        return vh;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;

        public OptionViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tvOptionName);
            icon = view.findViewById(R.id.ivOptionImage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf returns the first equal entry, so with duplicate categories the
                    // earlier position is reported; a tag not found in the list gives -1.
                    listener.onOptionSelected(options.indexOf(v.getTag()));
                }
            });
        }
    }

    public interface OptionListener {
        void onOptionSelected(int position);
    }
}
