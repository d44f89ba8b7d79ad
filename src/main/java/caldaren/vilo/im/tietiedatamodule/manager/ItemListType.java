/*
 * Gson TypeToken whose getType() gives ArrayList<TieTieItem2>, used by parseItems to read a JSON
 * array of items.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ItemListType extends TypeToken<ArrayList<TieTieItem2>> {

    final TietieJsonParser parser;

    ItemListType(TietieJsonParser parser) {
        this.parser = parser;
    }
}
