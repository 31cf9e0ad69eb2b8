package io.moreless.tide2.model;

import android.content.Context;
import android.content.res.Resources;

import com.lI.I.lll;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ResourceApi;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.json.RawResourceJsonReader;
import io.moreless.tide2.network.CallExtensionsKt;

import lI.lll.l.llII;
import lI.lll.l.llI_2;

import java.util.Collection;
import java.util.List;

public final class AllowedAppsSuggestions {
    public static final Companion Companion = new Companion(null);
    @com.lI.I.llI_2(I = "discouraged")
    private final List<String> discouraged;
    @com.lI.I.llI_2(I = "suggested")
    private final List<String> suggested;

    public static final class Companion {
        private Companion() {
        }

        public Companion(llI_2 marker) {
            this();
        }

        public final AllowedAppsSuggestions load(Context context) {
            AllowedAppsSuggestions defaults;
            AllowedAppsSuggestions localized;
            llII.l(context, "context");
            lll adapter = MoshiProvider.INSTANCE.getMoshi().I(AllowedAppsSuggestions.class);
            llII.I((Object) adapter, "adapter<T>(T::class.java)");
            ResourceApi api = ResourceApi.factory.create(context);
            try {
                defaults = CallExtensionsKt.execute2(api.getDefaultAllowedAppsSuggestions());
            } catch (Exception e) {
                Resources resources = context.getResources();
                llII.I(resources, "context.resources");
                defaults = (AllowedAppsSuggestions) RawResourceJsonReader.readRawResource(adapter, resources, R.raw.allowed_apps_suggestions);
            }
            try {
                String string = context.getString(R.string.value_language_key_bcp47);
                llII.I((Object) string, "context.getString(R.stri…value_language_key_bcp47)");
                localized = CallExtensionsKt.execute2(api.getAllowedAppsSuggestions(string));
            } catch (Exception e2) {
                Resources resources2 = context.getResources();
                llII.I(resources2, "context.resources");
                localized = (AllowedAppsSuggestions) RawResourceJsonReader.readRawResource(adapter, resources2, R.raw.allowed_apps_suggestions_l10n);
            }
            return new AllowedAppsSuggestions(lI.I.llII.l((Collection) defaults.getSuggested(), (Iterable) localized.getSuggested()),
                    lI.I.llII.l((Collection) defaults.getDiscouraged(), (Iterable) localized.getDiscouraged()));
        }
    }

    public AllowedAppsSuggestions(List<String> list, List<String> list2) {
        llII.l(list, "suggested");
        llII.l(list2, "discouraged");
        this.suggested = list;
        this.discouraged = list2;
    }

    public final List<String> getDiscouraged() {
        return this.discouraged;
    }

    public final List<String> getSuggested() {
        return this.suggested;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof AllowedAppsSuggestions) && llII.I((Object) this.suggested, (Object) ((AllowedAppsSuggestions) obj).suggested) && llII.I((Object) this.discouraged, (Object) ((AllowedAppsSuggestions) obj).discouraged);
        }
        return true;
    }

    public int hashCode() {
        List<String> list = this.suggested;
        int i = 0;
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        List<String> list2 = this.discouraged;
        if (list2 != null) {
            i = list2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "AllowedAppsSuggestions(suggested=" + this.suggested + ", discouraged=" + this.discouraged + ")";
    }
}
