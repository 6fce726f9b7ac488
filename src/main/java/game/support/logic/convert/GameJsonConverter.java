/*
 * Each parse method turns one API answer into models, reading every field with a default so a
 * missing key gives 0, false or an empty string, and turning int codes into enums through valueOf.
 * The list parsers share two helpers: resultArray finds the array and count gives its length or 0,
 * so a null answer, a missing node or a non-array node yields an empty list. Draw results are read
 * one level deeper, from result.results, and the shield parser returns one bean, or null when it
 * finds no object node.
 */
package game.support.logic.convert;

import com.game.model.goods.ShieldInfoBean;
import com.game.model.goods.WeaponBean;
import com.game.model.goods.WeaponClassificationBean;
import com.game.model.goods.WeaponType;
import com.game.model.topshow.TopShowCardResultType;
import com.game.model.topshow.TopShowInfo;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.model.topshow.TopShowResult;
import com.game.model.topshow.TopShowSynthesis;

import java.util.ArrayList;
import java.util.List;

import core.lib.json.JsonObjectWrapper;

/**
 * Turns the JSON answers of the top-show and weapon-shop APIs into the game's models. A list
 * answer is either the node itself or its "result" node; a missing list gives an empty list.
 */
public class GameJsonConverter {

    /**
     * Accepts both a bare array and an object wrapping it under "result": for {"result":[a,b]} it
     * returns the [a,b] node, and a null answer gives null, which count turns into 0.
     */
    static JsonObjectWrapper resultArray(JsonObjectWrapper json) {
        if (json == null) {
            return null;
        }
        return json.isArray() ? json : json.getNode("result");
    }

    /**
     * Guards every loop: a null node, or an object node rather than an array, counts as 0 entries,
     * so the loop body and its get calls never run.
     */
    static int count(JsonObjectWrapper array) {
        return array != null && array.isArray() ? array.size() : 0;
    }

    /**
     * Expects an answer shaped like {"result":{"results":[...]}}; a null answer gives an empty
     * list.
     */
    public static List<TopShowResult> parseTopShowResults(JsonObjectWrapper json) {
        List<TopShowResult> list = new ArrayList<>();
        // A draw's "result" holds the ticket and coin balance beside the cards it gave.
        JsonObjectWrapper array = json == null ? null : json.getNode("result").getNode("results");
        for (int i = 0; i < count(array); i++) {
            JsonObjectWrapper item = array.get(i);
            TopShowResult result = new TopShowResult();
            result.resultType = TopShowCardResultType.valueOf(item.getInt("resultType", 0));
            result.level = TopShowLevelEnum.valueOf(item.getInt("level", 0));
            result.imageUrl = item.getString("imageUrl", "");
            result.count = item.getInt("count", 0);
            list.add(result);
        }
        return list;
    }

    public static ShieldInfoBean parseShieldInfo(JsonObjectWrapper json) {
        if (json == null) {
            return null;
        }
        // Takes the "result" child when the key exists, else the answer itself, so both a wrapped
        // and a bare shield object are read; a "result" that is not an object yields null.
        JsonObjectWrapper node = json.has("result") ? json.getNode("result") : json;
        if (node == null || !node.isObject()) {
            return null;
        }
        ShieldInfoBean bean = new ShieldInfoBean();
        bean.equipment = node.getBoolean("equipment", false);
        bean.shieldPicUrl = node.getString("shieldPicUrl", "");
        bean.maxBloodStrip = node.getLong("maxBloodStrip", 0);
        bean.remainingBloodStrip = node.getLong("remainingBloodStrip", 0);
        // The weapon type is read from the "category" key.
        bean.weaponType = WeaponType.valueOf(node.getInt("category", 0));
        bean.bid = node.getLong("bid", 0);
        bean.shieldId = node.getLong("shieldId", 0);
        bean.shieldCode = node.getLong("shieldCode", 0);
        bean.level = node.getString("level", "");
        return bean;
    }

