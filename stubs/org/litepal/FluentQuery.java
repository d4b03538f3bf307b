// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served here): a query of one model's table
// with optional conditions and order.
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy);
    }

    /** Associations are never loaded here, so isEager changes nothing. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return find(modelClass);
    }
}
