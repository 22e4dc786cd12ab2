/*
 * The five actions a tool row can report to its listener.
 */
package bollywood.photo.frame.tools;

public enum ToolType {
    CAMERA,
    GALLERY,
    FRAME,
    FAVORITE,
    SHARE
}
