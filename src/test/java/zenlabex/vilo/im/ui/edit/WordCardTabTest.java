package zenlabex.vilo.im.ui.edit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caldaren.vilo.im.editmodule.sticker.ScenarioBubbleSticker;
import caldaren.vilo.im.editmodule.sticker.ScenarioWordCardSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A word card chosen in the word card tab of the video editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's text is measured as on a phone
public class WordCardTabTest extends VideoEditorDriver {

    /** A card and a bubble chosen in the word card tab are on the preview and drawn into the film; the card moves and scales by touch, and the bubble moves. */
    @Test
    public void wordCardTabAddsCard() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        TieTieItem2 card = catalogueItem(12, 9301, "card.ttf");
        TieTieItem2 bubble = catalogueItem(29, 9311, "bubble.ttf"); // listed after the card
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.WORD_CARD);
        idle(1000); // the tab drops taps less than a second apart
        assertTrue(main.findViewById(R.id.add_text_layout).performClick());
        idle(300);

        StickerLayout layer = (StickerLayout) editor.getView().findViewById(R.id.re_sticker);
        ScenarioWordCardSticker sticker = (ScenarioWordCardSticker) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals(card, sticker.getItem());
        assertTrue("the card is not in the film's renderer", rendered(card));
        View content = sticker.findViewById(R.id.sticker_content);
        drag(content, 100, 50);
        int width = content.getWidth();
        drag(sticker.findViewById(R.id.sticker_scale_rotate_handle), width / 4f, content.getHeight() / 4f); // out from its centre
        assertEquals(width * 1.5f, content.getWidth(), 1);
        // Turned by its handle, the card keeps its angle when the handle is then only tapped; it is turned back after.
        Rect middle = new Rect(), at = new Rect();
        content.getGlobalVisibleRect(middle);
        sticker.findViewById(R.id.sticker_scale_rotate_handle).getGlobalVisibleRect(at);
        float x = at.exactCenterX(), y = at.exactCenterY();
        float toX = middle.exactCenterX() - (y - middle.exactCenterY()), toY = middle.exactCenterY() + (x - middle.exactCenterX());
        touch(x, y, toX, toY);
        float turned = sticker.getRotation();
        touch(toX, toY, toX, toY);
        assertEquals("a tap on the handle turned the card again", turned, sticker.getRotation(), 0.5f);
        touch(toX, toY, x, y);

        RecyclerView cards = (RecyclerView) main.findViewById(R.id.word_card_recycle);
        idle(1000);
        assertTrue(cards.getChildAt(1).findViewById(R.id.whole_layout).performClick());
        idle(300);
        ScenarioBubbleSticker bubbleSticker = (ScenarioBubbleSticker) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals(bubble, bubbleSticker.getItem());
        drag(bubbleSticker.findViewById(R.id.sticker_move_handle), 60, 0);
        idle(1100);
        assertTrue(main.findViewById(R.id.btn_video_edit_next).performClick());
        idle(500);
        CropRect box = placement(card);
        assertNotNull("the card is not placed over the film", box);
        assertEquals((104 + 100) / 360f - 1, box.x, 0.01f); // 52 dp in (EXTRA_WIDTH / 2 + PADDING), dragged 100 px
        assertEquals(content.getWidth() / 360f, box.width, 0.01f);
        assertNotNull("the bubble is not placed over the film", box = placement(bubble));
        assertEquals((104 + 60) / 360f - 1, box.x, 0.01f);
    }
}
