/*
 * Swaps a FilterChain's output: the new output is started, the chain is rewired, and only then is
 * the old output destroyed. Passing the current output changes nothing.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

class SetOutputTask implements Runnable {
    final FilterChain group;
    final FrameSink newOutput;

     SetOutputTask(FilterChain group, FrameSink newOutput) {
        this.group = group;
        this.newOutput = newOutput;
    }

    @Override
    public void run() {
        if (group.output != newOutput) {

            final FrameSink oldOutput = group.output;

            group.output = newOutput;

            // A null output leaves the chain's last node with no target.
            if (group.output != null)  {
                group.output.start();
            }


            group.updateChain();

            if (oldOutput != null) {
                oldOutput.destroy();
            }
        }
    }
}
