/*
 * Gson TypeToken whose getType() gives Map<Integer, Integer>, used by parseStickerMap.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StickerMapType extends TypeToken<Map<Integer, Integer>> {
    final TietieJsonParser parser;

    StickerMapType(TietieJsonParser parser) {
        this.parser = parser;
    }
}
