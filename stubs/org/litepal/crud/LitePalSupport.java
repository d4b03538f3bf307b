// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base of the models.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Inserts this model as a new row of its table and gives it the new id. */
    public boolean save() {
        return LitePal.insert(this);
    }
}
