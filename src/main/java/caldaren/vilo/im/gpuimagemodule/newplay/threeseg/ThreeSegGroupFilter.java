/*
 * Wires a fixed graph. An entry stage sends each frame to three caller-supplied outputs. These
 * feed the three input slots of a ThreeSegCombineInputFilter, whose result goes to an exit stage.
 * targets2 and nextFilter mark that entry and exit for FilterGroup.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.threeseg;

import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;

import java.util.Vector;

import re.vilo.framework.log.Logger2;

public class ThreeSegGroupFilter extends FilterGroup {
    protected final String tag = ThreeSegGroupFilter.class.getSimpleName();

    private DeferredReleaseFilter firstStage;
    private DeferredReleaseFilter secondStage;
    private ThreeInputFilter combiner;

    public ThreeSegGroupFilter(NoOpFramebufferOutput input1,
            NoOpFramebufferOutput input2,
            NoOpFramebufferOutput input3) {

        initFilters(input1, input2, input3);
    }

    private void initFilters(NoOpFramebufferOutput input1,
            NoOpFramebufferOutput input2,
            NoOpFramebufferOutput input3) {
        Logger2.verbose(tag, "initFilter ");
        firstStage = new DeferredReleaseFilter();
        addFilter(firstStage);
        secondStage = new DeferredReleaseFilter();
        addFilter(secondStage);
        combiner = new ThreeSegCombineInputFilter();
        addFilter(combiner);
        addFilter(input1);
        addFilter(input2);
        addFilter(input3);
    
        //part 1) DeferredReleaseFilter(1)---->NoOpFramebufferOutput(3)
        firstStage.addTarget(input1);
        firstStage.addTarget(input2);
        firstStage.addTarget(input3);
    
        //part 2) NoOpFramebufferOutput(3)---->ThreeInputFilter---->DeferredReleaseFilter
        input1.addTargetAt(combiner, 0);
        input2.addTargetAt(combiner, 1);
        input3.addTargetAt(combiner, 2);
        combiner.addTarget(secondStage);
    
        //输出过滤器为secondStage
        targets2 = new Vector<>();
        // firstStage is the only entry, so each frame enters once and is copied to all three
        // outputs.
        targets2.add(firstStage);
        nextFilter = secondStage;
    }
}
