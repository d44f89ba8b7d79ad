package caldaren.vilo.im.takevideomodule.draft;

/**
 * Holds the single DraftManager, created when DraftManager.getInstance first runs.
 */
class DraftManagerHolder {
    static final DraftManager INSTANCE = new DraftManager();
}
