/*
 * Before each group render, copies RabbitFilter's static lastContext into the owner's
 * RabbitInputFilter when NewPlayAnimationManager2 reports the default duration, then calls the
 * owner's renderFrameBase.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.rabbit;

import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;

/**
 * 渲染前按需把保存的上下文恢复到兔兔滤镜中。
 */
class RabbitFrameGate {
    private boolean hasFace ;
    final RabbitFilter owner ;
    RabbitFrameGate(RabbitFilter owner ){
        this.owner = owner ;
        hasFace =false;
    }

    public void renderWithFace(  double frameTime, int textureId) {
        hasFace = NewPlayAnimationManager2.getInstance().isDefaultDuration();

        if (hasFace) {
            // 恢复兔兔滤镜的上下文。
            owner.rabbitFilter.setContextValue( owner.lastContext );
        }

        owner.renderFrameBase(frameTime, textureId  );

    }


}
