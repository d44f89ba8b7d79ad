/*
 * Supplies the animation status that cover views read through AnimationCallback. It is START from
 * construction and no method here changes it; the adapter reference is only stored.
 */
package zenlabex.vilo.im.ui.album.adapter;

import re.vilo.framework.animController.AnimationCallback;
import re.vilo.framework.animController.BaseAnimationController;

public class AnimStatusProvider implements AnimationCallback {
    final AlbumAdapter adapter;

    public AnimStatusProvider(AlbumAdapter adapter) {
        this.adapter = adapter;
        status = BaseAnimationController.AnimStatus.START;
    }

    private BaseAnimationController.AnimStatus status;

    @Override
    public BaseAnimationController.AnimStatus getStatus() {
        return status;
    }
}
