/*
 * Holds two string lists, suggested and discouraged, which Moshi maps from the JSON fields of the
 * same names. The companion's load builds one combined instance. It fetches a default set and a
 * language-specific set through ResourceApi, and reads a bundled raw resource in place of any
 * fetch that throws. It then joins the two results list by list. The two fetches are independent,
 * so one result may come from the network and the other from the bundled file.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.moshi.JsonAdapter;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ResourceApi;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.json.RawResourceJsonReader;
import io.moreless.tide2.network.CallExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;

public final class AllowedAppsSuggestions {
    public static final Companion Companion = new Companion(null);
    @com.squareup.moshi.Json(name = "discouraged")
    private final List<String> discouraged;
    @com.squareup.moshi.Json(name = "suggested")
    private final List<String> suggested;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Any Exception from a fetch is caught and replaced by the bundled copy. Exceptions thrown
         * while reading the bundled resource are not caught and reach the caller.
         */
        public final AllowedAppsSuggestions load(Context context) {
            AllowedAppsSuggestions defaults;
            AllowedAppsSuggestions localized;
            Intrinsics.checkParameterIsNotNull(context, "context");
            // One adapter is built up front and reused for both fallback reads.
            JsonAdapter adapter = MoshiProvider.INSTANCE.getMoshi().adapter(AllowedAppsSuggestions.class);
            Intrinsics.checkExpressionValueIsNotNull((Object) adapter, "adapter<T>(T::class.java)");
            ResourceApi api = ResourceApi.factory.create(context);
            try {
                defaults = CallExtensionsKt.execute(api.getDefaultAllowedAppsSuggestions());
            } catch (Exception e) {
                Resources resources = context.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
                defaults = (AllowedAppsSuggestions) RawResourceJsonReader.readRawResource(adapter, resources, R.raw.allowed_apps_suggestions);
            }
            try {
                // The language key comes from a string resource, so the request follows the locale
                // resources that the Context currently selects.
                String string = context.getString(R.string.value_language_key_bcp47);
                Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri…value_language_key_bcp47)");
                localized = CallExtensionsKt.execute(api.getAllowedAppsSuggestions(string));
            } catch (Exception e2) {
                Resources resources2 = context.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources2, "context.resources");
                localized = (AllowedAppsSuggestions) RawResourceJsonReader.readRawResource(adapter, resources2, R.raw.allowed_apps_suggestions_l10n);
            }
            // Concatenation puts the defaults first and the localized entries after them, and
            // keeps duplicates: suggested [a, b] plus [b, c] gives [a, b, b, c].
            return new AllowedAppsSuggestions(kotlin.collections.CollectionsKt.plus((Collection) defaults.getSuggested(), (Iterable) localized.getSuggested()),
                    kotlin.collections.CollectionsKt.plus((Collection) defaults.getDiscouraged(), (Iterable) localized.getDiscouraged()));
        }
    }

    /**
     * The constructor takes (suggested, discouraged), the reverse of the order in which the fields
     * are declared.
     */
    public AllowedAppsSuggestions(List<String> list, List<String> list2) {
        Intrinsics.checkParameterIsNotNull(list, "suggested");
        Intrinsics.checkParameterIsNotNull(list2, "discouraged");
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
            return (obj instanceof AllowedAppsSuggestions) && Intrinsics.areEqual((Object) this.suggested, (Object) ((AllowedAppsSuggestions) obj).suggested) && Intrinsics.areEqual((Object) this.discouraged, (Object) ((AllowedAppsSuggestions) obj).discouraged);
        }
        return true;
    }

    /**
     * Combines the lists as 31 * suggested.hashCode() + discouraged.hashCode(), which agrees with
     * equals comparing both lists.
     */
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
