package bollywood.photo.frame;

/**
 * Hands the picked frame's drawable resource id to its implementer.
 */
public interface ItemSelectListener
{
    void onItemSelected(int frameResId);
}
