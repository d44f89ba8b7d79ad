/*
 * Gson TypeToken whose getType() gives ArrayList<TietieGroup>, used by parseGroups to read a JSON
 * array of groups.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupListType extends TypeToken<ArrayList<TietieGroup>> {

    final TietieJsonParser parser;

    GroupListType(TietieJsonParser parser) {
        this.parser = parser;
    }
}
