/*
 * Shows a list of drawable resource ids as a row of small previews and reports the tapped id to an
 * ItemSelectListener. onCreateViewHolder inflates a row and wires its click handler, and
 * onBindViewHolder decodes the resource, scales it down and sets it on the row's image. The
 * adapter keeps the caller's list reference, so that list decides both the item count and what a
 * tap returns.
 */
package bollywood.photo.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FrameViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imgFrameView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the id sent is whatever the list
                    // holds at that index now.
                    listener.onItemSelected(frames.get(getAdapterPosition()));
                }
            });
        }
    }
    private ArrayList<Integer> frames;
    private ItemSelectListener listener;

    public FrameAdapter(ItemSelectListener listener, ArrayList<Integer> frames) {
        this.frames = frames;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        holder.itemView.setTag(frames.get(position));

        // The full-size bitmap is decoded first because the thumbnail size comes from its
        // dimensions; the int casts truncate, so a 1234 by 800 bitmap gives a 246 by 160
        // thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(holder.itemView.getContext().getResources(), frames.get(position));

        // thumbnail at 20% of the original size
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, (int) (bitmap.getWidth() * 0.2), (int) (bitmap.getHeight() * 0.2));

        holder.imageView.setImageBitmap(thumbnail);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame_view, parent, false);
        FrameViewHolder vh = new FrameViewHolder(root);
        return vh;
    }
}
