package bollywood.photo.frame;

/**
 * One-method callback that hands an int, named i, to its implementer.
 */
public interface ItemSelectListener
{
    void onItemSelected(int i);
}
