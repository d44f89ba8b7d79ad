/*
 * Round-trips a fully filled StickerInfoDataMsg through protobuf bytes. The message holds a sprite
 * id, one position state with a box, angle and two vertices, text info with a bitmap and a
 * location, and a tag. Whole-message equality covers every field that was set, and the reads after
 * it check nested values directly.
 */
package caldaren.vilo.im.gpuimagemodule.proto;

import static org.junit.Assert.assertEquals;

import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.GRectMsg;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.SpriteIDMsg;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.StickerInfoDataMsg;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.StickerPositionStateMsg;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.TextInfoMsg;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.TextTieInfoMsg;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class StickerInfoDataMsgTest {

    @Test
    public void stickerMessageSurvivesToByteArrayThenParseFrom() throws Exception {
        // The same rectangle serves as the position box and as the text location, so both nested
        // fields carry equal values.
        GRectMsg box = GRectMsg.newBuilder().setX(10f).setY(20f).setWidth(300f).setHeight(150f).build();
        TextTieInfoMsg tie = TextTieInfoMsg.newBuilder().setText("hello").setTextSize(18f).setTextAlaph(255)
                .setTypeFaceID(2).setTextColorID(5).setTextCount(5).setIsAlaph(false).build();
        StickerInfoDataMsg msg = StickerInfoDataMsg.newBuilder()
                .setMSpriteID(SpriteIDMsg.newBuilder().setGroupID(3).setTtieID(301).setVersion(20170102L))
                .addMPosInfo(StickerPositionStateMsg.newBuilder().setActive(true).setTimestamp(1.25)
                        .setBoxBounds(box).setAngle(30.0).addVertices(0.5f).addVertices(-0.5f))
                .setMTextInfo(TextInfoMsg.newBuilder().setInfo(tie)
                        .setBitmap(ByteString.copyFrom(new byte[] {1, 2, 3})).setLocation(box))
                .setMTag("tag-1")
                .build();

        // toByteArray and parseFrom are the generated protobuf encode and decode, so this
        // exercises the wire format rather than an object copy.
        StickerInfoDataMsg parsed = StickerInfoDataMsg.parseFrom(msg.toByteArray());

        // Generated messages compare by field values, so this fails if any set field is dropped or
        // altered on the way.
        assertEquals(msg, parsed);
        assertEquals(301, parsed.getMSpriteID().getTtieID());
        assertEquals(300f, parsed.getMPosInfo(0).getBoxBounds().getWidth(), 0f);
        // vertices is a repeated field, and the two addVertices calls must come back as two
        // entries.
        assertEquals(2, parsed.getMPosInfo(0).getVerticesCount());
        assertEquals("hello", parsed.getMTextInfo().getInfo().getText());
        assertEquals("tag-1", parsed.getMTag());
    }
}
