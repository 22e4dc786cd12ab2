/*
 * Lists ToolItems in a RecyclerView as icon-and-name rows and forwards icon taps to the hosting
 * context. bindTool stores the row's position as an Integer tag on the icon. The icon's click
 * handler unboxes that tag and passes it to onToolClick, so the listener receives an index into
 * the same tools array.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

                this.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the icon is clickable, not the whole row; the tag holds the
                        // position set at bind time.
                        ToolAdapter.this.listener.onToolClick((Integer) view.getTag());
                    }
                });

        }
    }

    public interface ToolClickListener {
        void onToolClick(int position);
    }

    public ToolAdapter(Context context, ToolItem[] tools) {
        this.tools = tools;
        // Throws ClassCastException unless the context implements ToolClickListener.
        this.listener = (ToolClickListener) context;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.tools.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTool((ToolViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateToolHolder(parent, viewType);
    }

    public void bindTool(ToolViewHolder toolViewHolder, int position) {
        // The tag is set again on every bind, so a recycled holder reports its current position.
        toolViewHolder.icon.setTag(Integer.valueOf(position));
        toolViewHolder.name.setText(this.tools[position].getName());
        toolViewHolder.icon.setImageResource(this.tools[position].getImageRes());
    }

    public ToolViewHolder inflateToolHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ad_tools, parent, false));
    }
}
