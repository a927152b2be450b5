/*
 * Pairs two drawable ids for a frame or an effect. Both are set only by the constructor and have
 * no setters, so a model never changes after it is built.
 */
package unique.photo.waterfallphotoframes.Model;

/**
 * A frame or an overlay effect: the thumbnail shown in a list and the drawable applied on tap.
 */
public class FrameModel {

    private int thumbId;
    private int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
