/*
 * Declares one nested enum per effect, listing the keys of its texture images; there is no logic.
 * Because each list is its own type, repeated names such as background in AngryTexture,
 * Shock2Texture and ThuglifeTexture do not clash. Each constant's name and ordinal follow its
 * spelling and declaration order, so renaming or reordering a constant changes what any name- or
 * position-based lookup returns.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Holder of the texture key enums, one per effect.
 */
public class FilterExtConstant {
    public enum AngryTexture {
        background, foreground, icon, fire
    }

    public enum BianseTexture {
        bianse,missme
    }

    public enum BodianTexture {
        bodian
    }

    public enum BowenTexture {
        bowen
    }

    public enum CatchSunTexture {
        junxun_hat, part1, part2
    }

    public enum DogTexture {
        backgroundDog, dog
    }

    public enum MushroomTexture {
        mushroomBg, hairBody,hair, fuqian,kexiaozhizhi,wuzhi
    }

    public enum PoseOfSoldierTexture {
        militarytraining_bg,junzi_word
    }

    public enum RabbitTexture {
        body, rabbit0, rabbit1, rabbit2, rabbit3, rabbit5, rabbit6, rabbit7, rabbit8
    }

    public enum Shock2Texture {
        background, eye,part,  sweat, text
    }

    public enum ShockTexture {
        flash, fleck, mask, titleScared, whiteEye, blackLine, eyeLine
    }

    public enum SmileTexture {
        flower, star
    }

    public enum TanOfTrainingTexture {
        bai_background,bai_hand,bai_sweat,bai_line,bai_time,bai_body,bai_hat
    }

    public enum ThuglifeTexture {
        background, box, cigaretta, glasses, necklace, title
    }
}