    public static List<TopShowInfo> parseTopShowInfos(JsonObjectWrapper json) {
        List<TopShowInfo> list = new ArrayList<>();
        // Goes through resultArray, so both {"result":[...]} and a bare array are read.
        JsonObjectWrapper array = resultArray(json);
        for (int i = 0; i < count(array); i++) {
            JsonObjectWrapper item = array.get(i);
            TopShowInfo info = new TopShowInfo();
            info.topshowId = item.getLong("topshowId", 0);
            info.categoryCode = item.getInt("categoryCode", 0);
            info.styleCode = item.getInt("styleCode", 0);
            info.gendarCode = item.getInt("gendarCode", 0);
            info.icon = item.getString("icon", "");
            info.color = item.getString("color", "");
            info.svg1 = item.getString("svg1", "");
            info.svg2 = item.getString("svg2", "");
            info.svg3 = item.getString("svg3", "");
            info.count = item.getInt("count", 0);
            info.price = item.getInt("price", 0);
            info.link = item.getString("link", "");
            info.unUsed = item.getBoolean("unUsed", false);
            info.styleCustomPic = item.getString("styleCustomPic", "");
            info.level = TopShowLevelEnum.valueOf(item.getInt("level", 0));
            info.haveFragement = item.getBoolean("haveFragement", false);
            list.add(info);
        }
        return list;
    }

    /**
     * Only entries for the given top-show gender are kept; an entry without "gendar" is for both.
     */
    public static List<TopShowSynthesis> parseTopShowSynthesis(JsonObjectWrapper json, int gender) {
        List<TopShowSynthesis> list = new ArrayList<>();
        JsonObjectWrapper array = resultArray(json);
        for (int i = 0; i < count(array); i++) {
            JsonObjectWrapper item = array.get(i);
            // Example: with gender 1, an entry with "gendar":2 is skipped, while one with
            // "gendar":1 or with no "gendar" key is kept.
            if (item.has("gendar") && item.getInt("gendar") != gender) {
                continue;
            }
            TopShowSynthesis synthesis = new TopShowSynthesis();
            synthesis.type = item.getInt("type", 0);
            synthesis.id = item.getLong("id", 0);
            synthesis.imageUrl = item.getString("imageUrl", "");
            synthesis.level = TopShowLevelEnum.valueOf(item.getInt("level", 0));
            synthesis.ownCount = item.getInt("ownCount", 0);
            synthesis.needCount = item.getInt("needCount", 0);
            list.add(synthesis);
        }
        return list;
    }

    /**
     * One class per entry of the answer, each holding its "list" of weapons.
     */
    public static List<WeaponClassificationBean> parseWeaponClassifications(JsonObjectWrapper json) {
        List<WeaponClassificationBean> list = new ArrayList<>();
        JsonObjectWrapper array = resultArray(json);
        for (int i = 0; i < count(array); i++) {
            // An entry without an array "list" still adds a class, with an empty weapon list,
            // because count returns 0 for it.
            JsonObjectWrapper weapons = array.get(i).getNode("list");
            List<WeaponBean> weaponList = new ArrayList<>();
            for (int j = 0; j < count(weapons); j++) {
                JsonObjectWrapper item = weapons.get(j);
                WeaponBean weapon = new WeaponBean();
                weapon.price = item.getLong("price", 0);
                weapon.imgPath = item.getString("imgPath", "");
                weapon.shieldId = item.getLong("shieldId", 0);
                weapon.hp = item.getLong("hp", 0);
                weapon.category = WeaponType.valueOf(item.getInt("category", 0));
                weapon.level = item.getString("level", "");
                weaponList.add(weapon);
            }
            WeaponClassificationBean classification = new WeaponClassificationBean();
            // Only the weapon list is set on the class; no other key of the entry is read.
            classification.setList(weaponList);
            list.add(classification);
        }
        return list;
    }
}
