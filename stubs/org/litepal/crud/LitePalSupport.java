// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base of the models,
// whose save() inserts the object's simple fields as a row of its table and gives it the new id.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        long id = LitePal.db().insert(getClass().getSimpleName(), null, LitePal.values(this));
        if (id == -1) {
            return false;
        }
        LitePal.setId(this, id);
        return true;
    }
}
