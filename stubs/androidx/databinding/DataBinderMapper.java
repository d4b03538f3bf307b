package androidx.databinding;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the data-binding mapper base (not served; no job uses data binding).
 */
public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
