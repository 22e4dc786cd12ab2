package bollywood.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds ToolItem icons and names into rows. The context passed in must implement
 * ToolClickListener, or the constructor cast throws.
 */
public class ToolAdapter extends RecyclerView.Adapter
{
    Context context;
    ToolClickListener listener;
    private ToolItem[] tools;

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ToolViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.ivAppIcon);
            this.name = view.findViewById(R.id.tvAppName);

                // The listener is registered once per holder, and the position is read from the
                // tag at click time. That way a recycled holder reports the row it currently
                // shows.
                this.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToolAdapter.this.listener.onToolClick((Integer) view.getTag());
                    }
                });

        }
    }

    public interface ToolClickListener {
        void onToolClick(int i);
    }

    public ToolAdapter(Context context2, ToolItem[] toolItemArr) {
        this.tools = toolItemArr;
        this.listener = (ToolClickListener) context2;
        this.context = context2;
    }

    @Override
    public int getItemCount() {
        return this.tools.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder xVar, int i) {
        bindTool((ToolViewHolder) xVar, i);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateToolHolder(viewGroup, i);
    }

    public void bindTool(ToolViewHolder toolViewHolder, int i) {
        // The tag must be an Integer, because the click handler casts it back and unboxes it.
        toolViewHolder.icon.setTag(Integer.valueOf(i));
        toolViewHolder.name.setText(this.tools[i].getName());
        toolViewHolder.icon.setImageResource(this.tools[i].getImageRes());
    }

    public ToolViewHolder inflateToolHolder(ViewGroup viewGroup, int i) {
        return new ToolViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ad_tools, viewGroup, false));
    }
}
