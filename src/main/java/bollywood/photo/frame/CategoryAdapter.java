/*
 * Shows a list of drawable resource ids as downscaled thumbnails in a RecyclerView and reports
 * taps back to the hosting context. onCreateViewHolder inflates a row. onBindViewHolder tags the
 * row with its resource id and draws the scaled image. The row's click handler turns that tag back
 * into a list position for the listener. The context passed to the constructor supplies the
 * resources and also receives the clicks.
 */
package bollywood.photo.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Resource ids in display order; positions reported to the listener are indexes into this
     * list.
     */
    private ArrayList<Integer> frameIds;
    Context context;
    CategoryClickListener listener;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public CategoryViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivCategoryImage);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // indexOf returns the first matching id, so a repeated id reports its
                        // earlier position, and a tag that is not in the list gives -1.
                        CategoryAdapter.this.listener.onCategoryClick(CategoryAdapter.this.frameIds.indexOf(view.getTag()));
                    }
                });

        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    public CategoryAdapter(Context context, ArrayList<Integer> frameIds) {
        this.frameIds = frameIds;
        // Throws ClassCastException unless the context implements CategoryClickListener.
        this.listener = (CategoryClickListener) context;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.frameIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCategoryHolder(parent, viewType);
    }

    public void bindCategory(CategoryViewHolder categoryViewHolder, int position) {
        // tag the item view with the resource id so the click can look up its position
        categoryViewHolder.itemView.setTag(this.frameIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.frameIds.get(position));
        // Each side is scaled to 20%, so a 1000x800 frame gives a 200x160 thumbnail; the full-size
        // bitmap is decoded first and the thumbnail is cut from it.
        categoryViewHolder.thumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, (int) (bitmap.getWidth() * 0.2d), (int) (bitmap.getHeight() * 0.2d)));
    }

    public CategoryViewHolder inflateCategoryHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout, parent, false));
    }
}
