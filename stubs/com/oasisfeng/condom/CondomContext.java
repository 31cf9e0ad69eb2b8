// Stand-in for Condom's CondomContext (com.oasisfeng.condom, not served here). The real one wraps a
// context so that an SDK given it is kept from waking other apps; here wrap returns a plain wrapper
// of the given context, tagged with the name of the SDK it is for.
package com.oasisfeng.condom;

import android.content.Context;
import android.content.ContextWrapper;

public class CondomContext extends ContextWrapper {
    private final String tag;

    private CondomContext(Context base, String tag) {
        super(base);
        this.tag = tag;
    }

    public static CondomContext wrap(Context base, String tag) {
        return new CondomContext(base, tag);
    }

    public String getTag() {
        return tag;
    }
}
