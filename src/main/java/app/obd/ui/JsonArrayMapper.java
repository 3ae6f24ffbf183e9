package app.obd.ui;

import org.json.JSONArray;

/**
 * Kind 0 maps an index to the string at that position. Any other kind maps it to the hex code of
 * the int there.
 */
public final class JsonArrayMapper implements u1.l_2 {

    public final int kind;

    public final JSONArray array;

    public JsonArrayMapper(JSONArray jsonarray, int i) {
        this.kind = i;
        this.array = jsonarray;
    }

    @Override
    public final Object b(Object obj) {
        switch(kind) {
            case 0 :
                return array.optString(((Integer)obj).intValue());
        }
        int i = ((Integer)obj).intValue();
        return SensorTable.hexCode(array.optInt(i));
    }
}
