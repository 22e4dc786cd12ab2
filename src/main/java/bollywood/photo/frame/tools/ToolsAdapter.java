/*
 * Builds a fixed row of five tools (camera, gallery, frame, favorite and share) and reports the
 * tapped tool's type to a ToolListener. The favorite tool also works as a toggle. The adapter
 * keeps the current flag, flips it on tap and picks the favorite icon from it when binding. The
 * constructor sets the order of the items, so positions 0 to 4 always map to those tools.
 */
package bollywood.photo.frame.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bollywood.photo.frame.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {
    private List<ToolItem> items = new ArrayList<>();
    private ToolListener listener;
    /**
     * Current favorite state. It is unboxed in the constructor, in binding and on tap, so it must
     * not be null.
     */
    private Boolean favorite;

    public ToolsAdapter(ToolListener listener, Boolean favorite) {
        this.listener = listener;
        this.favorite = favorite;
        items.add(new ToolItem("Camera", R.drawable.ic_camera, ToolType.CAMERA)); //0
        items.add(new ToolItem("Gallery", R.drawable.ic_gallery, ToolType.GALLERY)); //1
        items.add(new ToolItem("Frame", R.drawable.ic_frame, ToolType.FRAME)); //2

        // The icon stored here is only a starting value; binding reads the live flag for this item
        // instead.
        if (favorite){
            items.add(new ToolItem("Favorite", R.drawable.ic_favorite, ToolType.FAVORITE)); //3
        } else{
            items.add(new ToolItem("Favorite", R.drawable.ic_unfavorite, ToolType.FAVORITE)); //3
        }
        items.add(new ToolItem("Share", R.drawable.ic_share, ToolType.SHARE)); //4
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        ToolItem item = items.get(position);
        holder.label.setText(item.label);
        // Every tool uses its stored icon except FAVORITE, whose icon follows the flag, so a
        // toggled state survives a rebind.
        holder.icon.setImageResource(item.type != ToolType.FAVORITE ? item.iconRes : favorite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);

    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //use the inflater to inflate a layout
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame_tools, parent, false);
        ToolViewHolder vh = new ToolViewHolder(root); //transition the view to our VIewHolder
        return vh;
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        ToolViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgToolIcon);
            label = view.findViewById(R.id.txtTool);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favorite toggle runs before the listener is notified. It changes the
                    // flag and this view's icon; a rebind shows the icon from the flag.
                    if (items.get(getAdapterPosition()).type == ToolType.FAVORITE) {
                        if (favorite) {
                            favorite = false;
                            icon.setImageResource(R.drawable.ic_unfavorite);
                        } else {
                            favorite = true;
                            icon.setImageResource(R.drawable.ic_favorite);
                        }
                    }
                    // The listener receives only the tool type; the toggled favorite state is not
                    // passed along.
                    listener.onToolSelected(items.get(getAdapterPosition()).type);
                }
            });


        }
    }

    /**
     * Plain holder of one tool's label, icon resource and type. Its fields are set once in the
     * constructor and read directly by the adapter.
     */
    class ToolItem{
        private String label;
        private int iconRes;
        private ToolType type;

        ToolItem(String label, int iconRes, ToolType type){
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
        }
    }

    /*
        TOOL LISTENERS
     */
    public interface ToolListener {
        /**
         * Called after any favorite toggle has already been applied to the flag and the icon.
         */
        void onToolSelected(ToolType toolType);
    }
}
