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

/**
 * Shows a list of drawable resource ids as thumbnails. The context must implement
 * CategoryClickListener, or the constructor cast throws.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<Integer> categoryIds;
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
                        // The position is recovered by value, not stored. indexOf returns the
                        // first match, so duplicate ids all report the first position, and a tag
                        // not in the list gives -1.
                        CategoryAdapter.this.listener.onCategoryClick(CategoryAdapter.this.categoryIds.indexOf(view.getTag()));
                    }
                });

        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(int i);
    }

    public CategoryAdapter(Context context2, ArrayList<Integer> arrayList) {
        this.categoryIds = arrayList;
        this.listener = (CategoryClickListener) context2;
        this.context = context2;
    }

    @Override
    public int getItemCount() {
        return this.categoryIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder xVar, int i) {
        bindCategory((CategoryViewHolder) xVar, i);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateCategoryHolder(viewGroup, i);
    }

    public void bindCategory(CategoryViewHolder categoryViewHolder, int i) {
        // tag the item view with the resource id so the click can look up its position
        categoryViewHolder.itemView.setTag(this.categoryIds.get(i));
        // The full resource is decoded on every bind and then shrunk to 20 percent per side. For
        // example, 1000x800 becomes 200x160, and the int cast drops any fraction.
        Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), this.categoryIds.get(i));
        categoryViewHolder.thumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(decodeResource, (int) (decodeResource.getWidth() * 0.2d), (int) (decodeResource.getHeight() * 0.2d)));
    }

    public CategoryViewHolder inflateCategoryHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_layout, viewGroup, false));
    }
}
