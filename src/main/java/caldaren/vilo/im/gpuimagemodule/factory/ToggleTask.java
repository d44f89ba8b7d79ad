/*
 * Inserts the WaterLogoManager's logoGroup at index 0 of its filter chain or removes index 0.
 * controller.ready keeps repeated enables from inserting twice and repeated disables from removing
 * another filter.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

class ToggleTask implements Runnable {
    final WaterLogoManager controller;
    final boolean enable;

    ToggleTask(WaterLogoManager render, boolean on) {
        controller = render;
        enable = on;
    }

    @Override public void run() {

        if (enable) {

            if (controller.logoGroup != null && !controller.ready) {
                controller.filter.insertFilter(controller.logoGroup, 0);
                controller.ready = true;
            }
        }
        else

            if (controller.ready)
            {
                controller.filter.removeFilterAt(0);
                controller.ready = false;
            }
    }
}
