/*
 * Checks which filter object FilterFactory.createFilter returns for catalogue items that differ
 * only in ext_type, filter type and effect id. Each test builds its item through item and calls
 * the factory once. It then checks the exact returned class, a group's next stage, or a null
 * result.
 */
package caldaren.vilo.im.gpuimagemodule.factory2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.newplay.headmask.StickerFilter;
import caldaren.vilo.im.gpuimagemodule.render.LookupFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import java.util.Arrays;

import re.vilo.framework.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * FilterFactory picks the filter class from the item's ext_type, then its filter type or its
 * effect id. Nothing is drawn: GL work is only queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterFactoryTest {

    /**
     * The arguments go to ext_type, the filter type and the effect id in that order; the image
     * list and the status object are the same for every test item.
     */
    private static TieTieItem2 item(int extType, int filterType, int effect) {
        TieTieItem2 item = new TieTieItem2();
        item.setExt_type(extType);
        item.setItem_filter_filter_type(filterType);
        item.setItem_filter_effect(effect);
        // LUT images resolve to paths only for an item with a status.
        item.setItem_images(Arrays.asList("lut0.png", "lut1.png", "lut2.png"));
        item.setTietieItemStatus(new TietieItemStatus());
        return item;
    }

    @Test
    public void lutFilterTypeGivesALookupFilter() {
        // ext_type 0 with filter type 3 must give exactly LookupFilter, because getClass is
        // compared rather than instanceof.
        NoOpFramebufferOutput filter = FilterFactory.createFilter(item(0, 3, 0));
        assertEquals(LookupFilter.class, filter.getClass());
    }

    @Test
    public void xtAstiaFilterTypeGivesAGroupEndingInTheLookup() {
        // Filter type 1 gives a FilterGroup, and its nextFilter must be a lookup stage.
        NoOpFramebufferOutput filter = FilterFactory.createFilter(item(0, 1, 0));
        assertEquals(FilterGroup.class, filter.getClass());
        assertTrue(((FilterGroup) filter).nextFilter instanceof LookupFilter);
    }

    @Test
    public void unknownFilterTypeFallsBackToAPlainFilter() {
        // A filter type with no case, 99 here, still gives a filter: exactly BaseFilter, not null.
        NoOpFramebufferOutput filter = FilterFactory.createFilter(item(0, 99, 0));
        assertEquals(BaseFilter.class, filter.getClass());
    }

    @Test
    public void effect702WrapsTheFilterOfTheItemsFilterType() {
        // With ext_type 2 the effect id is what is checked: 702 gives a StickerFilter, even though
        // filter type 3 alone gives a LookupFilter.
        NoOpFramebufferOutput filter = FilterFactory.createFilter(item(2, 3, 702));
        assertEquals(StickerFilter.class, filter.getClass());
    }

    @Test
    public void unknownEffectIdGivesNoFilter() {
        // An effect id with no case returns null rather than any default filter.
        assertNull(FilterFactory.createFilter(item(2, 3, 12345)));
    }
}
